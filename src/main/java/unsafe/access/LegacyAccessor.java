package unsafe.access;

/**
 * The accessor picked below Java 9, where reflection needs no Unsafe: it holds nothing.
 */
public final class LegacyAccessor extends AccessorFactory {
}
