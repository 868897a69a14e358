/*
 * Binds the widget_play_textureview_layout resource, whose FrameLayout root holds an AlgView, a
 * video container FrameLayout, a cover image, a watermark layout, a surface container, a progress
 * bar and a ZoomLayout. inflate creates the tree and bind looks up the seven children, returning a
 * binding only when all are present. Otherwise bind throws with the name of the first id that was
 * not found.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.filecache.widget.VNetworkImageView;
import com.otaliastudios.zoom.ZoomLayout;
import com.dalterex.app.R;
import com.dalterex.base.fw.gpstpl.DataTplViewLayout;
import com.pribelio.alglib.AlgView;

public final class WidgetPlayTextureviewLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final AlgView algView;

    /**
     * Named videoContain, but resolved from fl_video_contain. The field name and the id differ, so
     * search for the id when tracing it in the layout.
     */
    @NonNull
    public final FrameLayout videoContain;

    @NonNull
    public final VNetworkImageView playbackCover;

    /**
     * Resolved from sport_watermark, the unsuffixed id, unlike the _1 variant used by the pip
     * layout binding.
     */
    @NonNull
    public final DataTplViewLayout sportWatermark;

    @NonNull
    public final LinearLayout surfaceParentLayout;

    @NonNull
    public final ProgressBar waitProgress;

    /**
     * A ZoomLayout from the Zoom library, resolved from zl_layout.
     */
    @NonNull
    public final ZoomLayout zoomLayout;

    public WidgetPlayTextureviewLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull AlgView algView, @NonNull FrameLayout videoContain,
            @NonNull VNetworkImageView playbackCover, @NonNull DataTplViewLayout sportWatermark,
            @NonNull LinearLayout surfaceParentLayout, @NonNull ProgressBar waitProgress,
            @NonNull ZoomLayout zoomLayout) {
        this.rootView = rootView;
        this.algView = algView;
        this.videoContain = videoContain;
        this.playbackCover = playbackCover;
        this.sportWatermark = sportWatermark;
        this.surfaceParentLayout = surfaceParentLayout;
        this.waitProgress = waitProgress;
        this.zoomLayout = zoomLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the root as a FrameLayout; videoContain is a separate inner FrameLayout.
        return rootView;
    }

    @NonNull
    public static WidgetPlayTextureviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so no LayoutParams are generated for the root during inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetPlayTextureviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and adds the root afterwards only on request. With attachToParent
        // true the parent must be non-null.
        View root = inflater.inflate(R.layout.widget_play_textureview_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetPlayTextureviewLayoutBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first one missing is reported by its resource name.
        int id;
        // Lookups run in alphabetical id order, from alg_view to zl_layout. A layout missing both
        // alg_view and zl_layout reports alg_view.
        missingId: {
            id = R.id.alg_view;
            // The generic lookup casts to AlgView on assignment, so a different view class at
            // alg_view throws ClassCastException before the null check runs.
            AlgView algView = ViewBindings.findChildViewById(rootView, id);
            if (algView == null) {
                break missingId;
            }

            id = R.id.fl_video_contain;
            FrameLayout videoContain = ViewBindings.findChildViewById(rootView, id);
            if (videoContain == null) {
                break missingId;
            }

            id = R.id.iv_playback_cover;
            VNetworkImageView playbackCover = ViewBindings.findChildViewById(rootView, id);
            if (playbackCover == null) {
                break missingId;
            }

            id = R.id.sport_watermark;
            DataTplViewLayout sportWatermark = ViewBindings.findChildViewById(rootView, id);
            if (sportWatermark == null) {
                break missingId;
            }

            id = R.id.surface_parent_layout;
            LinearLayout surfaceParentLayout = ViewBindings.findChildViewById(rootView, id);
            if (surfaceParentLayout == null) {
                break missingId;
            }

            id = R.id.wait_progress;
            ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
            if (waitProgress == null) {
                break missingId;
            }

            id = R.id.zl_layout;
            ZoomLayout zoomLayout = ViewBindings.findChildViewById(rootView, id);
            if (zoomLayout == null) {
                break missingId;
            }

            // Reached only if all seven lookups succeed. The root must be a FrameLayout, or the
            // cast throws.
            return new WidgetPlayTextureviewLayoutBinding((FrameLayout) rootView, algView,
                    videoContain, playbackCover, sportWatermark, surfaceParentLayout, waitProgress,
                    zoomLayout);
        }
        // id still holds the last id assigned, which is the lookup that broke out, and the message
        // carries its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
