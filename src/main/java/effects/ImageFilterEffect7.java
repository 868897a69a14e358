package effects;

import android.content.Context;

/**
 * Filter 7 of the photo editor (R.array.filter_names, R.drawable.filter_7).
 */
public class ImageFilterEffect7 extends ImageFilterEffectBase {

    public ImageFilterEffect7(Context context) {
        // Nothing in the tree gives this effect's look: it leaves the picture as it is.
        super(context);
    }
}
