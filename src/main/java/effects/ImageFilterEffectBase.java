package effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Base of the photo editor's filters (ImageEditActivity's filter list): a GPUImage filter made
 * with the editing activity's context.
 */
public class ImageFilterEffectBase extends GPUImageFilter {

    public final Context context;

    public ImageFilterEffectBase(Context context) {
        this.context = context;
    }
}
