/*
 * Callback interface that reports a changed value as a double percent.
 */
package app.client;

public interface StabilizationListener {

    public void onValueChanged(double percent);

}
