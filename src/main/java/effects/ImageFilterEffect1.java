package effects;

import android.content.Context;

/**
 * Filter 1 of the photo editor (R.array.filter_names, R.drawable.filter_1).
 */
public class ImageFilterEffect1 extends ImageFilterEffectBase {

    public ImageFilterEffect1(Context context) {
        // Nothing in the tree gives this effect's look: it leaves the picture as it is.
        super(context);
    }
}
