package effects;

import android.content.Context;

/**
 * Filter 15 of the photo editor (R.array.filter_names, R.drawable.filter_15).
 */
public class ImageFilterEffect15 extends ImageFilterEffectBase {

    public ImageFilterEffect15(Context context) {
        // Nothing in the tree gives this effect's look: it leaves the picture as it is.
        super(context);
    }
}
