/*
 * One aligned run; its type comes from the first cell, so cells must not be empty.
 */
package com.privanor.SpaceJewels3D;

public class Match {

	public final int quantity;
	public final int type;
	public final Cell[] cells;
	public final boolean isHorizontal;

	Match(Cell[] cells, boolean isHorizontal) {

		quantity = cells.length;
		type = cells[0].type;
		this.cells = cells;
		this.isHorizontal = isHorizontal;
	}
}
