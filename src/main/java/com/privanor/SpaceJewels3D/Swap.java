/*
 * Holds two grid positions and a requested flag describing an exchange of two cells. isValid
 * checks that the two positions are orthogonal neighbours.
 */
package com.privanor.SpaceJewels3D;

import com.privanor.Rutils.Coord.Coord2;

public class Swap
{
	private Coord2<Integer> p1, p2;
	public boolean requested;

	public Swap()
	{
		p1 = new Coord2<Integer>(0, 0);
		p2 = new Coord2<Integer>(0, 0);
		requested = true;
	}
	
	/**
	 * Creates a swap with both positions set to 0, 0.
	 * @param requested whether the swap is requested
	 */
	public Swap(boolean requested)
	{
		p1 = new Coord2<Integer>(0, 0);
		p2 = new Coord2<Integer>(0, 0);
		this.requested = requested;
	}

	/**
	 * Stores the given coordinate objects themselves, so later changes to them show through getP1
	 * and getP2.
	 */
	public Swap(Coord2<Integer> p1, Coord2<Integer> p2)
	{
		this.p1 = p1;
		this.p2 = p2;
		requested = true;
	}

	public Swap(int p1i, int p1j, int p2i, int p2j)
	{
		p1 = new Coord2<Integer>(p1i, p1j);
		p2 = new Coord2<Integer>(p2i, p2j);
		requested = true;
	}

	public Coord2<Integer> getP1()
	{
		return p1;
	}

	public Coord2<Integer> getP2()
	{
		return p2;
	}

	/**
	 * Valid only for neighbours one step apart in the same row or column. For example, (2,3) with
	 * (2,4) passes, (2,3) with (3,4) fails as a diagonal, and equal positions fail.
	 */
	public boolean isValid()
	{
		if (p1.x == p2.x) // vertical swap
		{
			if (p1.y == (p2.y + 1) || (p1.y + 1) == p2.y)
			{
				return true;
			}
		}
		else if (p1.y == p2.y) // horizontal swap
		{
			if (p1.x == (p2.x + 1) || (p1.x + 1) == p2.x)
			{
				return true;
			}
		}
		return false;
	}
}
