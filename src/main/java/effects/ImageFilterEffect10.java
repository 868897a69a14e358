package effects;

import android.content.Context;

/**
 * Filter 10 of the photo editor (R.array.filter_names, R.drawable.filter_10).
 */
public class ImageFilterEffect10 extends ImageFilterEffectBase {

    public ImageFilterEffect10(Context context) {
        // Nothing in the tree gives this effect's look: it leaves the picture as it is.
        super(context);
    }
}
