/*
 * Three-dimensional vector in 16.16 fixed point, where an int holds the real value times 65536
 * (SCALE), so 1.5 is stored as 98304. Products are formed in long and shifted right 16 bits to
 * stay in that format. normalize and lengthSquared share the scratch fields temp and temp2 and
 * overwrite them on each call.
 */
package com.privanor.Rutils.Coord;

import com.privanor.Rutils.FP;

public class Coord3i {
	public static float SCALE = 0x10000;
	
	public int x, y, z; // fixed point
	public int length;
	public int temp;
	long temp2;
	
	public Coord3i() {
		x = 0;
		y = 0;
		z = 0;
	}
	
	public Coord3i(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public Coord3i(Coord3i that) {
		this.x = that.x;
		this.y = that.y;
		this.z = that.z;
	}
	
	/**
	 * Scales by SCALE and truncates toward zero, so 0.75f becomes 49152 and fractions below
	 * 1/65536 become 0.
	 */
	public Coord3i(Coord3f that) {
		x = (int) (that.x * SCALE);
		y = (int) (that.y * SCALE);
		z = (int) (that.z * SCALE);
	}
	
	public void normalize() {
		temp = 0;
		temp2 = ((long) x) * x;
		temp += (temp2 >> 16);
		temp2 = ((long) y) * y;
		temp += (temp2 >> 16);
		temp2 = ((long) z) * z;
		temp += (temp2 >> 16);
		
		length = FP.sqrt(temp);
		// Shifting x left 32, dividing by length and shifting right 16 gives x*65536/length, which
		// is the 16.16 quotient when length is 16.16. A zero length makes the long division throw
		// ArithmeticException.
		x = (int) (((((long) x) << 32) / length) >> 16);
		y = (int) (((((long) y) << 32) / length) >> 16);
		z = (int) (((((long) z) << 32) / length) >> 16);
	}
	
	public int[] toArray() {
		int[] array = { x, y, z };
		return array;
	}
	
	public void affect(Coord3i that) {
		this.x = that.x;
		this.y = that.y;
		this.z = that.z;
	}
	
	public void affect(Coord3f that) {
		x = (int) (that.x * SCALE);
		y = (int) (that.y * SCALE);
		z = (int) (that.z * SCALE);
	}
	
	public void clear() {
		this.x = 0;
		this.y = 0;
		this.z = 0;
	}
	
	/**
	 * sc is also 16.16: x = 2.0 (131072) times sc = 0.5 (32768) gives 4294967296, and shifting
	 * right 16 leaves 65536, which is 1.0.
	 */
	public Coord3i multiplyWith(int sc) {
		this.x = (int) ((((long) x) * sc) >> 16);
		this.y = (int) ((((long) y) * sc) >> 16);
		this.z = (int) ((((long) z) * sc) >> 16);
		return this;
	}
	
	public Coord3i addWith(Coord3i that) {
		this.x += that.x;
		this.y += that.y;
		this.z += that.z;
		return this;
	}
	
	public Coord3i plus(Coord3i that) {
		Coord3i result = new Coord3i();
		result.x = this.x + that.x;
		result.y = this.y + that.y;
		result.z = this.z + that.z;
		return result;
	}
	
	public Coord3i minus(Coord3i that) {
		Coord3i result = new Coord3i();
		result.x = this.x - that.x;
		result.y = this.y - that.y;
		result.z = this.z - that.z;
		return result;
	}
	
	public int lengthSquared() {
		temp = 0;
		
		// fixed point
		temp2 = ((long) x) * x;
		temp += (temp2 >> 16);
		temp2 = ((long) y) * y;
		temp += (temp2 >> 16);
		temp2 = ((long) z) * z;
		temp += (temp2 >> 16);
		
		return temp;
	}
	
	/**
	 * Each squared difference is shifted back to 16.16, and the int sum is returned as a float
	 * that is still in fixed-point units, not divided by SCALE.
	 */
	public float distance2With(Coord3i that) {
		return (int) (((long) (x - that.x) * (x - that.x)) >> 16) + (int) (((long) (y - that.y) * (y - that.y)) >> 16)
				+ (int) (((long) (z - that.z) * (z - that.z)) >> 16);
	}
	
	public Coord3i crossProductWith(Coord3i that) {
		Coord3i result = new Coord3i();
		crossProductWith(that, result);
		return result;
	}
	
	public int dotProductWith(Coord3i that) {
		return (int) ((((long) this.x) * that.x + ((long) this.y) * that.y + ((long) this.z) * that.z) >> 16);
	}
	
	public void crossProductWith(Coord3i that, Coord3i result) {
		result.x = (int) ((((long) this.y) * that.z - ((long) this.z) * that.y) >> 16);
		result.y = (int) ((((long) this.z) * that.x - ((long) this.x) * that.z) >> 16);
		result.z = (int) ((((long) this.x) * that.y - ((long) this.y) * that.x) >> 16);
	}
	
	public void oppose() {
		x = -x;
		y = -y;
		z = -z;
	}
	
}
