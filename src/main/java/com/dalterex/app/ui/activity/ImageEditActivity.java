/*
 * Runs a photo editor that applies one of eighteen GPU filters or a crop to the image named in the
 * launching intent, with undo and redo. onCreate finds the views, binds clicks and seeds history
 * with the source image; switchMode swaps between the main toolbar and a horizontal filter or crop
 * menu, and applyStepAsync decodes the current step's file in the background into the GPU view or
 * the crop view. Confirming a menu builds a step that pushHistory appends after trimming any redo
 * tail. Done captures the filtered bitmap, saves it under a new name and registers it in the album
 * with a geotag.
 */
package com.dalterex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.AsyncTask2;
import app.geo.MapUtils;
import app.geo2.JpegGpsInfo;
import app.media3.MediaFileNames;
import app.ui2.DialogFactory;
import app.util.FileLogger;
import app.share.StringUtils;
import app.util2.ImageUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.VImage;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.LocalResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.ui.widget.crop.CropImageView;
import com.dalterex.base.ui.activity.AbsActionbarActivity;

import dialog.BaseDialog2;

import listener.ItemClickListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import effects.ImageFilterEffect0;
import effects.ImageFilterEffect1;
import effects.ImageFilterEffect2;
import effects.ImageFilterEffect3;
import effects.ImageFilterEffect4;
import effects.ImageFilterEffect5;
import effects.ImageFilterEffect6;
import effects.ImageFilterEffect7;
import effects.ImageFilterEffect8;
import effects.ImageFilterEffect9;
import effects.ImageFilterEffect10;
import effects.ImageFilterEffect11;
import effects.ImageFilterEffect12;
import effects.ImageFilterEffect13;
import effects.ImageFilterEffect14;
import effects.ImageFilterEffect15;
import effects.ImageFilterEffect16;
import effects.ImageFilterEffect17;
import effects.ImageFilterEffectBase;

/**
 * The activity's own onClick serves every toolbar button, while taps on menu rows go through
 * EditItemAdapter's listener to onMenuItemClick.
 */
public class ImageEditActivity extends AbsActionbarActivity implements View.OnClickListener {

    public final static String KEY_FILTER_IMAGE_PATH = "key_filter_image_path";
    public final static String KEY_FROM_SHARE = "key_from_share";

    public final static String KEY_SAVE_IMAGE_PATH = "key_save_image_path";

    private static final String LOG_TAG = "ImageEditActivity";

    /**
     * Static, so shared by every instance; resizeImageArea recomputes both from the display and
     * the image aspect, and they are passed along to each applyStepAsync call.
     */
    public static int screenWidth, screenHeight;

    public ViewGroup titleBar;
    public ImageView cancelButton;
    public TextView headTitle;

    public ViewGroup stepControl;
    public ImageView backButton;
    public ImageView forwardButton;
    public ViewGroup imageArea;
    public GPUImageView gpuImageView;
    public CropImageView cropView;
    public ViewGroup filterMenuLayout;
    public ViewGroup filterButton;
    public ViewGroup cropButton;
    public TextView doneButton;
    public RecyclerView recyclerView;

    public ViewGroup confirmToolbar;
    public ImageView secondCancelButton;
    public TextView centerTitleText;
    public ImageView secondConfirmButton;

    public EditItemAdapter adapter;

    /**
     * Holds one of the three MODE_ constants below; switchMode is the only method that changes it,
     * and onClick, onMenuItemClick and confirmCrop branch on it.
     */
    public int mode = MODE_MAIN;

    private static final int MODE_MAIN = 0;  //first level image edit menu
    private static final int MODE_FILTER = 1;  //filter editing mode
    private static final int MODE_CROP = 2; //crop editing mode

    /**
     * Shared list backing the current adapter; loadFilterItems and loadCropFrames clear and refill
     * it, so a position here matches a filterList index in filter mode and a crop_frame_name entry
     * in crop mode.
     */
    public List<EditItem> menuItems = new ArrayList<>();

    public String imagePath;

    public boolean fromShare;

    /**
     * historyTop is the index of the last entry in historyList and historyIndex the entry on
     * screen; they differ only after undo, and pushHistory uses that gap to drop redo entries.
     */
    public int historyTop = 0;
    public int historyIndex = 0;

    /**
     * Menu position of the chosen crop frame, set in onMenuItemClick and read by confirmCrop to
     * pick the CropFrameItem recorded on the step.
     */
    public int cropSelection = 0;

    /**
     * filterList order must line up with filterIcons and the filter_names array, because a menu
     * position is used directly as a filterList index.
     */
    public List<EditStep> historyList;
    public EditStep currentStep;
    public List<ImageFilterEffectBase> filterList;

