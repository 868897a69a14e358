/*
 * Fixed set of swipe show modes, each with an id and two flags; values lists them in id order from
 * 0 to 4, so a mode can be found by position. Only Scale sets adaptive, and only FixedBehind
 * clears translatable.
 */
package app.swipe.layout;

/**
 * SwipeLayout presentation types.
 */
public class ShowMode {
    public final int id;
    public final boolean translatable;
    public final boolean adaptive;

    public static final ShowMode Translate = new ShowMode(0, true, false);

    @Deprecated
    public static final ShowMode Scale = new ShowMode(1, true, true);

    public static final ShowMode FixedBehind = new ShowMode(2, false, false);

    public static final ShowMode FixedFront = new ShowMode(3, true, false);

    public static final ShowMode MatchLayout = new ShowMode(4, true, false);

    public static final ShowMode[] values = new ShowMode[]{Translate, Scale, FixedBehind, FixedFront, MatchLayout};

    public ShowMode(int id, boolean translatable, boolean adaptive) {
        this.id = id;
        this.translatable = translatable;
        this.adaptive = adaptive;
    }
}
