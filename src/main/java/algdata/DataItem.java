package algdata;

/**
 * One detected object of a frame: its label, position, width and a value that sizes its bubble.
 */
public class DataItem {
    public final String label;
    public final int x;
    public final int y;
    public final int width;
    public final int value;

    public DataItem(String label, int x, int y, int width, int value) {
        this.label = label;
        this.x = x;
        this.y = y;
        this.width = width;
        this.value = value;
    }
}
