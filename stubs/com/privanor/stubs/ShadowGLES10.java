package com.privanor.stubs;

import android.opengl.GLES10;
import android.opengl.GLES11;

import java.nio.Buffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the GPU driver behind GLES10 and GLES11. Robolectric runs their native calls as
 * no-ops answering 0 or null; this shadow answers glGetString as an OpenGL ES 1.1 driver does, so
 * Obj3D.load() can read the version, and counts the draw calls with StandInGL's.
 */
@Implements(GLES10.class)
public class ShadowGLES10 {

	@Implementation
	protected static String glGetString(int name) {
		switch (name) {
		case GLES10.GL_VERSION:
			return "OpenGL ES-CM 1.1 stand-in";
		case GLES10.GL_VENDOR:
			return "stand-in";
		case GLES10.GL_RENDERER:
			return "stand-in renderer";
		default:
			return "GL_OES_vertex_buffer_object";
		}
	}

	@Implementation
	protected static void glDrawArrays(int mode, int first, int count) {
		StandInGL.called("glDrawArrays");
	}

	@Implementation
	protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
		StandInGL.called("glDrawElements");
	}

	/** The buffer-object form of glDrawElements, which GLES11 adds. */
	@Implements(GLES11.class)
	public static class ShadowGLES11 {
		@Implementation
		protected static void glDrawElements(int mode, int count, int type, int offset) {
			StandInGL.called("glDrawElements");
		}
	}
}
