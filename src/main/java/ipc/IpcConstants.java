/*
 * Holds shared integer flag constants; FLAG_EXTRA is bit 26 alone, value 67108864.
 */
package ipc;

/**
 * 常用的标志常量
 */
public final class IpcConstants {

    public static final int FLAG_EXTRA = 1 << 26;
}
