/*
 * copyTo moves data in bufferSize chunks and returns the byte total; readBytes sizes its output to
 * at least DEFAULT_BUFFER_SIZE and fills it through copyTo.
 */
package io.util

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream

fun InputStream.copyTo(out: OutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var bytesCopied: Long = 0
    val buffer = ByteArray(bufferSize)
    var bytes = read(buffer)
    // Only -1 ends the loop, so a read of 0 bytes keeps copying.
    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes
        bytes = read(buffer)
    }
    return bytesCopied
}

fun InputStream.readBytes(): ByteArray {
    ByteArrayOutputStream(maxOf(DEFAULT_BUFFER_SIZE, this.available())).let {
        copyTo(it)
        return it.toByteArray()
    }
}
