/*
 * Base type that holds only a zOrder value, 0 by default.
 */
package unnamed;

public abstract class Node {
		public int zOrder = 0;
}
