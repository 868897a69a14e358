/*
 * Shows the camera files queued for download, starts downloading them and tracks each file's
 * progress and status until every file reaches an end state. loadFiles copies the album service's
 * pending list into remoteFiles. On the first onResume a background task switches the device to
 * work mode 2 and then calls startDownload, which hands that list to the download manager and
 * registers downloadListener. The listener turns each callback into a handler message, and
 * onHandlerMessage updates rows on the main thread through viewHolders, which the adapter fills
 * with the holder bound for each remoteUrl. Leaving the screen through finish cancels every file
 * that has not yet reached an end state.
 */
package com.dalterex.app.ui.activity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.AsyncTask2;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.camera.capability.OemUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.listener.FileDonwloadListener;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.widget.progress.RoundProgressBar;

import dialog.BaseDialog2;
import dialog.WaitingDialog;

import app.error.ApiException;


import app.exit.AppExitManager;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import app.share.DensityUtil;
import app.share.WeakHandler;

import app.share.StringUtils;

import app.ui2.DialogFactory;

import app.util.FileLogger;
import app.util.NamedTask;
import app.util.ThreadUtils;

/**
 * 文件下载
 */

public class FileDownloadActivity extends AbsActionbarActivity implements View.OnClickListener{
    /**
     * Copy of the service's pending list made in loadFiles. Adapter positions, the counts in
     * updateDownloadStatus and cancellation in finish all read this list, and this same list
     * object is passed to downloadFile.
     */
    public List<RemoteFile> remoteFiles;
    public AlbumService albumService;
    public FileListAdapter fileAdapter;

    public RecyclerView fileListView;

    public TextView statisInfo;
    public TextView cancelButton;
    public Device device;
    //是否下载完成
    public boolean downloadFinished =false;
    /**
     * Ensures the mode switch and the download start run only once, on the first onResume; later
     * resumes only redraw the rows.
     */
    public boolean firstResume = true;
    /**
     * Maps remoteUrl to the holder most recently bound for that file, so a progress or status
     * message can find its row. Holders are recycled, so the same holder can also sit under an
     * earlier file's url while it shows another file.
     */
    public final Map<String,FileViewHolder> viewHolders = new HashMap<>();

    /**
     * Listener callbacks arrive off the UI thread. Every view update is posted through this
     * handler so that onHandlerMessage runs on the main thread.
     */
    @SuppressLint("HandlerLeak")
    public WeakHandler<FileDownloadActivity> handler = new WeakHandler<FileDownloadActivity>(this) {
        @Override
        public void handleMessage(Message msg) {
            onHandlerMessage(msg);
        }
    };

    /**
     * Turns download manager callbacks into handler messages: what 1 reports byte progress and
     * what 2 redraws one file's row. Error, finish and stop callbacks also recount all files.
     */
    public final FileDonwloadListener downloadListener = new FileDonwloadListener() {
        @Override
        public boolean isInterrupt(RemoteFile file) {
            // Never asks the manager to interrupt a file; cancellation goes through
            // cancelDownloadFile and cancelDownloadFiles instead.
            return false;
        }

        @Override
        public void onStart(RemoteFile remoteFile, long needFreeSpace) {
            // The file travels in obj so that the handler can look up its row by remoteUrl.
            Message msg =Message.obtain();
            msg.what=2;
            msg.obj =remoteFile;
            handler.sendMessage(msg);
        }

        @Override
        public void onDownloadSize(RemoteFile remoteFile, long needFreeSpace) {
            Message msg =Message.obtain();
            msg.what=1;
            msg.obj =remoteFile;
            handler.sendMessage(msg);
        }

        @Override
        public void onDownError(RemoteFile remoteFile, ApiException apiException) {
            Message msg =Message.obtain();
            msg.what=2;
            msg.obj =remoteFile;
            handler.sendMessage(msg);
            FileLogger.verbose(tag, "onDownError:" + remoteFile.remoteUrl);
            // The row refresh is posted before the recount's messages, and all of them go to the
            // same handler, so the row is redrawn before the totals change.
            updateDownloadStatus();
        }

        @Override
        public void onFinish(RemoteFile remoteFile) {
            Message msg =Message.obtain();
            msg.what=2;
            msg.obj =remoteFile;
            handler.sendMessage(msg);
            updateDownloadStatus();
        }

        @Override
        public void onStopped(RemoteFile remoteFile) {
            Message msg =Message.obtain();
            msg.what=2;
            msg.obj =remoteFile;
            handler.sendMessage(msg);
            updateDownloadStatus();
        }
    };

