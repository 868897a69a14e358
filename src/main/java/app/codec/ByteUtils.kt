/*
 * Byte helpers for comparing ranges, formatting bytes and ints as hex through the HexDigits table,
 * checking bounds and swapping byte order.
 */
package app.codec

import app.hex.HexDigits

internal fun rangeEquals(
    a: ByteArray,
    aOffset: Int,
    b: ByteArray,
    bOffset: Int,
    byteCount: Int
): Boolean {
    // Nothing checks bounds here, so callers must keep both ranges inside their arrays; a zero
    // count returns true.
    for (i in 0 until byteCount) {
        if (a[i + aOffset] != b[i + bOffset]) return false
    }
    return true
}

fun byteToHex(b: Byte): String {
    // The byte is masked after shifting, so a negative byte's sign bits never reach the digit
    // index; 0xAB gives the A digit, then the B digit.
    val hex = charArrayOf(
        HexDigits.digits[b.toInt() shr 4 and 0xf],
        HexDigits.digits[b.toInt() and 0xf])
    return hex.concatToString()
}

fun intToHex(i: Int): String {
    if (i == 0) return "0"
    val hex = charArrayOf(
        HexDigits.digits[i shr 28 and 0xf],
        HexDigits.digits[i shr 24 and 0xf],
        HexDigits.digits[i shr 20 and 0xf],
        HexDigits.digits[i shr 16 and 0xf],
        HexDigits.digits[i shr 12 and 0xf],
        HexDigits.digits[i shr 8 and 0xf],
        HexDigits.digits[i shr 4 and 0xf],
        HexDigits.digits[i and 0xf])
    // Skip leading zero digits
    var first = 0
    // Zero returned early, so at least one nonzero digit stays; 0x1F0 keeps three digits.
    while (first < hex.size && hex[first] == '0') {
        first++
    }
    return hex.concatToString(startIndex = first)
}

fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
    // (offset or byteCount) is negative if either value is, and size - offset is compared with
    // byteCount rather than adding offset + byteCount, which could overflow.
    if (offset or byteCount < 0L || offset > size || size - offset < byteCount) {
        throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
    }
}

// Swaps the byte order of an int
fun reverseIntBytes(i: Int): Int {
    // -0x1000000 is 0xff000000 as an Int, and ushr moves that top byte down without sign fill, so
    // 0x12345678 becomes 0x78563412.
    return (i and -0x1000000 ushr 24) or (
            i and 0x00ff0000 ushr 8) or (
            i and 0x0000ff00 shl 8) or (
            i and 0x000000ff shl 24)
}

// Swaps the byte order of a short
fun reverseShortBytes(s: Short): Short {
    // Masking to 16 bits keeps a negative short's sign bits out of the swap.
    val i = s.toInt() and 0xffff
    return (i and 0xff00 ushr 8 or (i and 0x00ff shl 8)).toShort()
}
