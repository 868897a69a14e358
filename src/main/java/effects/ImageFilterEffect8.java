package effects;

import android.content.Context;

/**
 * Filter 8 of the photo editor (R.array.filter_names, R.drawable.filter_8).
 */
public class ImageFilterEffect8 extends ImageFilterEffectBase {

    public ImageFilterEffect8(Context context) {
        // Nothing in the tree gives this effect's look: it leaves the picture as it is.
        super(context);
    }
}