    /**
     * Cancels every file whose status is not 4, 3 or 5 before closing; the adapter labels these as
     * downloaded, cancelled and failed. For example, with statuses 4, 4, 2, 1, 5, the two files in
     * status 2 and status 1 are cancelled.
     */
    @Override
    public void finish() {
        List<RemoteFile> filesToCancel = new ArrayList<>();
        for(RemoteFile f: remoteFiles){
            if(f.downStatus!= 4 &&
                    f.downStatus!= 3 &&
                    f.downStatus!= 5){
                filesToCancel.add(f);
                FileLogger.verbose(tag, "to cancel file count:" + filesToCancel.size());
            }
        }

        if(filesToCancel.size()>0){
            // For devType 8, the cancel call runs on a background task that then sleeps 3000 ms,
            // with a waiting dialog on screen, before the screen closes. Other device types cancel
            // on the calling thread and close at once.
            if(this.device.devType==8){
                waitingDialog = WaitingDialog.showWaiting(this,getString(R.string.comm_wait_simple), true);
                waitingDialog.showTimed(this, 15);
                new AsyncTask2<Object,Boolean>("icatch_wait_cancel_down"){

                    @Override
                    public Boolean doInBackground(Object param) {
                        albumService.cameraDownloadMgr.cancelDownloadFiles(filesToCancel);
                        ThreadUtils.sleep(3000);
                        return true;
                    }

                    @Override
                    public void onPostExecute(Boolean result) {
                        waitingDialog.dismiss();
                        // Calls the superclass finish directly, because calling this override
                        // again would rerun the scan for files to cancel.
                        FileDownloadActivity.super.finish();
                    }
                }.execute();
            }else {
                albumService.cameraDownloadMgr.cancelDownloadFiles(filesToCancel);
                super.finish();
            }
        }else {
            super.finish();
        }
    }

    @Override
    public void onActionBack(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Once every file has ended, nothing is left to cancel, so the normal back behaviour
        // applies.
        if(downloadFinished){
            super.onBackPressed();
        }else {
            showCancelDialog();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.download_cancel_btn){
            if(downloadFinished){
                finish();
            }else {
                showCancelDialog();
            }
        }
    }

    /**
     * Asks before leaving while downloads are still pending; confirming calls finish, which
     * cancels the unfinished files. For devType 4 the message and the confirm label use different
     * strings. openFile builds the same dialog for a single file.
     */
    public final void showCancelDialog(){
        String message = getString(R.string.album_file_download_cancel_confirm);
        String confirmText = getString(R.string.album_file_download_confirm_cancel);
        if(this.device.devType == 4){
            message = getString(R.string.album_file_download_end_confirm);
            confirmText = getString(R.string.comm_btn_confirm);
        }
        BaseDialog2 confirmDialog = DialogFactory.createTwoButtonDialog(this,message
                ,"cacel_down_DLG");
        confirmDialog.setFirstButtonText(getString(R.string.album_file_download_abort_cancel));
        confirmDialog.setSecondButtonText(confirmText);
        confirmDialog.setSecondButtonColor(R.color.color_front_warn);
        confirmDialog.setSecondButtonListener(view -> {
            confirmDialog.dismiss();
            finish();
        });
        confirmDialog.showForActivity(FileDownloadActivity.this);
    }

    //统计下载状态
    public final void updateDownloadStatus(){
        boolean finish =true;
        int downedCount = 0;
        for(RemoteFile f: remoteFiles){
            if(f.downStatus== 4 ||
                    f.downStatus== 3 ||
                    f.downStatus== 5){
                if(f.downStatus== 4){
                    downedCount++;
                }
            }else{
                finish =false;
            }
        }

        // Goes through the handler because this method is called from listener callbacks, which
        // run off the UI thread.
        Message countMsg =Message.obtain();
        countMsg.what=4;
        countMsg.arg1 =downedCount;
        handler.sendMessage(countMsg);

        if(finish) {
            Message msg =Message.obtain();
            msg.what=3;
            handler.sendMessage(msg);
        }
    }

