package effects;

import android.content.Context;

/**
 * Filter 5 of the photo editor (R.array.filter_names, R.drawable.filter_5).
 */
public class ImageFilterEffect5 extends ImageFilterEffectBase {

    public ImageFilterEffect5(Context context) {
        // Nothing in the tree gives this effect's look: it leaves the picture as it is.
        super(context);
    }
}
