/*
 * Declares a public class with no fields, methods or constructors.
 */
package app.album.remote;

public class EmptyHolder {
}
