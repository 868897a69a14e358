package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import b1.g_2;

import d1.k_2;

import e1.b_2;

import m1.c_2;

import x0.i_2;

/**
 * Crop Circle transformation
 */
public class CropCircleTransformation implements g_2<Bitmap> {

    private final b_2 bitmapPool;

    public CropCircleTransformation(Context context) {
        this(i_2.i(context).l());
    }

    public CropCircleTransformation(b_2 pool) {
        this.bitmapPool = pool;
    }

    @Override
    public k_2<Bitmap> a(k_2<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        // Reuses a pooled bitmap if one is available and allocates one otherwise.
        Bitmap squared = bitmapPool.b(size, size, Bitmap.Config.ARGB_8888);

        if (squared == null) {
            squared = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(squared);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // The shader is shifted by the offset so that the centre of the source falls inside the
        // square.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);

        // Pixels outside the circle stay transparent because of ARGB_8888.
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        return c_2.b(squared, bitmapPool);
    }

    @Override
    public String getId() {
        return "CropCircleTransformation()";
    }
}
