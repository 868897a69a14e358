/*
 * Single-method contract mapping one untyped object to another.
 */
package app.util;

public interface Converter {
	Object convert(Object arg1);
}
