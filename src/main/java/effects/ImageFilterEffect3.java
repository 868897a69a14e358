package effects;

import android.content.Context;

/**
 * Filter 3 of the photo editor (R.array.filter_names, R.drawable.filter_3).
 */
public class ImageFilterEffect3 extends ImageFilterEffectBase {

    public ImageFilterEffect3(Context context) {
        // Nothing in the tree gives this effect's look: it leaves the picture as it is.
        super(context);
    }
}
