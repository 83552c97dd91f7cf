/*
 * Three-dimensional float vector with two styles of arithmetic: addWith, substract, multiplyWith,
 * normalize and affect change this instance and return it, while plus, minus, dot and cross build
 * a new vector and leave both operands untouched. The length field is refreshed only by normalize
 * and computeLength, so it can be stale after other changes. toString and fromString share the
 * same parenthesised, comma-separated form.
 */
package com.privanor.Rutils.Coord;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Coord3f {

	public float x, y, z;
	public float length;
	
	private void allocate() {
		ByteBuffer buf = ByteBuffer.allocateDirect(16);
		buf.order(ByteOrder.nativeOrder());
	}
	
	public Coord3f() {
		x = 0;
		y = 0;
		z = 0;
		allocate();
	}
	
	public Coord3f(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		allocate();
	}
	
	public Coord3f(Coord3f that) {
		this.x = that.x;
		this.y = that.y;
		this.z = that.z;
		allocate();
	}
	
	/**
	 * A (0, 3, 4) vector sets length to 5 and becomes (0, 0.6, 0.8); a zero vector divides 0 by 0
	 * and leaves every component NaN.
	 */
	public Coord3f normalize() {
		length = (float) Math.sqrt(x * x + y * y + z * z);
		x /= length;
		y /= length;
		z /= length;
		return this;
	}
	
	public float[] toArray() {
		float[] array = { x, y, z };
		return array;
	}
	
	public Coord3f affect(Coord3f that) {
		this.x = that.x;
		this.y = that.y;
		this.z = that.z;
		return this;
	}
	
	public void clear() {
		this.x = 0;
		this.y = 0;
		this.z = 0;
	}
	
	public Coord3f multiplyWith(float sc) {
		this.x *= sc;
		this.y *= sc;
		this.z *= sc;
		return this;
	}
	
	public Coord3f addWith(Coord3f that) {
		this.x += that.x;
		this.y += that.y;
		this.z += that.z;
		return this;
	}
	
	public Coord3f substract(Coord3f that) {
		this.x -= that.x;
		this.y -= that.y;
		this.z -= that.z;
		return this;
	}
	
	public Coord3f plus(Coord3f that) {
		Coord3f result = new Coord3f();
		result.x = this.x + that.x;
		result.y = this.y + that.y;
		result.z = this.z + that.z;
		return result;
	}
	
	public Coord3f minus(Coord3f that) {
		Coord3f result = new Coord3f();
		result.x = this.x - that.x;
		result.y = this.y - that.y;
		result.z = this.z - that.z;
		return result;
	}
	
	/**
	 * Despite the name, this scales into a new vector: (1, 2, 3) with sc 2 gives (2, 4, 6).
	 */
	public Coord3f dot(float sc) {
		Coord3f result = new Coord3f();
		result.x = this.x * sc;
		result.y = this.y * sc;
		result.z = this.z * sc;
		return result;
	}
	
	public float lengthSquared() {
		return x * x + y * y + z * z;
	}
	
	public float computeLength() {
		length = (float) Math.sqrt(x * x + y * y + z * z);
		return length;
	}
	
	public float distance2With(Coord3f that) {
		return (x - that.x) * (x - that.x) + (y - that.y) * (y - that.y) + (z - that.z) * (z - that.z);
	}
	
	public Coord3f cross(Coord3f that) {
		Coord3f result = new Coord3f();
		result.x = this.y * that.z - this.z * that.y;
		result.y = this.z * that.x - this.x * that.z;
		result.z = this.x * that.y - this.y * that.x;
		return result;
	}
	
	/**
	 * result should be a different object from this and that, because x is written first and the
	 * later lines read this.x or that.x, so aliasing would mix old and new values.
	 */
	public void crossProductWith(Coord3f that, Coord3f result) {
		result.x = this.y * that.z - this.z * that.y;
		result.y = this.z * that.x - this.x * that.z;
		result.z = this.x * that.y - this.y * that.x;
	}
	
	public float dotProductWith(Coord3f that) {
		return this.x * that.x + this.y * that.y + this.z * that.z;
	}
	
	public void oppose() {
		x = -x;
		y = -y;
		z = -z;
	}
	
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
	
	/**
	 * Strips parentheses and spaces, then splits on commas, so "(1.0, 2.0, 3.0)" yields three
	 * parts and sets the vector. Any other count returns false and leaves the fields unchanged,
	 * while a non-numeric part makes Float.parseFloat throw NumberFormatException, possibly after
	 * earlier components were already set.
	 */
	public boolean fromString(String str) {
		boolean result = true;
		str = str.replace("(", "");
		str = str.replace(")", "");
		str = str.replace(" ", "");
		String[] values = str.split(",");
		if (values.length == 3) {
			x = Float.parseFloat(values[0]);
			y = Float.parseFloat(values[1]);
			z = Float.parseFloat(values[2]);
		} else {
			result = false;
		}
		return result;
	}
	
	public boolean isZero() {
		return (x == 0.0f) && (y == 0.0f) && (z == 0.0f);
	}
}
