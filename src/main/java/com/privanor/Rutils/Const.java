package com.privanor.Rutils;

/**
 * Values the host game sets before its effects run (GameRenderer sets the package name, the frame
 * duration and the model ids), and the fixed matrices the effects hand to glMultMatrixf.
 */
public class Const {
	/** Package that ObjLoader looks texture names up in. */
	public static String packagename;
	/** Time step of one frame, in seconds. */
	public static float frameDurationSec;
	/** Raw resource ids of the effect models. */
	public static int meteorID, stormID, shockwaveID, unitSphereID;

	/** Column-major 4x4 matrix of a quarter turn about the Z axis. */
	public static final float[] rotMat90Z = { 0, 1, 0, 0, -1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };
	/** Column-major 4x4 matrix of a quarter turn about the X axis, which stands the ring up. */
	public static final float[] rotMatShockwave = { 1, 0, 0, 0, 0, 0, 1, 0, 0, -1, 0, 0, 0, 0, 0, 1 };
}
