/*
 * Lets the user pick one local video from a four-column grid of thumbnails and returns its path
 * and scaled duration as the activity result. onCreate sizes square cells from the screen width,
 * adds a scroll listener and calls loadData. Each page from the album service passes through
 * filterVideos, which keeps only mp4 and ts names, and then into the adapter. The activity's
 * videos list is the adapter's only data, and a null entry in it stands for the loading row. The
 * loading flag is set after loadMore and cleared in appendMoreVideos, so only one extra page is
 * requested at a time.
 */
package com.dalterex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.TaskUtils;
import app.util.FileUtils2;
import app.share.StringUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.xiaojinzi.component.anno.RouterAnno;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

/**
 * Registers this screen with the router under host app and path select_album.
 */
@RouterAnno(host = "app", path = "select_album")
public class AlbumSimpleActivity extends AbsActionbarActivity
 implements View.OnClickListener {
  /**
   * Side of each square cell in pixels, set in onCreate and applied to every thumbnail on bind.
   */
  public int thumbWidth;
  public int thumbHeight;
  public static final int NUM_COLUMN = 4;
  /** 初始加载的数量 */
  private final static int PAGE_INIT_SIZE = 50;
  /** 每次加载的数量 */
  private final static int PAGE_MORE_SIZE = 50;
  public final int spanCount = NUM_COLUMN;//每行显示的图片个数
  public AlbumService albumService;
  public AlbumAdapter adapter;
  /**
   * Snapshots taken on each scroll event; only the scroll listener reads them.
   */
  public int itemCount;
  public int lastVisiblePosition;
  public boolean loading = false;//是否正在加载更多

  @Override
  public void onClick(View v) {
    if(v.getId() == R.id.btn_back){
      setResult(RESULT_CANCELED, new Intent());
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_album_simple_layout);
    setStatusBar(0, !StringUtils.isEmpty(getString(R.string.status_bar_black)));
    ImageView back = findViewById(R.id.btn_back);
    back.setOnClickListener(this);
    final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    // Integer division drops the remainder: a 1080 px wide screen gives 270 px cells, and so does
    // a 1083 px screen, leaving 3 px unused.
    thumbWidth = thumbHeight = screenWidth/spanCount;
    RecyclerView recyclerView =  findViewById(R.id.simple_album_recyclerView);
    GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new AlbumAdapter(this);
    recyclerView.setAdapter(adapter);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        itemCount = layoutManager.getItemCount();
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        // 这里的spanCount是每行显示的图片个数
        // 当最后可见项的索引大于或等于总项数减去spanCount时，开始加载更多数据
        if (!loading && itemCount <= (lastVisiblePosition + spanCount)) {
          // Example: with 50 items and item 46 last visible, 50 <= 46 + 4 holds, so the next page
          // is requested; loading then stays true until appendMoreVideos clears it, so later
          // scroll events start no second request.
          loadMore();
          loading = true;
        }
      }
    });
    loadData();
  }

  public final void loadData() {
    // Both query methods read albumService, so it has to be set before the async work starts.
    albumService = (AlbumService) DalterexSDK.getModule("module_album");
    TaskUtils.runAsync(this::queryInitialVideos,
       this::showInitialVideos);
  }

  private List<VVideo> queryInitialVideos() {
    // Asks for up to PAGE_INIT_SIZE records; filterVideos may drop some, so the first page can
    // hold fewer than 50 videos.
    List<VVideo> videos = (List<VVideo>) albumService.localResService
      .queryResTopSizeExist(PAGE_INIT_SIZE, 2);
    return filterVideos(videos);
  }

  private void showInitialVideos(List videos) {
    // Removes the last entry when the list is not empty, which drops a loading row added by an
    // earlier loadMore; on the empty list of a first load it does nothing.
    adapter.removeLoadingItem();
    adapter.appendVideos(videos);
  }

  private List<VVideo> queryMoreVideos() {
    // The last entry is the null loading row that loadMore added before starting this query, so
    // size() - 2 is the last loaded video, and its create time is where the next page continues.
    List<VVideo> videos = (List<VVideo>) albumService.localResService
      .queryResMoreSizeExist(PAGE_MORE_SIZE, 2,
      this.videos.get(this.videos.size() - 2).getCreateTime());
    return filterVideos(videos);
  }

  private void appendMoreVideos(List videos){
    adapter.removeLoadingItem();
    adapter.appendVideos(videos);
    // An empty page still clears the flag, so the next scroll near the end asks again.
    loading = false;
  }

  /**
   * The loading row is added before the query starts because queryMoreVideos and appendMoreVideos
   * both expect it to be the last entry.
   */
  public final void loadMore(){
    // 显示加载状态
    adapter.addLoadingItem();
    // 异步加载更多数据
    TaskUtils.runAsync(this::queryMoreVideos, this::appendMoreVideos);

  }

  /**
   * Backing list shared by the activity and AlbumAdapter; a null entry marks the loading row.
   */
  public List<VVideo> videos = new ArrayList<>();

  public final List<VVideo> filterVideos(List<VVideo> videoList){
    List<VVideo> videos = new ArrayList<>();
    for(VVideo video : videoList){
      // Lower-casing makes the match case-insensitive, so CLIP.MP4 passes; any other extension,
      // including none, is skipped.
      String ext = FileUtils2.getExtension(video.getName()).toLowerCase();
      switch (ext){
        case "mp4":
        case "ts":
          videos.add(video);
          break;
      }
    }
    return videos;
  }
  /**
   * Inner class so it can read and change the activity's videos list and cell size; each adapter
   * position is an index into videos.
   */
  public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;

    public AlbumAdapter(Context context){
      this.context = context;
    }
    // 用于将数据绑定到视图上
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      if (holder instanceof ImageViewHolder) {
        // 为项目视图设置数据
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        ViewGroup.LayoutParams lp = imageViewHolder.thumbnail.getLayoutParams();
        // Overrides the size from the item layout with the computed square cell size.
        lp.width = thumbWidth;
        lp.height = thumbHeight;
        imageViewHolder.thumbnail.setLayoutParams(lp);
        VVideo video = videos.get(position);
        Glide.with(context).load(video.getThumbnailPath()).into(imageViewHolder.thumbnail);
        imageViewHolder.video = video;

      } else if (holder instanceof LoadingViewHolder) {
        // 加载项目视图不需要设置数据
      }
    }
    // 用于创建项目视图的ViewHolder
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

      // viewType 0 is what getItemViewType returns for a real video; any other value builds the
      // loading row.
      if (viewType == 0) {
        View view = LayoutInflater.from(context)
          .inflate(R.layout.album_simple_item_image, parent, false);
        return new ImageViewHolder(view);
      } else {
        View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.album_simple_item_loading, parent, false);
        return new LoadingViewHolder(view);
      }
    }
    // 返回数据项的数量
    @Override
    public int getItemCount() {
      return videos.size();
    }

    public void appendVideos(List<VVideo> videos) {
      AlbumSimpleActivity.this.videos.addAll(videos);
      // The new items start at the new size minus the added count: 50 existing plus 30 added gives
      // a range starting at 50 of length 30. The parameter hides the activity's field, hence the
      // qualified name.
      notifyItemRangeInserted(AlbumSimpleActivity.this.videos.size() - videos.size(), videos.size());
    }

    public void addLoadingItem() {
      AlbumSimpleActivity.this.videos.add(null);
      notifyItemInserted(AlbumSimpleActivity.this.videos.size() - 1);
    }

    public void removeLoadingItem() {
      // Removes whatever is last without checking for null, so callers rely on the loading row
      // being the last entry.
      int index = AlbumSimpleActivity.this.videos.size() - 1;
      if (index >= 0) {
        AlbumSimpleActivity.this.videos.remove(index);
        notifyItemRemoved(index);
      }
    }

    // 返回视图的类型
    @Override
    public int getItemViewType(int position) {
      // A null entry is the loading row (type 1) and anything else is an image (type 0), matching
      // onCreateViewHolder.
      return videos.get(position) == null ? 1 : 0;
    }
  }

  // 图片项的ViewHolder
  public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Set on each bind; onClick returns this video.
     */
    public VVideo video;
    public ImageView thumbnail;
    public ImageViewHolder(@NonNull View itemView) {
      super(itemView);
      thumbnail = itemView.findViewById(R.id.imageView);
      thumbnail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      Intent data = new Intent();
      data.putExtra("path", this.video.getLocalUrl());
      // The 1000L factor makes the product a long, so the multiplication is done in long
      // arithmetic.
      data.putExtra("duration", 1000L * video.getDuration());
      AlbumSimpleActivity.this.setResult(RESULT_OK, data);
      // Closes the picker, leaving RESULT_OK with the path and duration for the caller.
      finish();
    }
  }

  /**
   * Needs no activity state, so it is a static nested class; its row is shown while the next page
   * loads.
   */
  public static class LoadingViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;

    public LoadingViewHolder(View itemView) {
      super(itemView);
      progressBar = itemView.findViewById(R.id.progressBar);
    }
  }
}
