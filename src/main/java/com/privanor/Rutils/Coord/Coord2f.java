/*
 * Two-dimensional float vector whose mutating methods change this instance in place and return it
 * for chaining, while the query methods return scalars and leave it unchanged.
 */
package com.privanor.Rutils.Coord;

public class Coord2f {
	public float x, y;
	public float length;
	
	public Coord2f() {
		x = 0;
		y = 0;
	}
	
	public Coord2f(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	public Coord2f(Coord2f that) {
		this.x = that.x;
		this.y = that.y;
	}
	
	/**
	 * Stores the magnitude in length before dividing, so (3, 4) leaves length 5 and becomes (0.6,
	 * 0.8); a zero vector divides 0 by 0 and makes both components NaN.
	 */
	public void normalize() {
		length = (float) Math.sqrt(x * x + y * y);
		x /= length;
		y /= length;
	}
	
	public float[] toArray() {
		float[] array = { x, y };
		return array;
	}
	
	public void affect(Coord2f that) {
		this.x = that.x;
		this.y = that.y;
	}
	
	public Coord2f multiplyWith(float sc) {
		this.x *= sc;
		this.y *= sc;
		return this;
	}
	
	public Coord2f addWith(Coord2f that) {
		this.x += that.x;
		this.y += that.y;
		return this;
	}
	
	public float lengthSquared() {
		return x * x + y * y;
	}
	
	public float distance2With(Coord2f that) {
		return (x - that.x) * (x - that.x) + (y - that.y) * (y - that.y);
	}
	
	public float dotProductWith(Coord2f that) {
		return this.x * that.x + this.y * that.y;
	}
}
