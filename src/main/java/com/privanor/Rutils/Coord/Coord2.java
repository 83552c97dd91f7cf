/*
 * Mutable generic pair of public x and y values with no behavior.
 */
package com.privanor.Rutils.Coord;

public class Coord2<T> {
	public T x, y;
	
	public Coord2() {
	}
	
	public Coord2(T x, T y) {
		this.x = x;
		this.y = y;
	}
}
