package app.pip;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the picture-in-picture composite on the current EGL surface: the main video's frame over
 * the whole output, the second video's frame in a corner box sized by VideoInfo, and an optional
 * overlay bitmap over everything. Each video is decoded into its own Surface; awaitFrameN waits
 * until that surface has a new frame and latches it into its texture.
 */
public class FrameRenderer {
    private static final long FRAME_TIMEOUT_MS = 2500;
    private static final int PIP_MARGIN = 16;

    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  gl_Position = aPosition;\n" +
            "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n" +
            "}\n";
    private static final String FRAGMENT_OES =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() { gl_FragColor = texture2D(sTexture, vTexCoord); }\n";
    private static final String FRAGMENT_2D =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main() { gl_FragColor = texture2D(sTexture, vTexCoord); }\n";

    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEX = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    // Bitmaps are stored top row first, so their texture is sampled upside down.
    private static final float[] TEX_FLIPPED = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    private static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    private final FloatBuffer quad = floats(QUAD);
    private final FloatBuffer tex = floats(TEX);
    private final FloatBuffer texFlipped = floats(TEX_FLIPPED);
    private final int oesProgram;
    private final int bitmapProgram;
    private final Stream stream1;
    private final Stream stream2;
    private int bitmapTexture;
    private boolean bitmapLoaded;
    private VideoInfo videoInfo;

    /** Must be created with an EGL context current (EncoderSurface.makeCurrent). */
    public FrameRenderer() {
        oesProgram = program(VERTEX_SHADER, FRAGMENT_OES);
        bitmapProgram = program(VERTEX_SHADER, FRAGMENT_2D);
        stream1 = new Stream();
        stream2 = new Stream();
    }

    public void setVideoInfo(VideoInfo info) {
        this.videoInfo = info;
    }

    public Surface getSurface1() {
        return stream1.surface;
    }

    public Surface getSurface2() {
        return stream2.surface;
    }

    public void awaitFrame1() {
        stream1.awaitFrame();
    }

    public void awaitFrame2() {
        stream2.awaitFrame();
    }

    /** Uploads the bitmap that drawFrame lays over the composite. */
    public void drawBitmap(Bitmap bitmap) {
        if (bitmapTexture == 0) {
            bitmapTexture = texture(GLES20.GL_TEXTURE_2D);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapTexture);
        }
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmapLoaded = true;
    }

    public void drawFrame() {
        int w = videoInfo != null ? videoInfo.width : 0;
        int h = videoInfo != null ? videoInfo.height : 0;
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, w, h);
        draw(oesProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, stream1.texture, stream1.matrix, tex);
        if (videoInfo != null && videoInfo.pipWidth > 0 && videoInfo.pipHeight > 0) {
            // Top right corner; GL's y axis points up.
            GLES20.glViewport(w - videoInfo.pipWidth - PIP_MARGIN, h - videoInfo.pipHeight - PIP_MARGIN,
                    videoInfo.pipWidth, videoInfo.pipHeight);
            draw(oesProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, stream2.texture, stream2.matrix, tex);
        }
        if (bitmapLoaded) {
            GLES20.glViewport(0, 0, w, h);
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            draw(bitmapProgram, GLES20.GL_TEXTURE_2D, bitmapTexture, IDENTITY, texFlipped);
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    public void release() {
        stream1.release();
        stream2.release();
        if (bitmapTexture != 0) GLES20.glDeleteTextures(1, new int[]{bitmapTexture}, 0);
        GLES20.glDeleteProgram(oesProgram);
        GLES20.glDeleteProgram(bitmapProgram);
        bitmapTexture = 0;
        bitmapLoaded = false;
    }

    private void draw(int program, int target, int texture, float[] texMatrix, FloatBuffer texCoords) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, texture);
        int pos = GLES20.glGetAttribLocation(program, "aPosition");
        int tc = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glEnableVertexAttribArray(tc);
        GLES20.glVertexAttribPointer(tc, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(pos);
        GLES20.glDisableVertexAttribArray(tc);
        GLES20.glBindTexture(target, 0);
    }

    /** A new texture of the given target, bound, linear and clamped to its edges. */
    private static int texture(int target) {
        int[] t = new int[1];
        GLES20.glGenTextures(1, t, 0);
        GLES20.glBindTexture(target, t[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return t[0];
    }

    private static FloatBuffer floats(float[] values) {
        FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(values).position(0);
        return fb;
    }

    private static int program(String vertex, String fragment) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, vertex));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, fragment));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new IllegalStateException("link failed: " + log);
        }
        return program;
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new IllegalStateException("compile failed: " + log);
        }
        return shader;
    }

    /** One decoder's output: an external texture fed through a SurfaceTexture. */
    private static final class Stream implements SurfaceTexture.OnFrameAvailableListener {
        final int texture;
        final SurfaceTexture surfaceTexture;
        final Surface surface;
        final float[] matrix = new float[16];
        private final Object lock = new Object();
        private boolean frameAvailable;

        Stream() {
            texture = texture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
            surfaceTexture = new SurfaceTexture(texture);
            surfaceTexture.setOnFrameAvailableListener(this);
            surface = new Surface(surfaceTexture);
            System.arraycopy(IDENTITY, 0, matrix, 0, 16);
        }

        @Override
        public void onFrameAvailable(SurfaceTexture st) {
            synchronized (lock) {
                frameAvailable = true;
                lock.notifyAll();
            }
        }

        /** Waits for the next decoded frame and latches it; throws if none comes in time. */
        void awaitFrame() {
            synchronized (lock) {
                long deadline = System.currentTimeMillis() + FRAME_TIMEOUT_MS;
                while (!frameAvailable) {
                    long left = deadline - System.currentTimeMillis();
                    if (left <= 0) throw new IllegalStateException("frame wait timed out");
                    try {
                        lock.wait(left);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        throw new IllegalStateException(e);
                    }
                }
                frameAvailable = false;
            }
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(matrix);
        }

        void release() {
            surface.release();
            surfaceTexture.release();
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
    }
}
