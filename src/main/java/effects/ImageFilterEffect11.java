package effects;

import android.content.Context;

/**
 * Filter 11 of the photo editor (R.array.filter_names, R.drawable.filter_11).
 */
public class ImageFilterEffect11 extends ImageFilterEffectBase {

    public ImageFilterEffect11(Context context) {
        // Nothing in the tree gives this effect's look: it leaves the picture as it is.
        super(context);
    }
}
