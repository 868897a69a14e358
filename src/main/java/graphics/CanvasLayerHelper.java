/*
 * Static pass-through to Canvas.saveLayerAlpha; the save count it returns is the one a later
 * Canvas.restoreToCount uses to pop the layer.
 */
package graphics;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class CanvasLayerHelper {
   public static int saveLayerAlpha(@NonNull Canvas canvas, float left, float top, float right, float bottom, int alpha) {
      return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
   }
}
