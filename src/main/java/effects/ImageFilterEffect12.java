package effects;

import android.content.Context;

/**
 * Filter 12 of the photo editor (R.array.filter_names, R.drawable.filter_12).
 */
public class ImageFilterEffect12 extends ImageFilterEffectBase {

    public ImageFilterEffect12(Context context) {
        // Nothing in the tree gives this effect's look: it leaves the picture as it is.
        super(context);
    }
}
