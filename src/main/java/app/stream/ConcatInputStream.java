/*
 * Reads the first array's slice, then the second's, as one stream, and returns -1 after both. One
 * position counter walks across both slices.
 */
package app.stream;

import java.io.InputStream;

public class ConcatInputStream extends InputStream {

  public byte[] first;
  public byte[] second;
  public int firstOffset;
  public int secondOffset;
  public int firstLength;
  public int secondLength;
  public int position = 0;

  public ConcatInputStream(byte[] first, int firstOffset, int firstLength, byte[] second,
      int secondOffset, int secondLength) {
    this.first = first;
    this.second = second;
    this.firstOffset = firstOffset;
    this.secondOffset = secondOffset;
    this.firstLength = firstLength;
    this.secondLength = secondLength;
  }

  @Override
  public int read() {
    int value;

    if (position < firstLength) {
      value = first[firstOffset + position];
    } else if (position < firstLength + secondLength) {
      value = second[secondOffset + position - firstLength];
    } else {
      return -1;
    }

    // Array bytes are signed, so adding 256 maps -1 to 255 and keeps -1 free to mean end of
    // stream.
    if (value < 0) {
      value += 256;
    }
    ++position;
    return value;
  }
}
