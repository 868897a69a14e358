package effects;

import android.content.Context;

/**
 * Filter 0 of the photo editor (R.array.filter_names, R.drawable.filter_0).
 */
public class ImageFilterEffect0 extends ImageFilterEffectBase {

    public ImageFilterEffect0(Context context) {
        // Nothing in the tree gives this effect's look: it leaves the picture as it is.
        super(context);
    }
}