    /**
     * Registers for EventBus messages and takes the device that is connected now. initViews must
     * run before loadFiles, because loadFiles writes into statisInfo.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_download_layout);
        String statBarColor = getString(R.string.status_bar_black);
        // The second argument is true only when the status_bar_black string is not blank.
        setStatusBar(0, !StringUtils.isBlank(statBarColor));
        EventBus.getDefault().register(this);
        device = DalterexSDK.getModule(CameraService.class).curConnectedDevice;
        initViews();
        loadFiles();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppExitManager.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
        // albumService was set in loadFiles during onCreate. This removes the listener that
        // startDownload registered.
        albumService.cameraDownloadMgr.unRegisterFileDonwloadListener(downloadListener);
    }

    //设备消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMsgReceive(CameraEBusMsg msg) {
        // Ignores events that arrive after closing has begun, so that a disconnect during the
        // devType 8 wait does not call finish again.
        if(this.isDestroyed() || isFinishing()){
            return;
        }
        // A disconnect closes the screen through the finish override, which first cancels any
        // pending files.
        if (msg.msgId == CameraEBusMsg.DEVICE_DISCONNECTED) {
            finish();
        }
    }

    //相册消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(AlbumEBusMsg msg) {
        if(this.isDestroyed() || isFinishing()){
            return;
        }
        FileLogger.verbose(this.tag, "[[eventBus]], new msg received:" + msg.msgId);
        switch (msg.msgId){
            // A finished thumbnail download redraws every row, so that Glide loads the new file
            // from getThumbnailLocalPath.
            case AlbumEBusMsg.LOACL_RESOURCE_THUMB_DOWNLOAD_FINISH:
                if(fileAdapter!=null){
                    fileAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppExitManager.getInstance().addActivity(this);
        DensityUtil.adapt(this);

        if (firstResume) {
            firstResume = false;

            // The mode switch and startDownload run one after the other on this named thread. The
            // download therefore starts only after swithchWorkMode returns, and never on the main
            // thread.
            new NamedTask("SWITCH_PLAYBACK") {
                @Override
                public void vrun() {
                    //切换到回放模式
                    DalterexSDK.getModule(CameraService.class).swithchWorkMode(device, 2);
                    startDownload();
                }
            }.start();
        } else {
            // Later resumes redraw every row from the current file statuses.
            if(fileAdapter!=null){
                fileAdapter.notifyDataSetChanged();
            }
        }
    }

    /*
     * 加载文件
     */
    public final void loadFiles(){
        // addAll copies the references into a new list, so later changes to tmpDownFileList do not
        // shift the positions used here. The counter starts at 0 of the total.
        albumService =DalterexSDK.getModule(AlbumService.class);
        remoteFiles =new ArrayList<>();
        remoteFiles.addAll(albumService.remoteResService.tmpDownFileList);
        statisInfo.setText(MessageFormat.format(getString(R.string.album_file_download_statis), 0,remoteFiles.size()));
    }

    /**
     * 初始化view
     */
    public final void initViews(){
        cancelButton =(TextView)findViewById(R.id.download_cancel_btn);
        statisInfo =(TextView)findViewById(R.id.down_statis_info);
        fileListView = (RecyclerView)findViewById(R.id.dowload_file_listview);
        fileListView.setLayoutManager(new LinearLayoutManager(this));
        fileAdapter = new FileListAdapter();
        fileListView.setAdapter(fileAdapter);

        cancelButton.setOnClickListener(this);
    }


