/*
 * Holds an inclusive run from start to stop on the line given by fixed; start 2, stop 4 gives qty
 * 3, the least that isEnough accepts.
 */
package com.privanor.SpaceJewels3D;

public class Alignment {
	private int start;
	private int stop;
	private int fixed;
	private int qty;

	public Alignment(int _start, int _stop, int _fixed) {
		start = _start;
		stop = _stop;
		fixed = _fixed;
		qty = stop-start+1;
	}

	public int getStart() {
		return start;
	}

	public int getStop() {
		return stop;
	}

	public int getFixed() {
		return fixed;
	}

	public int getQty() {
		return qty;
	}

	public boolean isEnough() {
		boolean result = false;
		if(qty >= 3)
			result = true;
		return result;
	}
}
