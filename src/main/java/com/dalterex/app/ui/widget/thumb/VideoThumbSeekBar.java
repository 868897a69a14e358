/*
 * Shows a horizontal strip of video thumbnails that works as a seek bar. setVideoPath starts a
 * worker thread that reads the video duration, saves a fixed number of scaled frames as JPEG files
 * in a cache directory, and posts each file path to the UI thread, where the adapter appends it.
 * The scroll listener turns the strip's offset from the screen center into a millisecond position
 * and reports it through the seek callback once scrolling stops. The worker writes durationMs and
 * the scroll listener reads it. Detaching cancels extraction and removes the most recently posted
 * runnable.
 */
package com.dalterex.app.ui.widget.thumb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.FileLogger;
import app.util.FileUtils2;
import app.io.IoUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.base.widget.BaseCustomView;

import app.share.DensityUtil;
import app.util2.ImageUtils;
import app.util.VideoUtils;
import app.recycler.ImageItem;
import app.recycler.SpacingItemDecoration;
import app.functional.ValueCallback2;
import app.media.TranscodeListenerAdapter;
import app.media.VideoOperator;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class VideoThumbSeekBar extends BaseCustomView {

    /**
     * Holds only the latest thumbnail insertion posted by postThumb, because each post overwrites
     * it, so onDetachedFromWindow can remove just that one.
     */
    public Runnable pendingRunnable;
    public ExtractThread extractThread;
    public ValueCallback2<Long> seekCallback;
    public ThumbAdapter thumbAdapter;
    /**
     * Stays 0 until the worker thread has read the duration, and the scroll listener ignores
     * scrolls while it is 0 or less.
     */
    public long durationMs;
    public DisplayMetrics displayMetrics;

    @Override
    public int getLayoutId() {
        return R.layout.widget_thumb_seekbar;
    }

    public VideoThumbSeekBar(@NonNull Context context) {
        super(context);
    }

    public VideoThumbSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoThumbSeekBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        RecyclerView rvThumb = findViewById(R.id.rv_video_thumb);

        // Thumbnails are 40dp squares, and setVideoPath computes the same size so the extracted
        // bitmaps match the cells.
        int itemWidth = DensityUtil.dp2px(mContext, 40.0F);
        displayMetrics = DensityUtil.getDisplayMetrics(mContext);

        rvThumb.setHasFixedSize(true);
        rvThumb.addOnScrollListener(new ScrollListener());
        // Half the screen width goes to the decoration, and onScrolled measures every position
        // from the screen center.
        rvThumb.addItemDecoration(new SpacingItemDecoration(displayMetrics.widthPixels / 2, 7));
        rvThumb.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        thumbAdapter = new ThumbAdapter(itemWidth, itemWidth);
        rvThumb.setAdapter(thumbAdapter);
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling sets flags that the worker checks between frames, so extraction stops at the
        // next frame boundary and not mid-frame.
        if (extractThread != null) {
            extractThread.cancel();
            extractThread = null;
        }
        if (pendingRunnable != null) {
            removeCallbacks(pendingRunnable);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Extracts 7 thumbnails of the cell size on a new thread, and the callback later receives
     * positions in milliseconds.
     */
    public void setVideoPath(String path, ValueCallback2<Long> onSeekCallback) {
        this.seekCallback = onSeekCallback;
        int itemWidth = DensityUtil.dp2px(mContext, 40.0F);
        extractThread = new ExtractThread(itemWidth, itemWidth, path, 7);
        extractThread.start();
    }

    public final class ScrollListener extends RecyclerView.OnScrollListener {
        /**
         * The last position computed by onScrolled, sent to the callback only when scrolling goes
         * idle.
         */
        public long pendingPositionMs;
        /**
         * Computed lazily on the first scroll after the duration is known, then reused for the
         * life of the listener.
         */
        public float msPerPixel;
        /**
         * Latches once the end of the video is detected, so further scrolls in the end zone stop
         * changing pendingPositionMs until the strip moves back.
         */
        public boolean reachedEnd;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE && seekCallback != null) {
                seekCallback.invoke(pendingPositionMs);
            }
        }

        // Maps the scroll offset relative to the screen center to a video position.
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (durationMs <= 0) {
                return;
            }
            if (msPerPixel <= 0) {
                // The whole duration maps onto one screen width, for example 60000 ms over 1080 px
                // gives about 55.6 ms per pixel.
                msPerPixel = durationMs * 1.0f / displayMetrics.widthPixels;
            }
            LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (llm == null) {
                return;
            }
            int firstPosition = llm.findFirstVisibleItemPosition();
            int lastPosition = llm.findLastVisibleItemPosition();
            View firstView = llm.findViewByPosition(firstPosition);
            View lastView = llm.findViewByPosition(lastPosition);
            if (firstView == null || lastView == null) {
                return;
            }

            // Rebuilds the left edge of item 0 by assuming every item is as wide as the first
            // visible one, for example getLeft -30, position 2, width 120 gives -270.
            int left = firstView.getLeft() - firstPosition * firstView.getWidth();
            int centerX = displayMetrics.widthPixels / 2;
            // Distance in pixels from the content start to the center line: with centerX 540 and
            // left -270 this is 810 px, about 45000 ms at 55.6 ms/px.
            int leftDeltaX = centerX - left;
            long leftPositionMs = (long) (msPerPixel * leftDeltaX);

            if (left <= 0) {
                if (reachedEnd) {
                    return;
                }

                // Pixels from the center line to the left edge of the last visible item, converted
                // to milliseconds the same way as the left side.
                int right = lastView.getLeft();
                int rightDeltaX = right - centerX;
                long rightPositionMs = (long) (msPerPixel * rightDeltaX);
                // If the two sides together come within 500 ms of the duration, the strip counts
                // as scrolled to the end, and the reported position adds half of the right-hand
                // time.
                if ((durationMs - (leftPositionMs + rightPositionMs)) < 500) {
                    reachedEnd = true;
                    pendingPositionMs = leftPositionMs + (rightPositionMs / 2);
                } else {
                    pendingPositionMs = leftPositionMs;
                }
            } else {
                // When the rebuilt left edge is positive, the latch clears, so scrolling back
                // toward the start resumes normal updates.
                reachedEnd = false;
                pendingPositionMs = leftPositionMs;
            }
        }
    }

    public static class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.ThumbHolder> {
        public final List<ImageItem> items;
        public final int itemWidth;
        public final int itemHeight;

        /**
         * Mutates the list and notifies the RecyclerView, so it is called from runnables that
         * postThumb posts to the UI thread.
         */
        public void addItem(ImageItem item) {
            items.add(item);
            notifyItemInserted(items.size() - 1);
        }

        public ThumbAdapter(int itemWidth, int itemHeight) {
            items = new ArrayList<>();
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
        }

        @Override
        public void onBindViewHolder(@NonNull ThumbHolder holder, int position) {
            ImageItem item = items.get(position);
            // An in-memory bitmap wins; otherwise Glide loads the saved file path.
            if (item.bitmap != null) {
                holder.thumbImage.setImageBitmap(item.bitmap);
            } else if (item.path != null) {
                Glide.with(holder.thumbImage.getContext())
                        .load(item.path).into(holder.thumbImage);
            }
        }

        @NonNull
        @Override
        public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_thumb_list_item, parent, false);
            return new ThumbHolder(view, itemWidth, itemHeight);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static class ThumbHolder extends RecyclerView.ViewHolder {
            public final ImageView thumbImage;

            public ThumbHolder(View itemView, int w, int h) {
                super(itemView);
                thumbImage = itemView.findViewById(R.id.iv_video_thumb_image);
                ViewGroup.LayoutParams lp = thumbImage.getLayoutParams();
                if (lp != null) {
                    lp.width = w - 1;
                    lp.height = h;
                    thumbImage.setLayoutParams(lp);
                }
            }
        }
    }

    /**
     * Produces thumbnail files either by reading frames itself or through VideoOperator, and hands
     * each result to postThumb.
     */
    public class ThumbGenerator {
        public volatile boolean cancelled;
        public final String cacheDir;
        public final VideoOperator generator;
        public final int width;
        public final int height;

        public ThumbGenerator(int width, int height) {
            this.cacheDir = StorageMgr.TEMP_CACHE_FILE_VIDEO_PATH;
            this.width = width;
            this.height = height;
            this.generator = VideoOperator.getInstance();
        }

        public void extractFrames(String videoPath, long startMs, long durationMs, int frameCount) {
            MediaMetadataRetriever mmr = null;
            try {
                mmr = new MediaMetadataRetriever();
                mmr.setDataSource(videoPath);
                // Spreads frameCount frames evenly over the range, for example 60000 ms with 7
                // frames gives a 10000 ms step and frames at 0 through 50000. A frameCount of 1
                // divides by zero, and the catch below then ends extraction.
                long interval = (durationMs - startMs) / (frameCount - 1);
                long timeMs;
                for (int i = 0; i < frameCount; i++) {
                    // The cancel flag is read before each frame, and the retriever is also closed
                    // in finally.
                    if (cancelled) {
                        FileLogger.verbose("VideoThumbSeekBar", "-------ok-stop-stop-->>>>>>>>>");
                        mmr.release();
                        break;
                    }
                    timeMs = startMs + i * interval;
                    // The last frame is taken 800 ms before the end when the step exceeds one
                    // second, for example at 59200 for a 60000 ms video, and otherwise at the
                    // duration itself.
                    if (i == frameCount - 1) {
                        if (interval > 1000) {
                            timeMs = durationMs - 800;
                            postThumb(saveFrameAt(mmr, timeMs), timeMs);
                        } else {
                            postThumb(saveFrameAt(mmr, durationMs), durationMs);
                        }
                    } else {
                        postThumb(saveFrameAt(mmr, timeMs), timeMs);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(mmr);
            }
        }

        /**
         * Returns the saved JPEG path, or null when no frame comes back, the cache directory can't
         * be made, or an exception is logged.
         */
        public final String saveFrameAt(MediaMetadataRetriever mmr, long timeMs) {
            try {
                // getFrameAtTime takes microseconds, and OPTION_CLOSEST_SYNC returns the nearest
                // sync frame, so the image can come from a nearby time.
                Bitmap frameAtTime = mmr.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frameAtTime == null) {
                    return null;
                }
                frameAtTime = scaleBitmap(frameAtTime);
                String frameImagePath = null;
                if (FileUtils2.ensureDir(cacheDir)) {
                    // The current clock time is prefixed so that frames with the same timestamp
                    // from separate runs get different file names.
                    frameImagePath = cacheDir + System.currentTimeMillis() + "_" + timeMs + ".jpeg";
                    ImageUtils.saveBitmap(frameAtTime, frameImagePath);
                }
                // Only the file path is kept, so the scaled bitmap is recycled once it has been
                // written.
                if (frameAtTime != null && !frameAtTime.isRecycled()) {
                    frameAtTime.recycle();
                }
                return frameImagePath;
            } catch (Exception e) {
                FileLogger.errorException("VideoThumbSeekBar", e);
            }
            return null;
        }

        public void generateThumbs(String videoFilePath, long videoDurationMs, int thumbCount) {
            // Passes the interval in seconds, for example 60000 ms over 7 thumbs gives about 8.57,
            // and each progress callback delivers a saved path as obj.
            generator.extractThumbsAsync(videoDurationMs * 1.0F / thumbCount / 1000.0F, thumbCount, videoFilePath, cacheDir, new TranscodeListenerAdapter() {
                @Override
                public void onProgressChanged(String tag, int progress, Object obj) {
                    postThumb((String) obj, progress);
                }
            });
        }

        public final void postThumb(String imagePath, long timeMs) {
            ImageItem imageItem = new ImageItem(imagePath);
            // Runs on this view's handler thread, so the adapter is only touched on the UI thread
            // even though extraction runs on the worker.
            pendingRunnable = () -> {
                if (thumbAdapter != null) {
                    thumbAdapter.addItem(imageItem);
                }
            };
            post(pendingRunnable);
        }

        public void cancel() {
            cancelled = true;
        }

        /**
         * Scales to exactly width by height and ignores the aspect ratio: 1920x1080 into 120x120
         * uses factors 0.0625 and about 0.111. The source bitmap is recycled.
         */
        public final Bitmap scaleBitmap(Bitmap bitmap) {
            if (bitmap == null) {
                return null;
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            float scaleWidth = width * 1.0F / w;
            float scaleHeight = height * 1.0F / h;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return newBitmap;
        }
    }

    /**
     * Runs the duration lookup and frame extraction off the UI thread, owning one ThumbGenerator
     * for its lifetime.
     */
    public class ExtractThread extends Thread {
        public volatile boolean stopped;
        public final ThumbGenerator extractor;
        public final String videoPath;
        public final int thumbCount;

        public ExtractThread(int width, int height, String videoPath, int thumbCount) {
            this.videoPath = videoPath;
            this.thumbCount = thumbCount;
            this.extractor = new ThumbGenerator(width, height);
        }

        public void cancel() {
            // Both flags are set: stopped prevents extraction from starting, and the generator's
            // flag ends a frame loop already running.
            stopped = true;
            extractor.cancel();
        }

        @Override
        public void run() {
            super.run();
            if (stopped) {
                return;
            }
            // Written on this worker thread and read by the scroll listener on the UI thread.
            durationMs = VideoUtils.getVideoDuration2(videoPath);
            // MP4 frames are read directly; other formats go through the video operator.
            if (FileUtils2.getExtension(videoPath).equalsIgnoreCase("mp4")) {
                extractor.extractFrames(videoPath, 0, durationMs, thumbCount);
            } else {
                extractor.generateThumbs(videoPath, durationMs, thumbCount);
            }
        }
    }
}
