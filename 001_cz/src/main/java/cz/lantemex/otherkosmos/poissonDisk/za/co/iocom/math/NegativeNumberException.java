/*
 * Checked exception holding an int, which the no-argument constructor sets to zero.
 */
package cz.lantemex.otherkosmos.poissonDisk.za.co.iocom.math;

class NegativeNumberException extends Exception {
	int num;

	NegativeNumberException() {
		num = 0;
	}

	NegativeNumberException(int n) {
		num = n;
	}
}
