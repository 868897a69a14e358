/*
 * Abstract base for album tab layouts. It defines the tab index constants and holds the selection
 * state: the chosen tab, its display name and an edit-mode flag. Subclasses supply file loading,
 * refresh, clearing of the selection, view setup, intent handling and the empty state. Selection
 * events leave through one of the two listener interfaces, whose setters simply store the callback
 * in a public field.
 */
package com.dalterex.app.ui.handler.album;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.dalterex.app.ui.handler.AbsHandlerViewLayout;

public abstract class AlbumListLayout extends AbsHandlerViewLayout {
    /**
     * INDEX_TAB_RACE and INDEX_TAB_PIP are both 4, so a selectedTab of 4 matches both of them.
     */
    public static final int INDEX_TAB_RACE = 4;
    public static final int INDEX_TAB_AUDIO = 5;
    public static final int INDEX_TAB_VIDEO_OR_RECYCLE = 0;
    public static final int INDEX_TAB_IMAGE_OR_EVENT = 1;
    public static final int INDEX_TAB_URGENT = 2;
    public static final int INDEX_TAB_PARK = 3;
    public static final int INDEX_TAB_PIP = 4;

    /**
     * -1 means no tab has been assigned; the cloud layouts set this field in their constructors.
     */
    public int selectedTab = -1;
    public int tabIndex;
    public String tabName ;
    public boolean editMode = false;
    public abstract int getFileCount();
    public abstract void loadFiles();
    public abstract void refreshFiles();
    public abstract void clearSelection();
    public abstract void initViews();
    public abstract void handleIntent(Intent intent);
    public abstract void showEmpty();

    public AlbumListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AlbumListLayout(Context context) {
        super(context);
    }

    public AlbumListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnFileSelectListener fileSelectListener;
    public OnFileSelectTypeListener fileSelectTypeListener;
    public void setOnFileSelectListener(OnFileSelectListener fileSelectListener) {
        this.fileSelectListener = fileSelectListener;
    }

    public void setOnFileSelectTypeListener(OnFileSelectTypeListener fileSelectTypeListener) {
        this.fileSelectTypeListener = fileSelectTypeListener;
    }

    public abstract void setHeaderView(View view);

    public interface OnFileSelectTypeListener {
        /**
         * Reports the file type together with a size and a selection count as plain ints.
         */
        void onTypeSelected(int fileType, int filesize, int selectCount);
    }

    public interface OnFileSelectListener {
        /**
         * Reports one selection change: the file type, whether the file is an image, and its new
         * selected state.
         */
        void onFileSelected(int fileType, boolean isImage, boolean isSelected);
    }
}
