/*
 * Stores ints in an array that grows by a fixed step when full; count, not values.length, is the
 * size.
 */
package unnamed;

/**
 * IntList -- growable array of ints.
 */
public final class IntList {
	public int[] values;
	public int count;
	private int growBy;

	public IntList(int initialSize, int growBy) {
		this.values = new int[initialSize];
		this.growBy = growBy;
	}

	public final void add(int value) {
		if (this.count == this.values.length) {
			// Example: IntList(10, 10) grows from 10 to 20 slots on the eleventh add.
			int[] grown = new int[this.values.length + this.growBy];
			System.arraycopy(this.values, 0, grown, 0, this.count);
			this.values = grown;
		}
		this.values[this.count++] = value;
	}

	public final int get(int index) {
		return this.values[index];
	}

	public final void set(int index, int value) {
		this.values[index] = value;
	}

	// removes the value at index and shifts the rest down
	public final void remove(int index) {
		// Shifts the tail down by one; the old last slot keeps its value past count.
		System.arraycopy(this.values, index + 1, this.values, index, this.count - index - 1);
		this.count--;
	}
}
