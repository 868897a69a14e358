package effects;

import android.content.Context;

/**
 * Filter 16 of the photo editor (R.array.filter_names, R.drawable.filter_16).
 */
public class ImageFilterEffect16 extends ImageFilterEffectBase {

    public ImageFilterEffect16(Context context) {
        // Nothing in the tree gives this effect's look: it leaves the picture as it is.
        super(context);
    }
}
