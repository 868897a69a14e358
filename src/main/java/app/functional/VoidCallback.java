/*
 * Callback interface whose invoke takes no arguments and returns nothing.
 */
package app.functional;

public interface VoidCallback {

    void invoke();

}
