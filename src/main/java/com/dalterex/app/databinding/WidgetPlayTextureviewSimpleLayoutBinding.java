/*
 * Binds the widget_play_textureview_simple_layout resource, a FrameLayout root with a cover image,
 * play button, cache button layout, surface container, progress bar and waiting text, to final
 * fields. inflate builds the tree and bind checks the six children in order, returning a binding
 * or throwing for the first one absent. It uses the same id names as the surface video view
 * binding, but each bind searches only the root it is given.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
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

public final class WidgetPlayTextureviewSimpleLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final VNetworkImageView playbackCover;

    /**
     * Resolved from play_btn. The same R.id value is used by other bindings, but the lookup is
     * confined to this binding's root.
     */
    @NonNull
    public final ImageView playBtn;

    @NonNull
    public final RelativeLayout playCacheBtnLayout;

    @NonNull
    public final LinearLayout surfaceParentLayout;

    @NonNull
    public final ProgressBar waitProgress;

    /**
     * Keeps the waitting spelling of its id, waitting_text.
     */
    @NonNull
    public final TextView waittingText;

    /**
     * Stores all seven references unchecked; null is not rejected at runtime.
     */
    public WidgetPlayTextureviewSimpleLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull VNetworkImageView playbackCover, @NonNull ImageView playBtn,
            @NonNull RelativeLayout playCacheBtnLayout, @NonNull LinearLayout surfaceParentLayout,
            @NonNull ProgressBar waitProgress, @NonNull TextView waittingText) {
        this.rootView = rootView;
        this.playbackCover = playbackCover;
        this.playBtn = playBtn;
        this.playCacheBtnLayout = playCacheBtnLayout;
        this.surfaceParentLayout = surfaceParentLayout;
        this.waitProgress = waitProgress;
        this.waittingText = waittingText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the FrameLayout root, matching the cast applied in bind.
        return rootView;
    }

    @NonNull
    public static WidgetPlayTextureviewSimpleLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root's layout_ attributes are not applied until the caller
        // adds the root somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetPlayTextureviewSimpleLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the layout root is returned rather than the parent. Passing
        // attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.widget_play_textureview_simple_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetPlayTextureviewSimpleLayoutBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first one missing is reported by its resource name.
        int id;
        // Each of the six steps records its id first, so a break hands the failing id to the code
        // below the block.
        missingId: {
            id = R.id.iv_playback_cover;
            // findChildViewById's generic result is cast on assignment. A view of another class at
            // iv_playback_cover throws ClassCastException instead of producing the missing-view
            // message.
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

            id = R.id.waitting_text;
            TextView waittingText = ViewBindings.findChildViewById(rootView, id);
            if (waittingText == null) {
                break missingId;
            }

            // The cast requires a FrameLayout root and throws ClassCastException otherwise.
            return new WidgetPlayTextureviewSimpleLayoutBinding((FrameLayout) rootView,
                    playbackCover, playBtn, playCacheBtnLayout, surfaceParentLayout, waitProgress,
                    waittingText);
        }
        // Turns the failed id into its package:type/entry name; a missing wait_progress, for
        // example, is reported with the entry id/wait_progress.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
