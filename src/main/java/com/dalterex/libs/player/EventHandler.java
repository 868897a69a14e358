/*
 * Sends player events to registered Android Handlers through a lazily created shared instance.
 * callback builds one Message per handler, with the event code as what and the Bundle as obj, so
 * each handler processes it on its own looper. If sending to one handler throws, the exception is
 * logged and delivery continues with the rest. After delivery, an error event can reset the global
 * soft-decode flag in PlayerConfig.
 */
package com.dalterex.libs.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.util.FileLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventHandler {
    private static final String TAG = "EventHandler";

    public static final String PARAM_KEY_1 = "PARAM_KEY_1";

    // 视频文件播放时异常类型
    public static final int PLAYBACK_MP_UNKNOWN = 4;

    // 在线预览时异常类型
    public static final int PREVIEW_MP_UNSUPPORT = 0;
    public static final int PREVIEW_MP_RTSP_ERROR = 1;
    public static final int PREVIEW_MP_HW_DECODE_ERROR = 2;
    public static final int PREVIEW_MP_UNKNOWN = 3;
    public static final String REVIEW_MP_ERR_KEY = "err_type";

    /**
     * Event codes passed as Message.what in callback, for handlers to switch on.
     */
    public final static int MediaPlayerBuffering = 259;
    public final static int MediaPlayerPlaying = 260;
    public final static int MediaPlayerPaused = 261;
    public final static int MediaPlayerStopped = 262;
    public final static int MediaPlayerEndReached = 265;
    public final static int MediaPlayerEncounteredError = 266;
    public final static int MediaPlayerPositionChanged = 268;
    public final static int MediaPlayerVout = 274;
    public final static int MediaPlayerDecodeSlow = 275;

    public final static int MediaSetDataSource = 276;

    public final static int MediaListItemAdded = 512;
    public final static int MediaListItemDeleted = 514;
    public final static int MediaPlayerBufferingDone = 515;
    public final static int MediaPlayUnsupport  = 4097;
    public final static int MediaPlaySingleEnd  = 4098;

    /**
     * Each list call is synchronized on its own; addHandler's contains check keeps duplicates out.
     */
    protected List<Handler> mEventHandler = Collections.synchronizedList(new ArrayList<Handler>());
    protected static EventHandler mInstance;

    public static EventHandler getInstance() {
        if(null == mInstance) {
            mInstance = new EventHandler();
        }
        return mInstance;
    }

    public void addHandler(Handler handler) {
        // Registering the same handler twice is ignored, so it receives each event once.
        if(! mEventHandler.contains(handler)) {
            mEventHandler.add(handler);
        }
    }
    public void removeHandler(Handler handler) {
        mEventHandler.remove(handler);
    }

    public void clearHanlder() {
        if(null != mEventHandler) {
            mEventHandler.clear();
        }
    }

    public void callback(int what, Bundle obj) {
        for(int i = 0; i < mEventHandler.size(); ++i) {
            try {
                // Each handler gets its own Message because one Message object cannot be queued
                // twice.
                Message msg = Message.obtain();
                msg.what = what;
                // Every handler receives the same Bundle instance, not a copy.
                msg.obj  = obj;
                mEventHandler.get(i).sendMessage(msg);
            } catch(Exception ex) {
                FileLogger.errorException(TAG, ex);
            }
        }
        // 播放出错且不是来自播放器内部时, 重置软解码标志
        if(MediaPlayerEncounteredError == what) {
            // A null bundle counts as not from the player, so the flag resets; a Bundle with
            // isOutFromPlayer set to true leaves isPlaybackSoftDecode as it was.
            if(null == obj) {
                PlayerConfig.isPlaybackSoftDecode = false;
            } else {
                if(! obj.getBoolean("isOutFromPlayer", false)) {
                    PlayerConfig.isPlaybackSoftDecode = false;
                }
            }
        }
    }
}
