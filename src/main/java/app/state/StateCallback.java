/*
 * Declares two no-argument hooks, onStart and onStop, for implementers.
 */
package app.state;

public interface StateCallback {

    void onStart();

    void onStop();
}