    /**
     * Eighteen icons, one per filter built in initData; loadFilterItems sizes the filter menu from
     * this array, so filter_names needs at least as many entries.
     */
    public final static int[] filterIcons = {
            R.drawable.filter_0,
            R.drawable.filter_1,
            R.drawable.filter_2,
            R.drawable.filter_3,
            R.drawable.filter_4,
            R.drawable.filter_5,
            R.drawable.filter_6,
            R.drawable.filter_7,
            R.drawable.filter_8,
            R.drawable.filter_9,
            R.drawable.filter_10,
            R.drawable.filter_11,
            R.drawable.filter_12,
            R.drawable.filter_13,
            R.drawable.filter_14,
            R.drawable.filter_15,
            R.drawable.filter_16,
            R.drawable.filter_17,
    };

    /**
     * Compares by identity; this holds because each filter is a single instance kept in filterList
     * and reused, so a step's filter and the view's filter are the same object.
     */
    public final boolean isSameFilter(GPUImageFilter first, GPUImageFilter second) {
        return first == second;
    }

    /**
     * Dismisses first, then finishes, dropping any unsaved edits.
     */
    private void onExitDialogConfirm(BaseDialog2 dlg, View v) {
        dlg.dismiss();
        closeEditor();
    }

    /**
     * A tap on the row already highlighted does nothing (SparseBooleanArray reports false for
     * positions never set), which also keeps selectPosition from clearing the row it just set. In
     * filter mode the filter is only previewed on gpuImageView; nothing enters history until
     * confirmCrop.
     */
    private void onMenuItemClick(View itemView, int position) {
        if (adapter.selectedMap.get(position)) {
            return;
        }
        if (mode == MODE_FILTER) {
            GPUImageFilter filter = filterList.get(position);
            gpuImageView.setFilter(filter);
        }
        if (mode == MODE_CROP) {
            String[] names = getResources().getStringArray(R.array.crop_frame_name);
            // Position 0 is the free-form frame. Other names must read "W:H" with integer parts: a
            // name such as "16:9" splits into 16 and 9 and locks the crop box with
            // setAspectRatio(16, 9); a name without a colon or with non-digits throws.
            if (position == 0) {
                cropView.setGuidelines(2);
                cropView.setFixedAspectRatio(false);
            } else {
                String[] ratioParts = names[position].split(":");
                int widthRatio = Integer.valueOf(ratioParts[0]);
                int heightRatio = Integer.valueOf(ratioParts[1]);
                cropView.setGuidelines(0);
                cropView.setFixedAspectRatio(true);
                cropView.setAspectRatio(widthRatio, heightRatio);
            }
            // Kept so confirmCrop records the same frame item that was previewed.
            cropSelection = position;
        }
        adapter.selectPosition(position);
    }

