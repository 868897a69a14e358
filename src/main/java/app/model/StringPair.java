/*
 * Plain holder of two public strings, also readable through getters.
 */
package app.model;

public class StringPair {

    public String first;
    public String second;

    public String getSecond() {
        return this.second;
    }
    public String getFirst() {
        return this.first;
    }

}
