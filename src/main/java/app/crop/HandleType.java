package app.crop;

/**
 * The part of a crop rectangle that a touch grabs: a corner, an edge or the centre (move).
 */
public enum HandleType {
    TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, LEFT, TOP, RIGHT, BOTTOM, CENTER
}
