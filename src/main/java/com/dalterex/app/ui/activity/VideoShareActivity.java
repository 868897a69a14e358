package com.dalterex.app.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.share.ShareUtils;

import com.dalterex.app.databinding.ActivityVideoShareLayoutBinding;
import com.dalterex.app.databinding.SharetypeListItemBinding;
import com.dalterex.base.ui.activity.AbsViewBindingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an edited video (key_share_video_path, key_video_duration) and shares it with one of the
 * installed video share apps; the last entry opens the system chooser.
 */
public class VideoShareActivity extends AbsViewBindingActivity<ActivityVideoShareLayoutBinding> {

    public static final String KEY_SHARE_VIDEO_PATH = "key_share_video_path";
    public static final String KEY_VIDEO_DURATION = "key_video_duration";

    public String videoPath;
    public long duration;
    public final List<ShareUtils.ShareAppInfo> shareApps = new ArrayList<>();

    @Override
    public boolean checkIntentExtras(@Nullable Bundle intentExtras) {
        if (intentExtras == null) {
            return false;
        }
        videoPath = intentExtras.getString(KEY_SHARE_VIDEO_PATH);
        duration = intentExtras.getLong(KEY_VIDEO_DURATION);
        return videoPath != null;
    }

    @Override
    public void initViews() {
        binding.btnBack.setOnClickListener(v -> finish());
        binding.shareExitBtn.setOnClickListener(v -> finish());
        binding.playSurfaceView.controller = binding.playControllerLayout;
        binding.playSurfaceView.setPlayLoop(true);

        shareApps.addAll(ShareUtils.getInstance().getVideoShareApps());
        ShareUtils.ShareAppInfo more = new ShareUtils.ShareAppInfo();
        more.appShowName = getString(com.dalterex.app.R.string.share_text_more);
        more.appShowIcon = getDrawable(com.dalterex.app.R.drawable.share_icon_more);
        shareApps.add(more);
        binding.shareTypeRecyclerview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        binding.shareTypeRecyclerview.setAdapter(new ShareAdapter());
    }

    @Override
    public void initData() {
        binding.playSurfaceView.playVideo(videoPath, 0, null);
    }

    public void share(int position) {
        if (position == shareApps.size() - 1) {
            ShareUtils.getInstance().shareWithChooser(this, videoPath, ShareUtils.SHARE_TYPE_VIDEO);
        } else {
            ShareUtils.getInstance().shareByInstalledApp(shareApps.get(position), ShareUtils.SHARE_TYPE_VIDEO, videoPath, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.playSurfaceView.pause();
    }

    @Override
    public void onDestroy() {
        if (binding != null) {
            binding.playSurfaceView.destroy();
        }
        super.onDestroy();
    }

    public final class ShareHolder extends RecyclerView.ViewHolder {
        public final SharetypeListItemBinding item;

        public ShareHolder(SharetypeListItemBinding item) {
            super(item.getRoot());
            this.item = item;
            item.getRoot().setOnClickListener(v -> share(getAdapterPosition()));
        }
    }

    public final class ShareAdapter extends RecyclerView.Adapter<ShareHolder> {
        @NonNull
        @Override
        public ShareHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ShareHolder(SharetypeListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ShareHolder holder, int position) {
            ShareUtils.ShareAppInfo app = shareApps.get(position);
            holder.item.shareTypeIcon.setImageDrawable(app.appShowIcon);
            holder.item.shareTypeText.setText(app.appShowName);
        }

        @Override
        public int getItemCount() {
            return shareApps.size();
        }
    }
}
