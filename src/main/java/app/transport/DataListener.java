/*
 * Callback receiving byte buffers with a size, plus integer status codes.
 */
package app.transport;

public interface DataListener {

    void onData(byte[] buffer, int size);

    void onStatus(int status);
}
