package effects;

import android.content.Context;

/**
 * Filter 13 of the photo editor (R.array.filter_names, R.drawable.filter_13).
 */
public class ImageFilterEffect13 extends ImageFilterEffectBase {

    public ImageFilterEffect13(Context context) {
        // Nothing in the tree gives this effect's look: it leaves the picture as it is.
        super(context);
    }
}
