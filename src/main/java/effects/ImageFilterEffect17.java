package effects;

import android.content.Context;

/**
 * Filter 17 of the photo editor (R.array.filter_names, R.drawable.filter_17).
 */
public class ImageFilterEffect17 extends ImageFilterEffectBase {

    public ImageFilterEffect17(Context context) {
        // Nothing in the tree gives this effect's look: it leaves the picture as it is.
        super(context);
    }
}
