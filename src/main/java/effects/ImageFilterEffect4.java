package effects;

import android.content.Context;

/**
 * Filter 4 of the photo editor (R.array.filter_names, R.drawable.filter_4).
 */
public class ImageFilterEffect4 extends ImageFilterEffectBase {

    public ImageFilterEffect4(Context context) {
        // Nothing in the tree gives this effect's look: it leaves the picture as it is.
        super(context);
    }
}
