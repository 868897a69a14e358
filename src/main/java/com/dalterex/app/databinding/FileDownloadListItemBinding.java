/*
 * Holds typed references to the five child views of one file download list row: three TextViews,
 * an ImageView and a RoundProgressBar under a LinearLayout root. Both inflate overloads end in
 * bind. bind resolves each child by id in a fixed order and builds the binding only if all of them
 * are found; otherwise it throws, naming the first id it could not find. The fields are final and
 * are set once in the constructor.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.progress.RoundProgressBar;

public final class FileDownloadListItemBinding implements ViewBinding {
  /**
   * Root of the row layout and the view getRoot returns; bind fills it by casting the view it is
   * given to LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView downFileDes;

  @NonNull
  public final TextView downFileName;

  @NonNull
  public final TextView downFileStatusText;

  @NonNull
  public final ImageView downFileThumb;

  @NonNull
  public final RoundProgressBar downloadProgress;

  public FileDownloadListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView downFileDes, @NonNull TextView downFileName,
      @NonNull TextView downFileStatusText, @NonNull ImageView downFileThumb,
      @NonNull RoundProgressBar downloadProgress) {
    this.rootView = rootView;
    this.downFileDes = downFileDes;
    this.downFileName = downFileName;
    this.downFileStatusText = downFileStatusText;
    this.downFileThumb = downFileThumb;
    this.downloadProgress = downloadProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileDownloadListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileDownloadListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent, when given, only supplies layout
    // params; attaching on request happens separately in addView before binding.
    View root = inflater.inflate(R.layout.file_download_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileDownloadListItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below, reporting its id.
    int id;
    // Lookups run in field order and the first null stops the search; if down_file_des is found
    // but down_file_name is not, id still holds R.id.down_file_name and that is the name the
    // exception reports.
    missingId: {
      id = R.id.down_file_des;
      TextView downFileDes = ViewBindings.findChildViewById(rootView, id);
      if (downFileDes == null) {
        break missingId;
      }

      id = R.id.down_file_name;
      TextView downFileName = ViewBindings.findChildViewById(rootView, id);
      if (downFileName == null) {
        break missingId;
      }

      id = R.id.down_file_status_text;
      TextView downFileStatusText = ViewBindings.findChildViewById(rootView, id);
      if (downFileStatusText == null) {
        break missingId;
      }

      id = R.id.down_file_thumb;
      ImageView downFileThumb = ViewBindings.findChildViewById(rootView, id);
      if (downFileThumb == null) {
        break missingId;
      }

      id = R.id.download_progress;
      RoundProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or this cast throws ClassCastException even though
      // every child was found.
      return new FileDownloadListItemBinding((LinearLayout) rootView, downFileDes, downFileName,
          downFileStatusText, downFileThumb, downloadProgress);
    }
    // Reached only through a break, so id is the id whose lookup returned null; getResourceName
    // turns it into a full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
