/*
 * Shows a bottom menu with a horizontal list of share targets, followed by a "more" entry, and a
 * cancel button. init runs once per instance from either constructor: it loads the image or video
 * apps from ShareUtils, appends the "more" item, inflates the menu into this layout and wires the
 * adapter. Tapping an item asks ShareInfoListener for what to share. "More" swaps in the full
 * target list; any other item clicks the cancel button and then shares one file or several.
 * setShareInfoListenser must be called before any item is tapped.
 */
package com.dalterex.app.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;

import listener.ItemClickListener;

import app.share.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareViewLayout extends LinearLayout {
    public Context context;
    /**
     * Chooses between the image and video lists, both in init and when "more" is tapped.
     */
    public int shareType = ShareUtils.SHARE_TYPE_IMG;
    public RecyclerView recyclerView;
    public ShareAdapter adapter;
    public ItemClickListener itemClickListener;
    /**
     * Read directly by the adapter at bind time, so replacing this reference and notifying the
     * adapter changes what the list shows.
     */
    public List<ShareUtils.ShareAppInfo> shareItems;
    public ShareInfoListener shareInfoListener;
    public TextView cancelButton;
    /**
     * init is synchronized and returns early once this is set, so a second call leaves the first
     * setup in place.
     */
    public boolean initialized = false;

    /**
     * Does nothing when the listener returns null share info; the "more" entry is identified by
     * its type holding the share_icon_more drawable id.
     */
    private void onItemClick(View view, int position) {
        ShareInfo shareInfo = shareInfoListener.getShareInfo();
        if (shareInfo != null) {
            ShareUtils.ShareAppInfo appInfo = shareItems.get(position);
            if (appInfo.type == R.drawable.share_icon_more) {
                if (shareType == ShareUtils.SHARE_TYPE_IMG) {
                    // The ShareUtils list is assigned by reference and not copied into shareItems.
                    shareItems = ShareUtils.getInstance().imageShareTargets;
                } else {
                    shareItems = ShareUtils.getInstance().videoShareTargets;
                }
                adapter.notifyDataSetChanged();
            } else {
                // performClick runs the listener given to setCancelOnClickListener before the
                // share starts, so the menu's cancel action happens first.
                cancelButton.performClick();

                // Exactly one URI shares its path; any other count, including zero, goes through
                // shareMultipleFiles with the whole list.
                if (shareInfo.uris.size() == 1) {
                    ShareUtils.getInstance().shareByInstalledApp(appInfo, shareInfo.shareType,
                            shareInfo.uris.get(0).getPath(), shareInfo.text);
                } else {
                    ShareUtils.getInstance().shareMultipleFiles(appInfo, shareInfo.shareType,
                            shareInfo.uris, shareInfo.text);
                }
            }
        }
    }

    public final class ShareViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iconView;
        public TextView textView;

        public ShareViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.share_type_icon);
            textView = itemView.findViewById(R.id.share_type_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // Forwards the holder's current adapter position so the click maps to the item in
                // shareItems.
                itemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public final class ShareAdapter extends RecyclerView.Adapter<ShareViewHolder> {

        @Override
        public void onBindViewHolder(ShareViewHolder holder, int position) {
            ShareUtils.ShareAppInfo appInfo = shareItems.get(position);

            holder.iconView.setImageDrawable(appInfo.appShowIcon);
            holder.textView.setText(appInfo.appShowName);
        }

        @NonNull
        @Override
        public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sharetype_list_item, parent, false);
            ShareViewHolder viewHolder = new ShareViewHolder(view);
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return shareItems.size();
        }
    }

    /**
     * The single-URI constructor wraps it in a one-element list, which sends it down the
     * single-file path in onItemClick.
     */
    public  static  class  ShareInfo {
        public ArrayList<Uri> uris;
        public int shareType;
        public String text;

        public ShareInfo(ArrayList<Uri> uris, int shareType, String text) {
            this.uris = uris;
            this.shareType = shareType;
            this.text = text;
        }

        public ShareInfo(Uri uri, int shareType, String text) {
            ArrayList<Uri> uriList = new ArrayList<>();
            uriList.add(uri);
            this.uris = uriList;
            this.shareType = shareType;
            this.text = text;
        }
    }

    public ShareViewLayout(Context context, AttributeSet attrs, int shareType) {
        super(context, attrs);
        init(context, shareType);
    }

    public ShareViewLayout(Context context, int shareType) {
        super(context);
        init(context, shareType);
    }

    public final synchronized void init(Context context, int shareType) {
        if (initialized) return;
        this.shareType = shareType;
        initialized = true;
        this.context = context;
        shareItems = new ArrayList<>();
        List<ShareUtils.ShareAppInfo> apps = null;
        if (shareType == ShareUtils.SHARE_TYPE_IMG) {
            apps = ShareUtils.getInstance().getImageShareApps();
        } else {
            apps = ShareUtils.getInstance().getVideoShareApps();
        }

        shareItems.addAll(apps);
        // The "more" entry is always appended after the app entries, so it is the last item in the
        // list.
        ShareUtils.ShareAppInfo appInfo = new ShareUtils.ShareAppInfo();
        appInfo.appShowName = context.getString(R.string.share_text_more);
        appInfo.type = R.drawable.share_icon_more;
        appInfo.appShowIcon = context.getDrawable(R.drawable.share_icon_more);
        shareItems.add(appInfo);

        // Passing this as the root attaches the inflated children to this layout, and the returned
        // view is this layout.
        View view = View.inflate(context, R.layout.album_share_bottom_menu_layout, this);
        recyclerView = view.findViewById(R.id.share_type_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adapter = new ShareAdapter();
        recyclerView.setAdapter(adapter);
        cancelButton = view.findViewById(R.id.share_cancel_btn);

        // Routes each holder's click to onItemClick with the adapter position.
        itemClickListener = (v, position) -> {
            onItemClick(v, position);
        };
    }

    /**
     * cancelButton exists only after init, which every constructor calls.
     */
    public void setCancelOnClickListener(OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setShareInfoListenser(ShareInfoListener shareInfoListenser) {
        this.shareInfoListener = shareInfoListenser;
    }

    public interface ShareInfoListener {
        ShareInfo getShareInfo();
    }
}
