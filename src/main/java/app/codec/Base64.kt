/*
 * Encodes a byte array as Base64 text using a 64-entry alphabet table, either the standard one
 * ending in '+' and '/' or the URL-safe one ending in '-' and '_'. Each full 3-byte group becomes
 * four characters, then a 1- or 2-byte tail is encoded and padded with '='.
 */
package app.codec

val BASE64_STANDARD: ByteArray = ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").toByteArray()
val BASE64_URL_SAFE: ByteArray = ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_").toByteArray()

fun ByteArray.encodeBase64(map: ByteArray = BASE64_STANDARD): String {
    // Output length rounds up to whole 4-character groups, so 5 input bytes give (5 + 2) / 3 * 4 =
    // 8 bytes.
    val out = ByteArray((size + 2) / 3 * 4)
    // End of the last complete 3-byte group; for 5 bytes this is 3, leaving a 2-byte tail for the
    // padding branch.
    val max = this.size - (this.size % 3)

    var ip = 0
    var op = 0
    while (ip < max) {
        val i0 = this[ip++].toInt() and 0xff
        val i1 = this[ip++].toInt() and 0xff
        val i2 = this[ip++].toInt() and 0xff
        out[op++] = map[i0 shr 2]
        // The low 2 bits of the first byte join the high 4 bits of the second to form the second
        // 6-bit index.
        out[op++] = map[i0 and 0x03 shl 4 or (i1 shr 4)]
        out[op++] = map[i1 and 0x0f shl 2 or (i2 shr 6)]
        out[op++] = map[i2 and 0x3f]
    }

    // Remaining 1 or 2 bytes are padded with '='
    return when (this.size - max) {
        // A lone byte gives 8 bits, split into 6 and then 2 shifted left by 4, so two '=' complete
        // the group.
        1 -> {
            val i0 = this[ip].toInt() and 0xff
            out[op++] = map[i0 shr 2]
            out[op++] = map[i0 and 0x03 shl 4]
            out[op++] = '='.code.toByte()
            out[op++] = '='.code.toByte()
            out.toUtf8String()
        }
        2 -> {
            val i0 = this[ip++].toInt() and 0xff
            val i1 = this[ip].toInt() and 0xff
            out[op++] = map[i0 shr 2]
            out[op++] = map[i0 and 0x03 shl 4 or (i1 shr 4)]
            out[op++] = map[i1 and 0x0f shl 2]
            out[op++] = '='.code.toByte()
            out.toUtf8String()
        }
        else -> out.toUtf8String()
    }
}
