package effects;

import android.content.Context;

/**
 * Filter 9 of the photo editor (R.array.filter_names, R.drawable.filter_9).
 */
public class ImageFilterEffect9 extends ImageFilterEffectBase {

    public ImageFilterEffect9(Context context) {
        // Nothing in the tree gives this effect's look: it leaves the picture as it is.
        super(context);
    }
}
