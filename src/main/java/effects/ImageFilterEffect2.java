package effects;

import android.content.Context;

/**
 * Filter 2 of the photo editor (R.array.filter_names, R.drawable.filter_2).
 */
public class ImageFilterEffect2 extends ImageFilterEffectBase {

    public ImageFilterEffect2(Context context) {
        // Nothing in the tree gives this effect's look: it leaves the picture as it is.
        super(context);
    }
}
