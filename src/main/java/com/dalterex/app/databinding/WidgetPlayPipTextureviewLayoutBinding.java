/*
 * Binds the widget_play_pip_textureview_layout resource to typed view references. inflate builds
 * the view tree, optionally adds it to a parent, and passes the root to bind. bind resolves two
 * covers, two play areas, a player container, one watermark and two surface parent layouts, and
 * constructs the binding only when all eight are found. The binding's final fields then hold those
 * views for as long as the caller keeps it.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.filecache.widget.VNetworkImageView;
import com.dalterex.app.R;
import com.dalterex.base.fw.gpstpl.DataTplViewLayout;

public final class WidgetPlayPipTextureviewLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * Found by iv_playback_cover_1 and paired with playbackCover2 from iv_playback_cover_2. Each
     * cover is resolved by its own id under the same root.
     */
    @NonNull
    public final VNetworkImageView playbackCover1;

    @NonNull
    public final VNetworkImageView playbackCover2;

    /**
     * Taken from play_area_1; playArea2 comes from play_area_2. When the binding is built through
     * bind, both are non-null.
     */
    @NonNull
    public final RelativeLayout playArea1;

    @NonNull
    public final RelativeLayout playArea2;

    @NonNull
    public final LinearLayout playerContainer;

    /**
     * Only one watermark is bound, from sport_watermark_1, while the covers, play areas and
     * surface layouts come in pairs.
     */
    @NonNull
    public final DataTplViewLayout sportWatermark1;

    @NonNull
    public final LinearLayout surfaceParentLayout1;

    @NonNull
    public final LinearLayout surfaceParentLayout2;

    public WidgetPlayPipTextureviewLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull VNetworkImageView playbackCover1, @NonNull VNetworkImageView playbackCover2,
            @NonNull RelativeLayout playArea1, @NonNull RelativeLayout playArea2,
            @NonNull LinearLayout playerContainer, @NonNull DataTplViewLayout sportWatermark1,
            @NonNull LinearLayout surfaceParentLayout1, @NonNull LinearLayout surfaceParentLayout2) {
        this.rootView = rootView;
        this.playbackCover1 = playbackCover1;
        this.playbackCover2 = playbackCover2;
        this.playArea1 = playArea1;
        this.playArea2 = playArea2;
        this.playerContainer = playerContainer;
        this.sportWatermark1 = sportWatermark1;
        this.surfaceParentLayout1 = surfaceParentLayout1;
        this.surfaceParentLayout2 = surfaceParentLayout2;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetPlayPipTextureviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has nothing to build LayoutParams from, so the root's
        // layout_ attributes from the XML are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetPlayPipTextureviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so the parent only supplies
        // LayoutParams and the returned View is the layout root. attachToParent true with a null
        // parent throws at addView.
        View root = inflater.inflate(R.layout.widget_play_pip_textureview_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetPlayPipTextureviewLayoutBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first one missing is reported by its resource name.
        int id;
        // Each step writes id before its lookup, so after a break the variable still names the
        // resource that was not found. The lookup order decides which id is reported when several
        // are missing.
        missingId: {
            id = R.id.iv_playback_cover_1;
            VNetworkImageView playbackCover1 = ViewBindings.findChildViewById(rootView, id);
            if (playbackCover1 == null) {
                break missingId;
            }

            id = R.id.iv_playback_cover_2;
            VNetworkImageView playbackCover2 = ViewBindings.findChildViewById(rootView, id);
            if (playbackCover2 == null) {
                break missingId;
            }

            id = R.id.play_area_1;
            RelativeLayout playArea1 = ViewBindings.findChildViewById(rootView, id);
            if (playArea1 == null) {
                break missingId;
            }

            id = R.id.play_area_2;
            RelativeLayout playArea2 = ViewBindings.findChildViewById(rootView, id);
            if (playArea2 == null) {
                break missingId;
            }

            id = R.id.player_container;
            LinearLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
            if (playerContainer == null) {
                break missingId;
            }

            id = R.id.sport_watermark_1;
            DataTplViewLayout sportWatermark1 = ViewBindings.findChildViewById(rootView, id);
            if (sportWatermark1 == null) {
                break missingId;
            }

            id = R.id.surface_parent_layout_1;
            LinearLayout surfaceParentLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (surfaceParentLayout1 == null) {
                break missingId;
            }

            id = R.id.surface_parent_layout_2;
            LinearLayout surfaceParentLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (surfaceParentLayout2 == null) {
                break missingId;
            }

            // Assumes the layout root is a FrameLayout; any other root class throws
            // ClassCastException here.
            return new WidgetPlayPipTextureviewLayoutBinding((FrameLayout) rootView, playbackCover1,
                    playbackCover2, playArea1, playArea2, playerContainer, sportWatermark1,
                    surfaceParentLayout1, surfaceParentLayout2);
        }
        // getResourceName returns the package:type/entry form, so a missing play_area_2 is
        // reported with an entry of id/play_area_2 after the package.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
