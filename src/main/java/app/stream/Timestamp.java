/*
 * Holds a long timestamp with an int count; only the timestamp has a getter.
 */
package app.stream;

public class Timestamp {

  public long timestamp;
  public int count;

  public Timestamp(long timestamp, int count) {
    this.timestamp = timestamp;
    this.count = count;
  }

  public long getTimestamp() {
    return timestamp;
  }
}