    /**
     * Opens a file in status 4 in a viewer, or offers to cancel a file in status 2. Any other
     * status is only logged.
     */
    public final void openFile(int position){
        RemoteFile file =remoteFiles.get(position);
        if(4 == file.downStatus){
            File localFile = new File(file.downloadPath);

            // The downloaded file may have been deleted since, in which case a notice is shown
            // instead.
            if(!localFile.exists()){
                showInfo(R.string.album_con_deleted_file);
                return;
            }
            if(OemUtils.isAppMode(AppMode.kycam2)){
                // kycam2 不在此打开已下载文件
            }else {
                // Builds viewer lists from every downloaded file that has a localFile: mediaType 1
                // goes to the image URL list and mediaType 2 to the video list. For example, with
                // downloaded image A, video B and image C, tapping C gives an image list of A and
                // C and a start position of 1.
                ArrayList<VBaseFile> videofilesList = new ArrayList<>();
                List<String> imageUrllist = new ArrayList<>();
                for (RemoteFile f : remoteFiles) {
                    if (f.downStatus == 4 && f.localFile != null) {
                        if (1 == f.mediaType) {
                            imageUrllist.add(f.localFile.getLocalUrl());
                        } else if (2 == f.mediaType) {
                            videofilesList.add(f.localFile);
                        }
                    }
                }

                // indexOf relies on equals of VBaseFile. A file that is not in the video list
                // gives -1 and goes on to the image lookup. A file that is in neither list opens
                // nothing.
                int videoPosition = videofilesList.indexOf(file.localFile);
                if (videoPosition >= 0) {
                    Intent intent = new Intent(FileDownloadActivity.this, LocalVideoPlayerActivity.class);
                    Bundle extras = new Bundle();
                    extras.putSerializable("filelist", videofilesList);
                    extras.putInt("img_pos", videoPosition);
                    intent.putExtras(extras);
                    startActivity(intent);
                } else {
                    int imagePosition = file.localFile == null ? -1 : imageUrllist.indexOf(file.localFile.getLocalUrl());
                    if (imagePosition >= 0) {
                        Intent intent = new Intent(FileDownloadActivity.this, LocalImagePagerActivity.class);
                        Bundle extras = new Bundle();
                        extras.putStringArray("imgs_extr", imageUrllist.toArray(new String[imageUrllist.size()]));
                        extras.putInt("img_pos", imagePosition);
                        intent.putExtras(extras);
                        startActivity(intent);
                    }
                }
            }

        }else if(2 == file.downStatus){
            String message = getString(R.string.album_file_download_cancel_confirm);
            String confirmText = getString(R.string.album_file_download_confirm_cancel);
            if(this.device.devType == 4){
                message = getString(R.string.album_file_download_end_confirm);
                confirmText = getString(R.string.comm_btn_confirm);
            }
            BaseDialog2 confirmDialog = DialogFactory.createTwoButtonDialog(this,message,
                    "cacel_down_DLG");
            confirmDialog.setFirstButtonText(getString(R.string.album_file_download_abort_cancel));
            confirmDialog.setSecondButtonText(confirmText);
            confirmDialog.setSecondButtonColor(R.color.color_front_warn);
            confirmDialog.setSecondButtonListener(view -> {
                confirmDialog.dismiss();
                // Cancels the file at the position captured when the dialog was built; nothing in
                // this class reorders remoteFiles.
                albumService.cameraDownloadMgr.cancelDownloadFile(remoteFiles.get(position));
            });
            confirmDialog.showForActivity(FileDownloadActivity.this);
        }else {
            FileLogger.error(tag, "file.downStatus = " + file.downStatus);
        }

    }

    /*
     * 开始下载
     */
    public final void startDownload(){
        // With an empty list, no download starts and no listener is registered, so no callbacks
        // arrive and downloadFinished stays false.
        if(remoteFiles.isEmpty()){
            return;
        }
        //下载文件
        albumService.cameraDownloadMgr.downloadFile(remoteFiles,true, true);
        albumService.cameraDownloadMgr.registerFileDonwloadListener(downloadListener);
    }

    @Override
    public void onHandlerMessage(Message msg) {
        // Runs on the main thread. Message 1 updates one row's progress ring, 2 rebinds one row, 3
        // marks every file as ended, and 4 shows the downloaded count carried in arg1.
        switch (msg.what){
            case 1:
                //下载进度
                RemoteFile file =(RemoteFile)msg.obj;
                FileViewHolder holder =viewHolders.get(file.remoteUrl);
                if(holder!=null) {
                    // A zero fileSize is skipped to avoid dividing by zero. Progress is a
                    // truncated percentage: 2,500,000 of 10,000,000 bytes gives 25.
                    if (file.fileSize > 0){
                        int progress = (int)(file.downedSize*100/file.fileSize);
                        holder.progressBar.setProgress(progress);
                        FileLogger.verbose(this.tag, holder.position + " setProgress:"+progress+"/100 ");
                    }
                }
                break;
            case 2:
                //文件状态变化，刷新对应条目
                RemoteFile changedFile =(RemoteFile)msg.obj;
                FileViewHolder changedHolder = viewHolders.get(changedFile.remoteUrl);
                if(changedHolder!=null) {
                    // Uses the position stored in the holder at its last bind rather than looking
                    // the file up in remoteFiles.
                    fileAdapter.notifyItemChanged(changedHolder.position);
                    FileLogger.verbose(this.tag, "notifyItemChanged:" + changedHolder.position);
                }
                break;
            case 3:
                //当前下载任务结束，更改文字
                handler.getTarget().downloadFinished = true;
                // The cancel button now reads as done, and onClick then closes without a dialog.
                cancelButton.setText(getString(R.string.comm_btn_done));
                break;
            case 4:
                statisInfo.setText(MessageFormat.format(
                        getString(R.string.album_file_download_statis),msg.arg1,remoteFiles.size()));
                break;
            default:
                break;
        }
    }

