/*
 * Binds the widget_play_surface_video_view_layout resource, a FrameLayout root that holds a cover
 * image, play button, cache button layout, pause view, sport panel, surface container, SurfaceView
 * and waiting indicators. inflate produces the tree and bind resolves the nine children by id; if
 * one is absent, bind throws with that id's name instead of returning a binding. The result only
 * holds references and adds no behaviour of its own to the views.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.filecache.widget.VNetworkImageView;
import com.dalterex.app.R;
import com.dalterex.app.ui.widget.sport.views.HorizontalPanelView;

public final class WidgetPlaySurfaceVideoViewLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final VNetworkImageView playbackCover;

    @NonNull
    public final ImageView playBtn;

    @NonNull
    public final RelativeLayout playCacheBtnLayout;

    /**
     * Typed as plain View, so any view class found at play_pause passes the lookup. Callers must
     * cast it themselves to use anything beyond View.
     */
    @NonNull
    public final View playPause;

    /**
     * Resolved from sport_panel as the app's HorizontalPanelView. A view of another class at that
     * id makes bind throw ClassCastException.
     */
    @NonNull
    public final HorizontalPanelView sportPanel;

    @NonNull
    public final LinearLayout surfaceParentLayout;

    /**
     * The SurfaceView from surface_view; surfaceParentLayout is bound separately from
     * surface_parent_layout.
     */
    @NonNull
    public final SurfaceView surfaceView;

    @NonNull
    public final ProgressBar waitProgress;

    /**
     * Keeps the spelling of its id, waitting_text; renaming the id in the layout requires changing
     * the lookup in bind as well.
     */
    @NonNull
    public final TextView waittingText;

    /**
     * Assigns the ten references in parameter order without checking them; only bind ensures each
     * one exists.
     */
    public WidgetPlaySurfaceVideoViewLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull VNetworkImageView playbackCover, @NonNull ImageView playBtn,
            @NonNull RelativeLayout playCacheBtnLayout, @NonNull View playPause,
            @NonNull HorizontalPanelView sportPanel, @NonNull LinearLayout surfaceParentLayout,
            @NonNull SurfaceView surfaceView, @NonNull ProgressBar waitProgress,
            @NonNull TextView waittingText) {
        this.rootView = rootView;
        this.playbackCover = playbackCover;
        this.playBtn = playBtn;
        this.playCacheBtnLayout = playCacheBtnLayout;
        this.playPause = playPause;
        this.sportPanel = sportPanel;
        this.surfaceParentLayout = surfaceParentLayout;
        this.surfaceView = surfaceView;
        this.waitProgress = waitProgress;
        this.waittingText = waittingText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetPlaySurfaceVideoViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent without attaching, so the root's layout_ attributes are not resolved
        // against any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetPlaySurfaceVideoViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly, so the return value is the layout's own root. A
        // caller that passes attachToParent true must also pass a non-null parent, or addView
        // throws.
        View root = inflater.inflate(R.layout.widget_play_surface_video_view_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetPlaySurfaceVideoViewLayoutBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first one missing is reported by its resource name.
        int id;
        // The labeled block gives one exit for every failed lookup. id is updated before each
        // lookup, so the code after the block knows which one failed without tracking a separate
        // flag.
        missingId: {
            id = R.id.iv_playback_cover;
            VNetworkImageView playbackCover = ViewBindings.findChildViewById(rootView, id);
            if (playbackCover == null) {
                break missingId;
            }

            id = R.id.play_btn;
            ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
            if (playBtn == null) {
                break missingId;
            }

            id = R.id.play_cache_btn_layout;
            RelativeLayout playCacheBtnLayout = ViewBindings.findChildViewById(rootView, id);
            if (playCacheBtnLayout == null) {
                break missingId;
            }

            id = R.id.play_pause;
            // Because the target type is View, this lookup can only fail by being absent, never by
            // class mismatch.
            View playPause = ViewBindings.findChildViewById(rootView, id);
            if (playPause == null) {
                break missingId;
            }

            id = R.id.sport_panel;
            HorizontalPanelView sportPanel = ViewBindings.findChildViewById(rootView, id);
            if (sportPanel == null) {
                break missingId;
            }

            id = R.id.surface_parent_layout;
            LinearLayout surfaceParentLayout = ViewBindings.findChildViewById(rootView, id);
            if (surfaceParentLayout == null) {
                break missingId;
            }

            id = R.id.surface_view;
            SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
            if (surfaceView == null) {
                break missingId;
            }

            id = R.id.wait_progress;
            ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
            if (waitProgress == null) {
                break missingId;
            }

            id = R.id.waitting_text;
            TextView waittingText = ViewBindings.findChildViewById(rootView, id);
            if (waittingText == null) {
                break missingId;
            }

            // The FrameLayout cast throws ClassCastException if the inflated root is a different
            // class.
            return new WidgetPlaySurfaceVideoViewLayoutBinding((FrameLayout) rootView, playbackCover,
                    playBtn, playCacheBtnLayout, playPause, sportPanel, surfaceParentLayout,
                    surfaceView, waitProgress, waittingText);
        }
        // For example, if surface_view is missing, the message ends with that resource's
        // package:type/entry name, with the id/surface_view entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
