/*
 * Holds nothing; its constructor takes an XmlParser and ignores it.
 */
package unnamed;

final class ParamHolder {
	ParamHolder(XmlParser outer) {
	}
}