    /*
     * 适配器
     */
    public final class FileListAdapter extends RecyclerView.Adapter<FileViewHolder> {

        /**
         * Stores the position and registers the holder under the file's remoteUrl, so that
         * messages 1 and 2 can reach this row.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(FileViewHolder holder, int position) {
            RemoteFile file =remoteFiles.get(position);
            holder.position=position;
            viewHolders.put(file.remoteUrl,holder);
            holder.nameText.setText(file.name);
            // A file size of 0 means no size is known, so a placeholder is shown.
            if(file.fileSize==0){
                holder.descText.setText(file.datetime+"    -- KB");
            }else {
                holder.descText.setText(file.datetime + "   "+StringUtils.formatFileSize(file.fileSize));
            }

            Glide.with(getBaseContext())
                    .load(file.getThumbnailLocalPath())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(holder.thumb);

            // Status 2 shows the progress ring, and every other status shows a coloured label. A
            // status outside 1, 3, 4, 5 and 6 keeps whatever label text the recycled row last had.
            if(file.downStatus!= 2){
                holder.progressBar.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                if(file.downStatus== 1){
                    holder.statusText.setText(getString(R.string.album_file_download_status_wait));
                    holder.statusText.setTextColor(ContextCompat.getColor(FileDownloadActivity.this,R.color.color_theme));
                }else if(file.downStatus== 3){
                    holder.statusText.setText(getString(R.string.album_file_download_status_cancel));
                    holder.statusText.setTextColor(ContextCompat.getColor(FileDownloadActivity.this,R.color.color_A0A6B0));
                }else if(file.downStatus== 4){
                    holder.statusText.setText(getString(R.string.album_file_download_status_down));
                    holder.statusText.setTextColor(ContextCompat.getColor(FileDownloadActivity.this,R.color.color_A0A6B0));

                    // A file that has finished downloading shows its local name in place of the
                    // remote name.
                    if(file.isDownloaded()){
                        holder.nameText.setText(file.localFile.getName());
                    }

                }else if(file.downStatus== 5){
                    holder.statusText.setText(getString(R.string.album_file_download_status_failed));
                    holder.statusText.setTextColor(ContextCompat.getColor(FileDownloadActivity.this,R.color.color_EB1E1E));
                }else if(file.downStatus ==6){
                    holder.statusText.setText(getString(R.string.album_file_download_status_analyzing));
                    holder.statusText.setTextColor(ContextCompat.getColor(FileDownloadActivity.this,R.color.color_theme));
                }
            }else {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.GONE);
                if (file.fileSize > 0) {
                    int progress =(int)(file.downedSize*100/file.fileSize);
                    holder.progressBar.setProgress(progress);
                }
            }
        }


        /**
         * Each row inflates file_download_list_item and attaches its own click listener in the
         * holder's constructor.
         */
        @NonNull
        @Override
        public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_download_list_item, parent, false);

            return new FileViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // The row count follows remoteFiles, which loadFiles fills before the first layout.
            return remoteFiles.size();
        }

    }

    /**
     * Holds one row's views. position is the adapter position at the last bind and is -1 before
     * any bind; clicks use getAdapterPosition instead.
     */
    public final class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumb;
        public TextView nameText;
        public TextView descText;
        public TextView statusText;
        public RoundProgressBar progressBar;
        public int position =-1;


        public FileViewHolder(View view) {
            super(view);
            thumb =(ImageView) view.findViewById(R.id.down_file_thumb);
            nameText = view.findViewById(R.id.down_file_name);
            descText = view.findViewById(R.id.down_file_des);
            statusText =(TextView) view.findViewById(R.id.down_file_status_text);
            progressBar = (RoundProgressBar)view.findViewById(R.id.download_progress);
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            int curPosition=getAdapterPosition();

            // getAdapterPosition returns -1 when the row has no current position, for example
            // while a layout change is pending; such a click is only logged.
            if(curPosition>=0){
                openFile(curPosition);
            }else {
                FileLogger.error(tag, "curPosition = " + curPosition);
            }

        }
    }
}
