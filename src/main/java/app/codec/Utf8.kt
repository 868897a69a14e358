/*
 * Converts between Strings and their UTF-8 bytes.
 */
package app.codec

fun String.asUtf8ToByteArray(): ByteArray {
    return this.toByteArray(charset = Charsets.UTF_8)
}

fun ByteArray.toUtf8String(): String {
    return String(this, Charsets.UTF_8)
}