    /**
     * Linear search by identity; a filter not found in the list falls back to index 0, the default
     * filter.
     */
    public final int findFilterIndex(GPUImageFilter filter) {
        GPUImageFilter current = null;
        int index = 0;
        for (int i = 0; i < filterList.size(); i++) {
            current = filterList.get(i);
            if (isSameFilter(filter, current)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Name is a fixed prefix plus the current time in yyyyMMddHHmmss form inside the temp cache
     * directory; confirmCrop writes crop results here and pushHistory deletes them when a redo
     * tail is discarded.
     */
    public final String createTempPath(String imagePath) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        String timestamp = sdf.format(System.currentTimeMillis());
        return StorageMgr.TEMP_CACHE_FILE_PATH + File.separator + "XXX_" + timestamp + ".jpg";
    }

    /**
     * With no path the activity finishes and returns before history or filters exist. Otherwise
     * the first step holds the source path and filter 0, so historyList.size() > 1 later means the
     * user has made at least one edit.
     */
    public final void initData() {
        Intent intent = getIntent();
        imagePath = intent.getStringExtra(KEY_FILTER_IMAGE_PATH);
        if (StringUtils.isEmpty(imagePath)) {
            FileLogger.verbose(LOG_TAG, "filter image path is null or empty");
            closeEditor();
            return;
        }
        int[] imageSize = ImageUtils.getImageSize(imagePath);

        // Entries 0 and 1 are used as width and height; the area is sized before the background
        // decode and sized again from the decoded bitmap in applyStepAsync.
        resizeImageArea(imageSize[0], imageSize[1]);

        fromShare = intent.getBooleanExtra(KEY_FROM_SHARE, false);

        historyList = new ArrayList<>();

        filterList = new ArrayList<>();
        filterList.add(new ImageFilterEffect0(this));
        filterList.add(new ImageFilterEffect1(this));
        filterList.add(new ImageFilterEffect2(this));
        filterList.add(new ImageFilterEffect3(this));
        filterList.add(new ImageFilterEffect4(this));
        filterList.add(new ImageFilterEffect5(this));
        filterList.add(new ImageFilterEffect6(this));
        filterList.add(new ImageFilterEffect7(this));
        filterList.add(new ImageFilterEffect8(this));
        filterList.add(new ImageFilterEffect9(this));
        filterList.add(new ImageFilterEffect10(this));
        filterList.add(new ImageFilterEffect11(this));
        filterList.add(new ImageFilterEffect12(this));
        filterList.add(new ImageFilterEffect13(this));
        filterList.add(new ImageFilterEffect14(this));
        filterList.add(new ImageFilterEffect15(this));
        filterList.add(new ImageFilterEffect16(this));
        filterList.add(new ImageFilterEffect17(this));

        currentStep = new EditStep();
        currentStep.path = imagePath;
        currentStep.filter = filterList.get(0);   //default
        historyList.add(currentStep);
        // First image load; MODE_MAIN routes the bitmap to gpuImageView with filter 0.
        applyStepAsync(currentStep, screenWidth, screenHeight, MODE_MAIN);
    }

    /**
     * All eight buttons go to this activity's onClick, which dispatches on the view id.
     */
    public final void bindClickListeners() {
        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);
        secondCancelButton.setOnClickListener(this);
        secondConfirmButton.setOnClickListener(this);
    }

    /**
     * Looks up every view and sets the starting main layout: title bar and menu row visible, list
     * and confirm toolbar hidden. It must run before bindClickListeners and initData, which use
     * these fields.
     */
    public final void initViews() {
        setStatusBar(0, false);

        titleBar = (ViewGroup) findViewById(R.id.img_filter_title_bar);
        cancelButton = (ImageView) findViewById(R.id.btn_cancel);
        headTitle = (TextView) findViewById(R.id.tv_head_center_title);

        //step  (back , forward)
        stepControl = (ViewGroup) findViewById(R.id.ll_control_filter_step);
        backButton = (ImageView) findViewById(R.id.btn_filter_back);
        forwardButton = (ImageView) findViewById(R.id.btn_filter_forward);

        imageArea = (ViewGroup) findViewById(R.id.rl_image_area);
        gpuImageView = (GPUImageView) findViewById(R.id.gpu_image);
        cropView = (CropImageView) findViewById(R.id.crop_view);

        //menu layout
        filterMenuLayout = (ViewGroup) findViewById(R.id.ll_filter_menu_layout);
        filterButton = (ViewGroup) findViewById(R.id.img_filter_btn);
        cropButton = (ViewGroup) findViewById(R.id.img_crop_btn);
        doneButton = (TextView) findViewById(R.id.img_edit_all_done);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // Horizontal strip holding either the filter or the crop choices.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        //confirm
        confirmToolbar = (ViewGroup) findViewById(R.id.edit_confirm_toolbar);
        secondCancelButton = (ImageView) findViewById(R.id.btn_edit_second_cancel);
        centerTitleText = (TextView) findViewById(R.id.btn_edit_center_title);
        secondConfirmButton = (ImageView) findViewById(R.id.btn_edit_second_confirm);

        titleBar.setVisibility(View.VISIBLE);
        filterMenuLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        confirmToolbar.setVisibility(View.GONE);
    }

    /**
     * Sets the mode, rearranges the screen for it, then always reloads currentStep's image into
     * the view that mode shows. In main mode the undo and redo arrows replace the title once
     * history has more than one entry, each arrow greyed at its end of the list.
     */
    public final void switchMode(int newMode) {
        mode = newMode;
        if (mode == MODE_MAIN) {
            if (historyList.size() > 1) {
                headTitle.setVisibility(View.GONE);
                stepControl.setVisibility(View.VISIBLE);
                backButton.setImageResource(R.drawable.ic_filter_back);
                forwardButton.setImageResource(R.drawable.ic_filter_forward);
                // Example: with three entries and historyIndex 2 the forward arrow is greyed; at
                // index 0 the back arrow is.
                if (historyIndex >= historyList.size() - 1) {
                    forwardButton.setImageResource(R.drawable.ic_filter_non_forward);
                }
                if (historyIndex <= 0) {
                    backButton.setImageResource(R.drawable.ic_filter_non_back);
                }
            } else {
                headTitle.setVisibility(View.VISIBLE);
                stepControl.setVisibility(View.GONE);
            }
            titleBar.setVisibility(View.VISIBLE);
            filterMenuLayout.setVisibility(View.VISIBLE);
            gpuImageView.setVisibility(View.VISIBLE);
            cropView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            confirmToolbar.setVisibility(View.GONE);
            // showMenuList builds an adapter only when this is null, and the adapter fixes its row
            // layout by mode at creation, so clearing it lets the next menu get the layout for its
            // own mode.
            adapter = null;

        } else if (mode == MODE_FILTER || mode == MODE_CROP) {
            titleBar.setVisibility(View.INVISIBLE);   //left space
            filterMenuLayout.setVisibility(View.GONE);
            confirmToolbar.setVisibility(View.VISIBLE);

            if (mode == MODE_FILTER) {
                centerTitleText.setText(getString(R.string.img_filter_menu));
                gpuImageView.setVisibility(View.VISIBLE);
                cropView.setVisibility(View.GONE);
                loadFilterItems();
            } else {
                centerTitleText.setText(getString(R.string.img_crop_menu));
                gpuImageView.setVisibility(View.GONE);
                cropView.setVisibility(View.VISIBLE);
                // Each visit to crop mode starts free-form, matching row 0 that restoreSelection
                // marks.
                cropView.setFixedAspectRatio(false);
                loadCropFrames();
            }
            showMenuList(mode);
        }
        // In crop mode the bitmap goes to cropView; otherwise to gpuImageView with the step's
        // filter.
        applyStepAsync(currentStep, screenWidth, screenHeight, newMode);
    }


    /**
     * Builds one CropFrameItem per crop_frame_name entry, sized from the crop_frame_size entry at
     * the same index, which must read "W,H" with integers. Row 0 gets the free-form icons, the
     * rest the frame icons; fresh items are made on each call.
     */
    public final void loadCropFrames() {

        menuItems.clear();

        String[] cropFrameNames = getResources().getStringArray(R.array.crop_frame_name);
        String[] cropFrameSizes = getResources().getStringArray(R.array.crop_frame_size);

        for (int i = 0; i < cropFrameNames.length; i++) {
            // For example a size entry "24,32" gives an icon 24 by 32 dp when EditItemAdapter
            // binds the row.
            String[] sizes = cropFrameSizes[i].split(",");

            int widthRatio = Integer.valueOf(sizes[0]);
            int heightRatio = Integer.valueOf(sizes[1]);

            if (i == 0) {
                menuItems.add(new CropFrameItem(widthRatio, heightRatio, cropFrameNames[i],
                        R.drawable.tailoring_icon_free_nor, R.drawable.tailoring_icon_free_pre));
            } else {
                menuItems.add(new CropFrameItem(widthRatio, heightRatio, cropFrameNames[i],
                        R.drawable.image_filter_crop_frame_nor, R.drawable.image_filter_crop_frame_sel));
            }
        }
    }

    /**
     * Pairs each icon in filterIcons with the name at the same index of filter_names.
     */
    public final void loadFilterItems() {
        menuItems.clear();
        String[] filterNames = getResources().getStringArray(R.array.filter_names);
        for (int i = 0; i < filterIcons.length; i++) {
            menuItems.add(new FilterItem(filterIcons[i], filterNames[i]));
        }
    }

    /**
     * The mode argument only drives restoreSelection; the adapter's row layout comes from
     * this.mode. The listener passes the row view and position through to onMenuItemClick.
     */
    public final void showMenuList(int mode) {
        recyclerView.setVisibility(View.VISIBLE);
        if (adapter == null) {
            adapter = new EditItemAdapter(this, menuItems, this.mode);
            adapter.setClickListener((findPos, pos) -> {
                onMenuItemClick(findPos, pos);
            });
            recyclerView.setAdapter(adapter);
        }
        restoreSelection(mode);
    }

    /**
     * Decodes step.path off the main thread and shows it in onPostExecute. A null bitmap from a
     * failed decode leaves both views and the image area unchanged. The area is resized to the
     * bitmap so a cropped image shows with its new aspect.
     */
    public final void applyStepAsync(EditStep step, int showWidth, int showHeight, int mode) {

        new AsyncTask2<Void, Bitmap>() {
            @Override
            public Bitmap doInBackground(Void args) {
                Bitmap bitmap = BitmapFactory.decodeFile(step.path);
                return bitmap;
            }

            @Override
            public void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    resizeImageArea(bitmap.getWidth(), bitmap.getHeight());
                    if (mode == MODE_CROP) {
                        cropView.setImageBitmap(bitmap);
                    } else {
                        // The previous image is cleared before the new one is set, and the filter
                        // is replaced only when the step holds a different instance.
                        gpuImageView.getGPUImage().deleteImage();
                        if (gpuImageView.getFilter() != step.filter) {
                            gpuImageView.setFilter(step.filter);
                        }
                        gpuImageView.setImage(bitmap);
                    }
                }
            }
        }.execute();
    }

    /**
     * Marks the row to highlight when a menu opens. Filter mode picks the filter currently on
     * gpuImageView so the preview and highlight agree, and stores it as selectedIndex so the next
     * tap clears it. Crop mode always marks row 0, the free-form frame switchMode just set.
     */
    public final void restoreSelection(int mode) {
        if (mode == MODE_FILTER) {
            GPUImageFilter filter = gpuImageView.getFilter();
            if (filter != null) {
                int filterIndex = findFilterIndex(filter);
                adapter.selectedMap.put(filterIndex, true);
                adapter.selectedIndex = filterIndex;
            } else {
                adapter.selectedMap.put(0, true);
            }
        } else if (mode == MODE_CROP) {
            adapter.selectedMap.put(0, true);
        }
    }

    /**
     * Example: entries A, B, C (top 2) and one undo leave index 1; pushing D removes C, deleting
     * its file if C was a crop, sets top to 1, then appends D so top and index are both 2 and the
     * list reads A, B, D. Filter steps and the first step point at files they don't own, so they
     * are only removed from the list.
     */
    public final void pushHistory(EditStep step) {
        // a new step after undo discards the redo steps and their cropped temp files
        if (historyTop > historyIndex) {
            int i = historyList.size() - 1;
            // Walks down from the end so each remove(i) leaves the lower indices unchanged.
            for (; i > historyIndex; i--) {
                EditStep temp = historyList.get(i);
                if (temp != null && temp.path != null && temp.type == MODE_CROP) {
                    File file = new File(temp.path);
                    boolean deleted = file.delete();
                    FileLogger.verbose(LOG_TAG, "delete temp image path = " + temp.path + ", result = " + deleted);
                }
                historyList.remove(i);
            }
            historyTop = historyIndex;
        }
        historyList.add(step);
        // Pre-increment: top becomes the new last index and the shown index follows it.
        historyIndex = ++historyTop;
        currentStep = step;
    }


    /**
     * Captures the filtered image on the calling thread, then saves in the background. With only
     * the initial step in history nothing is written and savedPath stays null, so onPostExecute
     * just closes without a result. On OutOfMemoryError it runs a GC and retries once; a second
     * failure returns -1 and shows the save-failed message.
     */
    public final void saveImage() {

        Bitmap bitmap = null;

        try {
            // capture() returns the view's rendering with the current filter and can throw
            // InterruptedException while waiting for it.
            bitmap = gpuImageView.capture();
        } catch (InterruptedException error) {
            FileLogger.errorException(LOG_TAG, error);
            showError(R.string.comm_msg_save_failed);
            return;
        }

        Bitmap finalBitmap = bitmap;
        new AsyncTask2<Void, Integer>() {

            String savedPath;

            @Override
            public Integer doInBackground(Void args) {

                if (historyList != null && historyList.size() == 1) {
                    return 0;
                }
                try {
                    // The new name comes from MediaFileNames, so the source file is left in place
                    // and both paths can be handed back.
                    savedPath = normalizePath(imagePath);
                    ImageUtils.saveBitmap(finalBitmap, savedPath);
                    saveToAlbum(savedPath);
                    return 0;
                } catch (OutOfMemoryError o1) {
                    System.gc();
                    try {
                        ImageUtils.saveBitmap(finalBitmap, savedPath);
                        saveToAlbum(savedPath);
                        return 0;
                    } catch (OutOfMemoryError o2) {
                        o2.printStackTrace();
                        return -1;
                    }
                }
            }

            @Override
            public void onPostExecute(Integer result) {
                if (result == 0) {
                    // An editor opened with KEY_FROM_SHARE hands off to onFromShareDone instead of
                    // returning a result.
                    if (fromShare) {
                        onFromShareDone();
                    } else {
                        // The caller gets RESULT_OK with both paths only when a new file was
                        // written.
                        if (!StringUtils.isEmpty(savedPath)) {
                            Intent resultData = new Intent();
                            resultData.putExtra(KEY_FILTER_IMAGE_PATH, imagePath);  //原始路径(旧文件)
                            resultData.putExtra(KEY_SAVE_IMAGE_PATH, savedPath);    //新路径(新文件)
                            setResult(RESULT_OK, resultData);
                            closeEditor();
                        } else {
                            closeEditor();
                        }
                    }
                } else {
                    showError(R.string.comm_msg_save_failed);
                }
            }
        }.execute();
    }

    /**
     * Commits the open menu as a history step. In crop mode the cropped bitmap is written to a
     * temp file and the step points at it. Either way the step carries the filter on gpuImageView,
     * and pushHistory plus the return to main mode run on the main thread afterwards.
     */
    public final void confirmCrop() {

        new AsyncTask2<Void, EditStep>() {

            EditStep step = new EditStep();
            // Field initializers run when the task object is built on the calling thread, so this
            // is the filter being previewed when confirm was tapped.
            GPUImageFilter filter = gpuImageView.getFilter();

            @Override
            public EditStep doInBackground(Void args) {
                step.type = mode;
                step.filter = filter;
                if (mode == MODE_CROP) {
                    Bitmap croppedImage = cropView.getCroppedImage();
                    // The recorded frame is the menu's own item; its ratio fields are then
                    // overwritten with the crop's pixel size, e.g. 1200 and 900 for a 1200 by 900
                    // crop.
                    step.cropFrame = (CropFrameItem) menuItems.get(cropSelection);
                    step.cropFrame.widthRatio = croppedImage.getWidth();
                    step.cropFrame.heightRatio = croppedImage.getHeight();

                    //create new image
                    try {
                        // On OutOfMemoryError it collects garbage and retries once with a newly
                        // built path; a second failure is only logged.
                        step.path = createTempPath(imagePath);
                        ImageUtils.saveBitmap(croppedImage, step.path);
                    } catch (OutOfMemoryError oom) {
                        System.gc();
                        try {
                            step.path = createTempPath(imagePath);
                            ImageUtils.saveBitmap(croppedImage, step.path);
                        } catch (OutOfMemoryError oom2) {
                            FileLogger.errorException(LOG_TAG, oom2);
                        }
                    }
                } else if (mode == MODE_FILTER) {
                    // A filter step never writes a new file; it points at the path of the current
                    // step and records only the chosen filter.
                    step.path = currentStep.path;
                }
                return step;
            }

            @Override
            public void onPostExecute(EditStep step) {
                if (step != null) {
                    pushHistory(step);
                    // Back in main mode the arrows are redrawn for the longer history and the new
                    // step's image is loaded.
                    switchMode(MODE_MAIN);
                }
            }
        }.execute();
    }

    /**
     * The geotag comes from the source file's EXIF data, otherwise from the album record for the
     * source path. A source unknown to the album leaves the geotag unset.
     */
    public final void saveToAlbum(String filePath) {
        // The album module is looked up by its string key and cast; its localResService supplies
        // both the DAO lookup and the file registration.
        AlbumService service = (AlbumService) DalterexSDK.getModule("module_album");
        LocalResService resService = service.localResService;

        //find geo-tag
        JpegGpsInfo gpsInfo = MapUtils.readPhotoGeoTag(imagePath);
        if (gpsInfo == null) {
            VImage imgRes = resService.imageDao.findByLocalPath(imagePath);
            if (imgRes != null) {
                // Coordinates from the album record are used when the source file carries no EXIF
                // geotag.
                gpsInfo = new JpegGpsInfo(imgRes.getLatitude(), imgRes.getLongitude(), 0L);
            }
        }
        // Registration happens before the tag is written, with the same gpsInfo, which is null
        // when neither source had a location.
        resService.newFileSave(filePath, gpsInfo);

        //write the geo-tag to new photo
        MapUtils.writePhotoGeoTag(getBaseContext(), filePath, gpsInfo);
    }

    /**
     * The area always spans the screen width; its height follows the image aspect scaled from the
     * smaller screen side. Example: a 1080 by 2340 screen and a 4000 by 3000 image give 1080 *
     * 3000 / 4000 = 810; a zero width falls back to 16:9, so 1080 * 9 / 16 = 607.
     */
    public final void resizeImageArea(int width, int height) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        if (width != 0) {
            // Multiplying before dividing keeps integer division from truncating the ratio to zero
            // or one.
            screenHeight = Math.min(screenWidth, metrics.heightPixels) * height / width;
        } else {
            screenHeight = (int) Math.min(screenWidth, metrics.heightPixels) * 9 / 16;
        }
        ViewGroup.LayoutParams params = imageArea.getLayoutParams();
        params.width = screenWidth;
        params.height = screenHeight;
        imageArea.setLayoutParams(params);
    }

    /**
     * Cancel and Done act only in main mode; the menu's own cancel and confirm buttons handle the
     * other modes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (mode == MODE_MAIN) {
                    // Asks before leaving only when history holds edits beyond the initial step.
                    if (historyList.size() > 1) {
                        showExitDialog();
                    } else {
                        closeEditor();
                    }
                }
                break;

            case R.id.img_filter_btn:
                switchMode(MODE_FILTER);
                break;

            case R.id.img_crop_btn:
                switchMode(MODE_CROP);
                break;

            case R.id.img_edit_all_done:
                if (mode == MODE_MAIN) {
                    saveImage();
                }
                break;

            // Undo moves to the previous entry. If both that entry and the one just left are
            // filter steps they share one image file, so setting the filter is enough; otherwise
            // the image is reloaded, e.g. going back from a filter step at 2 to a crop step at 1
            // decodes the crop file.
            case R.id.btn_filter_back:
                if (historyIndex <= 0) {
                    //do nothing
                    return;
                }
                historyIndex--;
                if (historyIndex == 0) {
                    backButton.setImageResource(R.drawable.ic_filter_non_back);
                }
                currentStep = historyList.get(historyIndex);
                forwardButton.setImageResource(R.drawable.ic_filter_forward);
                if (currentStep != null) {
                    if (currentStep.type == MODE_FILTER
                            && currentStep.type == historyList.get(historyIndex + 1).type) {
                        gpuImageView.setFilter(currentStep.filter);
                    } else {
                        applyStepAsync(currentStep, screenWidth, screenHeight, MODE_MAIN);
                    }
                }
                break;

            // Redo mirrors undo, comparing the target with the entry before it and reloading
            // unless both are filter steps.
            case R.id.btn_filter_forward:
                if (historyIndex >= (historyList.size() - 1)) {
                    //do nothing
                    return;
                }
                historyIndex++;
                backButton.setImageResource(R.drawable.ic_filter_back);
                if (historyIndex >= (historyList.size() - 1)) {
                    forwardButton.setImageResource(R.drawable.ic_filter_non_forward);
                }
                currentStep = historyList.get(historyIndex);
                if (currentStep != null) {
                    if (currentStep.type == MODE_FILTER
                            && currentStep.type == historyList.get(historyIndex - 1).type) {
                        gpuImageView.setFilter(currentStep.filter);
                    } else {
                        applyStepAsync(currentStep, screenWidth, screenHeight, MODE_MAIN);
                    }
                }
                break;

            // Leaving a menu without confirming returns to main mode, whose reload of currentStep
            // restores its filter and drops any previewed one.
            case R.id.btn_edit_second_cancel:
                switchMode(MODE_MAIN);
                break;

            // One confirm button serves both menus; confirmCrop branches on mode.
            case R.id.btn_edit_second_confirm:
                confirmCrop();
                break;

        }
    }

    /**
     * Order matters: views must exist before listeners are bound, and initData resizes the image
     * area and may finish the activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_filter_layout);
        initViews();
        bindClickListeners();
        initData();
    }

    /**
     * Releases each filter; a Throwable from one is logged so the rest are still destroyed, and
     * the list is nulled afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(filterList != null && filterList.size() > 0){
            for (int i = 0; i < filterList.size(); i++) {
                try {
                    if(filterList.get(i) != null){
                        filterList.get(i).destroy();
                    }
                } catch (Throwable t) {
                    FileLogger.errorException(LOG_TAG, t);
                }
            }
            filterList = null;
        }
    }

    /**
     * Only the second (exit) button gets a listener, which runs onExitDialogConfirm; the first
     * button keeps the dialog's own behavior.
     */
    public final void showExitDialog() {
        BaseDialog2 dlg = DialogFactory.createTwoButtonDialog(ImageEditActivity.this
                , getString(R.string.exit_filter_dialog_content)
                , "needPermission_DLG");
        dlg.setFirstButtonText(getString(R.string.comm_btn_cancel));
        dlg.setSecondButtonText(getString(R.string.comm_btn_exit));
        dlg.setSecondButtonListener(v -> {
            onExitDialogConfirm(dlg, v);
        });
        dlg.showForActivity(ImageEditActivity.this);
    }

    public final String normalizePath(String imagePath) {
        //create a new filename
        return MediaFileNames.buildEditedImagePath(imagePath);
    }

    /**
     * Called by saveImage after a successful save when the editor was opened with KEY_FROM_SHARE.
     */
    public final void onFromShareDone() {

    }

    /**
     * Shared exit used for a missing input path, cancel, the exit dialog and after saving.
     */
    public final void closeEditor() {
        ImageEditActivity.this.finish();
    }

    /**
     * Row model for the menu strip: icon resource and label.
     */
    public abstract static class EditItem {
        public int iconRes;
        public String title;

        public EditItem() {

        }

        public EditItem(int icon, String title) {
            this.iconRes = icon;
            this.title = title;
        }
    }

    public final static class FilterItem extends EditItem {

        public FilterItem(int iconResId, String title) {
            super(iconResId, title);
        }
    }

    /**
     * widthRatio and heightRatio size the row icon in dp, and confirmCrop later overwrites them
     * with pixel sizes on the recorded item; selectedIconRes is drawn while the row is
     * highlighted.
     */
    public final static class CropFrameItem extends EditItem {
        public int widthRatio;
        public int heightRatio;
        public int selectedIconRes;

        public CropFrameItem(int widthRatio, int heightRatio, String title,
                      int iconResId, int selectedResId) {
            this.widthRatio = widthRatio;
            this.heightRatio = heightRatio;
            this.title = title;
            this.iconRes = iconResId;
            this.selectedIconRes = selectedResId;
        }
    }

    /**
     * One history entry: type is the mode it was confirmed in, or 0 (MODE_MAIN) for the initial
     * step; path is the file to decode, filter the filter drawn over it, and cropFrame is set only
     * for crop steps.
     */
    public static final class EditStep {
        public int type;
        public GPUImageFilter filter;
        public String path;
        public CropFrameItem cropFrame;
    }

    /**
     * Menu adapter whose row kind is fixed by the mode given at creation; selectedMap records
     * highlighted positions and selectedIndex the last one selected.
     */
    public class EditItemAdapter extends RecyclerView.Adapter<EditItemAdapter.BaseViewHolder2> {
        public Context context;
        public List<EditItem> items;

        public ItemClickListener clickListener;
        public DisplayMetrics metrics;

        public int mode;  //menu mode

        public SparseBooleanArray selectedMap;

        public int selectedIndex = 0;

        public EditItemAdapter(Context context, List<EditItem> items, int mode) {
            this.context = context;
            this.items = items;
            this.mode = mode;
            metrics = context.getResources().getDisplayMetrics();
            selectedMap = new SparseBooleanArray();
        }

        @Override
        public void onBindViewHolder(BaseViewHolder2 viewHolder, int position) {
            // Filter rows show selection with a background and a theme-colored title.
            if (viewHolder instanceof EditItemAdapter.FilterViewHolder) {
                EditItemAdapter.FilterViewHolder holder = (EditItemAdapter.FilterViewHolder) viewHolder;
                FilterItem item = (FilterItem) getItem(position);
                holder.titleView.setText(item.title);
                holder.imageView.setImageDrawable(context.getDrawable(item.iconRes));

                if (selectedMap.get(position)) {
                    holder.imageView.setBackgroundResource(R.drawable.image_filter_selected_bg);
                    holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_theme));
                } else {
                    holder.imageView.setBackgroundResource(0);
                    holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.white_full));
                }

            } else if (viewHolder instanceof EditItemAdapter.CropViewHolder) {
                // Crop rows swap to the selected icon and size it from the ratio fields as dp: 24
                // and 32 at a density of 3.0 give 72 by 96 pixels.
                EditItemAdapter.CropViewHolder holder = (EditItemAdapter.CropViewHolder) viewHolder;
                CropFrameItem item = (CropFrameItem) getItem(position);
                holder.titleView.setText(item.title);

                if (selectedMap.get(position)) {
                    holder.imageView.setImageDrawable(context.getDrawable(item.selectedIconRes));
                    holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_theme));
                } else {
                    holder.imageView.setImageDrawable(context.getDrawable(item.iconRes));
                    holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.white_full));
                }

                ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
                params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        item.widthRatio, metrics);
                params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        item.heightRatio, metrics);
                holder.imageView.setLayoutParams(params);
            }
        }

        @Override
        public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int type) {

            // The row layout is chosen from the adapter's mode, not from the type argument.
            if (mode == MODE_FILTER) {
                View view = LayoutInflater.from(context).inflate(R.layout.image_filter_list_item, parent, false);
                return new EditItemAdapter.FilterViewHolder(view);

            } else if (mode == MODE_CROP) {
                View view = LayoutInflater.from(context).inflate(R.layout.image_crop_list_item, parent, false);
                return new EditItemAdapter.CropViewHolder(view);
            }
            return null;
        }

        /**
         * Sets the new row, clears the old, then redraws both. Example: choosing 5 while 2 is
         * selected turns 5 on and 2 off and makes 5 the selectedIndex; the same position twice
         * would end cleared, which onMenuItemClick prevents.
         */
        public void selectPosition(int position) {
            selectedMap.put(position, true);
            selectedMap.put(selectedIndex, false);
            notifyItemChanged(position);
            notifyItemChanged(selectedIndex);
            selectedIndex = position;
        }

        public final EditItem getItem(int position) {
            return items.get(position);
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            clickListener = itemClickListener;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Each row view forwards its click, with the holder's adapter position, to the adapter's
         * clickListener when one is set.
         */
        public abstract class BaseViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {

            public BaseViewHolder2(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(view, getAdapterPosition());
                }
            }
        }

        public class FilterViewHolder extends EditItemAdapter.BaseViewHolder2 {

            public ImageView imageView;
            public TextView titleView;

            public FilterViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.iv_image_filter_item);
                titleView = (TextView) itemView.findViewById(R.id.tv_image_filter_des);
            }
        }

        public class CropViewHolder extends EditItemAdapter.BaseViewHolder2 {

            public ImageView imageView;
            public TextView titleView;

            public CropViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.iv_image_filter_crop_item);
                titleView = (TextView) itemView.findViewById(R.id.tv_image_filter_crop_des);
            }

        }
    }
}
