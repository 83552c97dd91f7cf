package com.privanor.Rutils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Direct buffers in native byte order, the form GL reads vertex, color and index arrays from.
 */
public class Utils {

	public static FloatBuffer makeFloatBuffer(float[] values) {
		FloatBuffer buffer = makeFloatBuffer(values.length);
		buffer.put(values);
		buffer.position(0);
		return buffer;
	}

	/** A buffer of size floats, all 0. */
	public static FloatBuffer makeFloatBuffer(int size) {
		return ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	public static ShortBuffer makeShortBuffer(short[] values) {
		ShortBuffer buffer = ByteBuffer.allocateDirect(values.length * 2).order(ByteOrder.nativeOrder())
				.asShortBuffer();
		buffer.put(values);
		buffer.position(0);
		return buffer;
	}
}
