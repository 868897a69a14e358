/*
 * Scalable bounds that also carry an image URL, read from the JSON key img.
 */
package app.drawing;

import org.json.JSONObject;

public class ImageBounds extends ScalableBounds {
    public String imageUrl;
    public void parse(JSONObject item){
        imageUrl = item.optString("img");
    }

    public ImageBounds(int[] bounds) {
        super(bounds);
    }
}
