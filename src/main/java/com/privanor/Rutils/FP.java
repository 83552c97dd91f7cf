package com.privanor.Rutils;

/**
 * 16.16 fixed-point arithmetic: 65536 stands for 1.0.
 */
public class FP {

	/**
	 * Square root of a 16.16 value, as a 16.16 value: sqrt(4.0) = sqrt(262144) gives 131072 (2.0).
	 * The root of x/65536 times 65536 is the integer root of x*65536, found bit by bit.
	 */
	public static int sqrt(int x) {
		long n = ((long) x) << 16;
		long root = 0;
		long bit = 1L << 62;
		while (bit > n)
			bit >>= 2;
		while (bit != 0) {
			if (n >= root + bit) {
				n -= root + bit;
				root = (root >> 1) + bit;
			} else {
				root >>= 1;
			}
			bit >>= 2;
		}
		return (int) root;
	}
}
