/*
 * Stores objects in order in an array that grows by growBy slots when full. add appends through
 * insert, and removal by value searches with indexOf.
 */
package unnamed;

/**
 * ObjectList -- growable array of objects. Slots past count stay null.
 */
public final class ObjectList {
	public Object[] items;
	public int count;
	private int growBy;

	public ObjectList() {
		this(10, 10);
	}

	public ObjectList(int capacity, int growBy) {
		this.items = new Object[capacity];
		this.growBy = growBy;
	}

	public final void add(Object o) {
		insert(this.count, o);
	}

	public final void insert(int index, Object o) {
		if (this.count == this.items.length) {
			Object[] grown = new Object[this.items.length + this.growBy];
			System.arraycopy(this.items, 0, grown, 0, this.count);
			this.items = grown;
		}
		// Shifts count - index elements up by one to open the slot; index may equal count to
		// append.
		System.arraycopy(this.items, index, this.items, index + 1, this.count - index);
		this.items[index] = o;
		this.count++;
	}

	public final Object get(int index) {
		return this.items[index];
	}

	public final void set(int index, Object o) {
		this.items[index] = o;
	}

	// removes the element at index and shifts the rest down
	public final Object remove(int index) {
		Object o = this.items[index];
		System.arraycopy(this.items, index + 1, this.items, index, this.count - index - 1);
		// Nulls the freed last slot so the array holds no extra reference.
		this.items[--this.count] = null;
		return o;
	}

	// removes the first element equal to o, if any
	public final void remove(Object o) {
		int index = indexOf(o);
		if (index >= 0) {
			remove(index);
		}
	}

	public final void clear() {
		for (int i = 0; i < this.count; i++) {
			this.items[i] = null;
		}
		this.count = 0;
	}

	public final int indexOf(Object o) {
		for (int i = 0; i < this.count; i++) {
			// Matches with equals, and a null argument matches a null slot.
			if (o == null ? this.items[i] == null : o.equals(this.items[i])) {
				return i;
			}
		}
		return -1;
	}

	public final boolean contains(Object o) {
		return indexOf(o) >= 0;
	}

	public final Object[] toArray() {
		return toArray(new Object[this.count]);
	}

	public final Object[] toArray(Object[] a) {
		// Copies count elements into a, which must be at least count long, and returns the
		// caller's array.
		System.arraycopy(this.items, 0, a, 0, this.count);
		return a;
	}
}
