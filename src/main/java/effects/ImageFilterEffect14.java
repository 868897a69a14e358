package effects;

import android.content.Context;

/**
 * Filter 14 of the photo editor (R.array.filter_names, R.drawable.filter_14).
 */
public class ImageFilterEffect14 extends ImageFilterEffectBase {

    public ImageFilterEffect14(Context context) {
        // Nothing in the tree gives this effect's look: it leaves the picture as it is.
        super(context);
    }
}
