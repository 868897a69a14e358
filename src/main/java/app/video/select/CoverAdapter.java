/*
 * Lists image items as thumbnails loaded with Glide; each row's close button removes its item, and
 * a tap on the thumbnail opens LocalImagePagerActivity with every item's path and the tapped
 * index. The items list is exposed publicly and through getItems, so outside changes bypass the
 * adapter's notifications. addItem notifies a single insertion at the end, while both removal
 * methods refresh the whole list.
 */
package app.video.select;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.ui.activity.LocalImagePagerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.recycler.ImageItem;
import com.bumptech.glide.Glide;

public class CoverAdapter extends RecyclerView.Adapter<CoverAdapter.CoverViewHolder> {
    
    public final List<ImageItem> items = new ArrayList<>();
    
    public void addItem(ImageItem imageItem) {
        items.add(imageItem);
        notifyItemInserted(items.size() - 1);
    }
    
    @NonNull
    @Override
    public CoverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_select_cover_item, parent, false);
        return new CoverViewHolder(view);
    }
    
    @SuppressLint({"NotifyDataSetChanged"})
    public void removeItem(ImageItem imageItem) {
        // Removes only the first item equal to the argument, and does nothing when it is absent;
        // the full refresh makes every visible row rebind, which keeps the positions captured in
        // bind current.
        int index = items.indexOf(imageItem);
        if (index > -1) {
            items.remove(index);
            notifyDataSetChanged();
        }
    }
    
    @SuppressLint("NotifyDataSetChanged")
    public void removeItemByPath(String path) {
        // Stops at the first item whose path matches; Objects.equals lets a null path match a null
        // argument.
        for (int pos = 0; pos < items.size(); pos++) {
            if (Objects.equals(items.get(pos).path, path)) {
                items.remove(pos);
                notifyDataSetChanged();
                return;
            }
        }
    }
    
    @Override
    public void onBindViewHolder(@NonNull CoverViewHolder holder, int position) {
        holder.bind(position);
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }
    
    public List<ImageItem> getItems() {
        return items;
    }
    
    public class CoverViewHolder extends RecyclerView.ViewHolder {
        
        public final ImageView thumbView;
        public final ImageView closeView;
        
        public CoverViewHolder(@NonNull View itemView) {
            super(itemView);
            
            thumbView = itemView.findViewById(R.id.iv_video_thumb_image);
            closeView = itemView.findViewById(R.id.iv_close);
        }
        
        public void bind(int adapterPosition) {
            // The listeners capture this position and item at bind time, so they stay right only
            // while rows are rebound after each change, as the removal methods ensure.
            ImageItem imageItem = items.get(adapterPosition);
            closeView.setOnClickListener(v -> onCloseClicked(imageItem, v));
            thumbView.setOnClickListener(v -> openPreview(adapterPosition, v));
            Glide.with(thumbView.getContext()).load(imageItem.path).into(thumbView);
        }
        
        private void onCloseClicked(ImageItem path, View view) {
            removeItem(path);
        }
        
        private void openPreview(int currentPosition, View view) {
            List<ImageItem> covers = getItems();
            // Paths are copied in list order, so img_pos indexes this array.
            String[] paths = new String[covers.size()];
            for (int i = 0; i < covers.size(); i++) {
                paths[i] = covers.get(i).path;
            }
            
            Intent intent = new Intent(thumbView.getContext(), LocalImagePagerActivity.class);
            intent.putExtra("imgs_extr", paths);
            intent.putExtra("img_pos", currentPosition);
            intent.putExtra("from", 6);
            thumbView.getContext().startActivity(intent);
        }
    }
}
