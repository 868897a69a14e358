/*
 * Holds four int values plus current and previous indexes, both starting at -1.
 */
package app.state;

public abstract class SlotState
{

    public final int[] values = new int[4];
    public int currentIndex = -1;
    public int previousIndex = -1;

}
