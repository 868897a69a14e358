/*
 * Copies a list of remote files one at a time from the device's internal storage to its card
 * through the device router, while showing each file's progress and status. The user can cancel a
 * single waiting file or the whole batch. A background loop and EventBus progress messages write
 * copy status and size into the shared RemoteFile objects. They then post handler codes 0x01,
 * 0x03, 0x04 and 0x05 so the main thread can redraw rows. Rows are located by remote URL through
 * holderMap, which is filled at bind time. finish() raises finishRequested, which stops the loop
 * and message handling, and then resets every file to waiting.
 */
package com.dalterex.app.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.FileLogger;
import app.util.NamedTask;

import app.async.TaskUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalterex.app.R;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.widget.progress.RoundProgressBar;

import app.util2.CollectionUtils;
import app.share.StringUtils;

import app.exit.AppExitManager;
import app.ui2.DialogFactory;
import app.share.DensityUtil;
import app.share.WeakHandler;
import dialog.BaseDialog2;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class FileCopyActivity extends AbsActionbarActivity implements View.OnClickListener {
    private TextView cancelButton, statisInfoText;
    private AbsDeviceRouter deviceRouter;
    private Device device;

    /**
     * copyFinished is set only by handler code 0x04 after the loop has walked the whole list;
     * until then, back and the cancel button ask for confirmation. firstResume makes onResume
     * start the copy task only once.
     */
    private boolean copyFinished = false, firstResume = true;

    private FileListAdapter adapter;
    /**
     * A new list filled from the album service's pending list in setupData; addAll copies
     * references, so the RemoteFile objects and their status changes are shared with that list.
     */
    private List<RemoteFile> fileList;
    /**
     * Maps a file's remote URL to the holder last bound for it, so messages can reach a row and
     * its position without searching fileList. A URL whose row was never bound has no entry, and
     * its updates are skipped until a bind adds one.
     */
    private final Map<String, FileItemHolder> holderMap = new HashMap<>();
    /**
     * Raised by finish(); the copy loop, the router listener's isInterrupt and the album message
     * loop all read it to stop work once the page is closing.
     */
    private boolean finishRequested = false;

    /**
     * Binds one row per fileList entry and chooses between a progress ring and a coloured status
     * label based on copyStatus.
     */
    private class FileListAdapter extends RecyclerView.Adapter<FileItemHolder> {

        @Override
        public void onBindViewHolder(FileItemHolder holder, int position) {
            RemoteFile file = fileList.get(position);
            // Recording the position here lets handler messages call notifyItemChanged for this
            // row later; the map entry for the URL is overwritten on each bind.
            holder.position = position;

            holderMap.put(file.remoteUrl, holder);

            holder.nameText.setText(file.name);
            // A zero size shows a placeholder instead of a formatted size, and also forces the
            // progress below to 0.
            if (file.fileSize == 0) {
                holder.descText.setText(file.datetime + "    -- KB");
            } else {
                holder.descText.setText(file.datetime + "   " + StringUtils.formatFileSize(file.fileSize));
            }

            Glide.with(getBaseContext()).load(file.getThumbnailLocalPath()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.thumbImage);
            // 2: copying
            if (file.copyStatus == 2) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.GONE);
                // Percent copied: 512 of 2048 bytes gives 512*100/2048 = 25; a zero size yields 0
                // instead of dividing by zero.
                holder.progressBar.setProgress(file.fileSize == 0 ? 0 : (int) (file.copySize * 100 / file.fileSize));
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                // 1: waiting, 3: cancelled, 4: done, 5: TF card full, 6 and 7: failed
                if (file.copyStatus == 1) {
                    holder.statusText.setText(getString(R.string.album_file_download_status_wait));
                    holder.statusText.setTextColor(getResources().getColor(R.color.color_theme));
                } else if (file.copyStatus == 3) {
                    holder.statusText.setText(getString(R.string.album_file_download_status_cancel));
                    holder.statusText.setTextColor(getResources().getColor(R.color.color_A0A6B0));
                } else if (file.copyStatus == 4) {
                    holder.statusText.setText(getString(R.string.file_copy_done));
                    holder.statusText.setTextColor(getResources().getColor(R.color.color_A0A6B0));
                } else if (file.copyStatus == 7) {
                    holder.statusText.setText(getString(R.string.file_copy_failed));
                    holder.statusText.setTextColor(getResources().getColor(R.color.color_EB1E1E));
                } else if (file.copyStatus == 5) {
                    holder.statusText.setText(getString(R.string.file_copy_full_tf));
                    holder.statusText.setTextColor(getResources().getColor(R.color.color_EB1E1E));
                } else if (file.copyStatus == 6) {
                    holder.statusText.setText(getString(R.string.file_copy_failed));
                    holder.statusText.setTextColor(getResources().getColor(R.color.color_EB1E1E));
                } else {
                    holder.statusText.setText(getString(R.string.file_copy_failed));
                    holder.statusText.setTextColor(getResources().getColor(R.color.color_EB1E1E));
                }
            }
        }

        @NonNull
        @Override
        public FileItemHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // attachToRoot is false because RecyclerView adds the row view itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.file_download_list_item, viewGroup, false);
            return new FileItemHolder(view);
        }

        @Override
        public int getItemCount() {
            return fileList.size();
        }
    }

    private class FileItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbImage;
        public TextView nameText, descText, statusText;
        public RoundProgressBar progressBar;
        /**
         * Stays -1 until the first bind sets it.
         */
        int position = -1;

        public FileItemHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.down_file_thumb);
            nameText = itemView.findViewById(R.id.down_file_name);
            descText = itemView.findViewById(R.id.down_file_des);
            statusText = itemView.findViewById(R.id.down_file_status_text);
            progressBar = itemView.findViewById(R.id.download_progress);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A negative value means the holder has no current adapter position, so no dialog is
            // shown.
            int position = getAdapterPosition();
            if (position >= 0) {
                showCancelSingleFileDialog(position);
            }
        }

    }

    /**
     * Offers to cancel one file only while it is still waiting (status 1); clicks on copying,
     * finished, failed or cancelled rows do nothing.
     */
    private void showCancelSingleFileDialog(int position) {
        final RemoteFile file = fileList.get(position);
        if (file.copyStatus != 1) {
            return;
        }
        final BaseDialog2 dialog = DialogFactory.createTwoButtonDialog(this,
                getString(R.string.file_copy_cancel_confirm), "cacel_down_DLG");
        dialog.setFirstButtonText(getString(R.string.album_file_download_abort_cancel));
        dialog.setSecondButtonText(getString(R.string.album_file_download_confirm_cancel));
        dialog.setSecondButtonListener(v -> {
            dialog.dismiss();
            // Status is checked again on confirm because the copy loop may have started this file
            // while the dialog was open. Status 3 makes the loop skip the file.
            if (file.copyStatus == 1) {
                file.copyStatus = 3;
                FileItemHolder holder = holderMap.get(file.remoteUrl);
                if (holder != null) {
                    adapter.notifyItemChanged(holder.position);
                }
            }
        });
        dialog.showForActivity(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlbumMsgReceiveMsg(AlbumEBusMsg msg) {
        // Only album message RESOURCE_REMOTE_FILE_COPY_STATUS carries per-file copy progress. It is ignored once the
        // activity is going away.
        if (isDestroyed() || isFinishing() || msg.msgId != AlbumEBusMsg.RESOURCE_REMOTE_FILE_COPY_STATUS) {
            return;
        }
        if (CollectionUtils.isEmpty(fileList)) {
            return;
        }
        // Every file whose remote URL equals the message's filename is updated, not just the first
        // one.
        for (RemoteFile file : fileList) {
            if (finishRequested) {
                return;
            }
            JSONObject param = (JSONObject) msg.param;
            if (!Objects.equals(param.optString("filename"), file.remoteUrl)) {
                continue;
            }
            int status = param.optInt("status", -1);
            int progress = param.optInt("progress");
            // Status 0 is progress: with fileSize 1000 and progress 40, copySize becomes 400 and
            // the ring shows 40. Progress of 100 or more marks the file done (4).
            if (status == 0) {
                Message message = Message.obtain();
                message.what = 0x01;
                file.copySize = file.fileSize * progress / 100L;
                file.copyStatus = progress >= 100 ? 4 : file.copyStatus;
                message.obj = file;
                handler.sendMessage(message);
            } else if (status == 1) {
                file.copyStatus = 5;
            } else {
                file.copyStatus = 7;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMsgReceive(final CameraEBusMsg<?> message) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Camera message DEVICE_DISCONNECTED closes the page, which also stops the copy loop through
        // finishRequested.
        if (message.msgId == CameraEBusMsg.DEVICE_DISCONNECTED) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_copy_layout);
        String color = getString(R.string.status_bar_black);
        // The flag passed to setStatusBar is true when the resource string is not blank.
        boolean isBlack = StringUtils.isBlank(color);
        setStatusBar(0, !isBlack);
        // Registered here and unregistered in onDestroy, so both subscriber methods receive
        // messages only between those calls.
        EventBus.getDefault().register(this);
        // The device captured here is used for every copy and for the batch cancel request.
        device = DalterexSDK.getModule(CameraService.class).curConnectedDevice;

        // setupViews must run first, because setupData writes the statistics into the view it
        // looks up.
        setupViews();
        setupData();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppExitManager.getInstance().addActivity(this);
        DensityUtil.adapt(this);
        // The copy task starts only on the first resume; later resumes redraw every row from the
        // current statuses.
        if (firstResume) {
            firstResume = false;
            // Runs on its own thread: for each file it posts 0x03, runs the copy, stores the
            // returned status and posts 0x05. It posts 0x04 after the last file.
            new NamedTask("COPY_FILE") {
                @Override
                public void vrun() {
                    // copySize receives the bytes copied so far and posts 0x01 for the ring;
                    // isInterrupt gives the router finishRequested so it can tell when the page
                    // has closed.
                    AbsDeviceRouter.ICopyTfFileListener listener = new AbsDeviceRouter.ICopyTfFileListener() {

                        @Override
                        public void copySize(RemoteFile obj, long copySize) {
                            Message message = Message.obtain();
                            message.what = 0x01;
                            obj.copySize = copySize;
                            message.obj = obj;
                            handler.sendMessage(message);
                        }

                        @Override
                        public boolean isInterrupt() {
                            return finishRequested;
                        }
                    };
                    int doneNumber = 0;
                    for (RemoteFile file : fileList) {
                        if (finishRequested) {
                            return;
                        }
                        // Files cancelled from the row dialog keep status 3 and are not copied.
                        if (file.copyStatus == 3) {
                            continue;
                        }
                        // Copying status and zero size are set before 0x03 is posted, so the
                        // redrawn row shows an empty progress ring.
                        file.copyStatus = 2;
                        file.copySize = 0;
                        Message message = Message.obtain();
                        message.what = 0x03;
                        message.obj = file;
                        handler.sendMessage(message);

                        // The returned code becomes the file's status and drives its row label;
                        // only 4 counts toward the done total.
                        int ret = deviceRouter.emmcCopy2SdCard(device, file, listener);
                        file.copyStatus = ret;
                        FileLogger.verbose(FileCopyActivity.this.tag, "copy file " + file.remoteUrl + ", ret :" + ret);
                        if (ret == 4) {
                            doneNumber++;
                        }
                        Message tmp = Message.obtain();
                        tmp.obj = file;
                        tmp.what = 0x05;
                        // arg1 carries the running done count; for example, after three files with
                        // two successes, the statistics show 2 out of the list size.
                        tmp.arg1 = doneNumber;
                        handler.sendMessage(tmp);
                    }

                    // Reached only when finishRequested did not end the loop early; 0x04 marks the
                    // batch finished.
                    Message message = Message.obtain();
                    message.what = 0x04;
                    handler.sendMessage(message);
                }
            }.start();
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from calling the subscriber methods on a destroyed page.
        AppExitManager.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
    }

    private void setupData() {
        //noinspection ConstantConditions
        AlbumService albumService = DalterexSDK.getModule(AlbumService.class);
        //noinspection ConstantConditions
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        deviceRouter = cameraService.deviceRouter;
        // The initial statistics show 0 done out of the list size.
        fileList = new ArrayList<>();
        fileList.addAll(albumService.remoteResService.tmpDownFileList);
        statisInfoText.setText(MessageFormat.format(getString(R.string.file_copy_statis), 0, fileList.size()));
    }

    private void setupViews() {
        cancelButton = findViewById(R.id.copy_cancel_btn);
        statisInfoText = findViewById(R.id.copy_statis_info);
        RecyclerView fileListView = findViewById(R.id.copy_file_listview);
        fileListView.setLayoutManager(new LinearLayoutManager(this));
        fileListView.setAdapter(adapter = new FileListAdapter());
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // While copying, back asks for confirmation instead of leaving.
        if (copyFinished) {
            super.onBackPressed();
        } else {
            showCancelCopyDialog();
        }
    }

    @Override
    public void finish() {
        // The flag is raised first so the loop and listener stop. After that, every file in the
        // list, finished or not, is set back to waiting (1).
        finishRequested = true;
        super.finish();
        for (RemoteFile file : fileList) {
            file.copyStatus = 1;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.copy_cancel_btn) {
            // After the batch is done, the button (now showing the done text) closes the page
            // without asking.
            if (copyFinished) {
                finish();
            } else {
                showCancelCopyDialog();
            }
        }
    }

    /**
     * On confirm, a loading indicator is shown while the router's cancel request runs through
     * TaskUtils.runAsync. The result callback then hides the indicator, dismisses the dialog and
     * finishes the page, whatever the router returned.
     */
    private void showCancelCopyDialog() {
        final BaseDialog2 dialog = DialogFactory.createTwoButtonDialog(this,
                getString(R.string.file_copy_cancel_confirm), "cancel_copy_DLG");
        dialog.setFirstButtonText(getString(R.string.album_file_download_abort_cancel));
        dialog.setSecondButtonText(getString(R.string.album_file_download_confirm_cancel));
        dialog.setSecondButtonColor(R.color.color_front_warn);
        dialog.setSecondButtonListener(v -> {
            showLoading(10); // 显示 loading
            TaskUtils.runAsync(() -> {
                return cancelEMMCCopy(); // 返回通信结果
            }, result -> {
                dismissLoading(); // 隐藏 loading
                dialog.dismiss(); // 关闭弹窗
                finish(); // 关闭页面
            });
        });
        dialog.showForActivity(this);
    }

    /**
     * Returns the router's result boxed so it can be passed to the async result callback.
     */
    private Integer cancelEMMCCopy() {
        int ret = deviceRouter.cancelEMMCCopy2SdCard(device);
        return ret;
    }

    /**
     * Passes each message to onHandlerMessage, so updates posted from the copy thread are applied
     * through this handler.
     */
    private final WeakHandler<FileCopyActivity> handler = new WeakHandler<FileCopyActivity>(this) {

        @Override
        public void handleMessage(Message msg) {
            onHandlerMessage(msg);
        }
    };

    @Override
    public void onHandlerMessage(Message msg) {
        switch (msg.what) {
            // Code 0x01 updates only the progress ring without rebinding the row, using the same
            // percent formula as the adapter.
            case 0x01: {
                // 进度
                RemoteFile obj = (RemoteFile) msg.obj;
                FileItemHolder holder = holderMap.get(obj.remoteUrl);
                if (holder != null) {
                    int progress = obj.fileSize == 0 ? 0 : (int) (obj.copySize * 100 / obj.fileSize);
                    holder.progressBar.setProgress(progress);
                    FileLogger.verbose(tag, holder.position + " setProgress:" + progress + "/100 ");
                }
                break;
            }
            // Code 0x03 marks a file that has started copying; rebinding switches its row from the
            // label to the progress ring.
            case 0x03: {
                RemoteFile obj = (RemoteFile) msg.obj;
                FileItemHolder holder = holderMap.get(obj.remoteUrl);
                if (holder != null) {
                    adapter.notifyItemChanged(holder.position);
                    FileLogger.verbose(tag, "notifyItemChanged:" + holder.position);
                }
                break;
            }
            case 0x04: {
                // 完成
                handler.getTarget().copyFinished = true;
                cancelButton.setText(getString(R.string.comm_btn_done));
                break;
            }
            // Code 0x05 rebinds the row to show the file's final status and sets the statistics to
            // arg1 done out of the list size.
            case 0x05: {
                // 状态更新
                RemoteFile obj = (RemoteFile) msg.obj;
                FileItemHolder holder = holderMap.get(obj.remoteUrl);
                if (holder != null) {
                    adapter.notifyItemChanged(holder.position);
                }
                statisInfoText.setText(MessageFormat.format(getString(R.string.file_copy_statis), msg.arg1, fileList.size()));
                break;
            }
        }
    }
}
