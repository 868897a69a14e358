package effects;

import android.content.Context;

/**
 * Filter 6 of the photo editor (R.array.filter_names, R.drawable.filter_6).
 */
public class ImageFilterEffect6 extends ImageFilterEffectBase {

    public ImageFilterEffect6(Context context) {
        // Nothing in the tree gives this effect's look: it leaves the picture as it is.
        super(context);
    }
}
