package snackbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.BaseTransientBottomBar.BaseCallback;

import java.lang.ref.WeakReference;

/**
 * Schedules timeouts for records and notifies their listeners on dismissal.
 */
@SuppressWarnings("WeakerAccess")
public class SnackbarManager {

  public interface DismissListener {
    void onDismissed(int event);
  }

  public static SnackbarManager instance;

  public static SnackbarManager getInstance() {
    // The instance is created on first call and reused afterwards.
    return instance == null ? instance = new SnackbarManager() : instance;
  }

  public static class Record {
    public boolean paused;
    public int duration;
    @NonNull public WeakReference<DismissListener> callbackRef;

    public boolean matches(@Nullable DismissListener callback) {
      // A null listener never matches. Neither does a record whose listener has been garbage
      // collected.
      return callback != null && callbackRef.get() == callback;
    }
  }

  @NonNull public final Object lock;
  @NonNull public final Handler handler;

  @Nullable public Record currentRecord;
  @Nullable public Record nextRecord;

  public SnackbarManager() {
    lock = new Object();
    // Timeouts are delivered on the main thread, whichever thread schedules them.
    handler =
      new Handler(
        Looper.getMainLooper(),
        new Handler.Callback() {
          @Override
          public boolean handleMessage(@NonNull Message message) {
            switch (message.what) {
              case MSG_TIMEOUT:
                handleTimeout((Record) message.obj);
                return true;
            }
            return false;
          }
        });
  }

  /**
   * @param callback 要暂停计时的监听器
   */
  public void pauseTimeout(DismissListener callback) {
    synchronized (lock) {
      // Only the current record's listener can pause the timer, and repeated pauses are ignored.
      if (isCurrent(callback) && !currentRecord.paused) {
        currentRecord.paused = true;
        // Timeout messages carry the record as obj, so removing by this token cancels only this
        // record's pending timeout.
        handler.removeCallbacksAndMessages(currentRecord);
      }
    }
  }

  public void restoreTimeout(DismissListener callback) {
    synchronized (lock) {
      if (isCurrent(callback) && currentRecord.paused) {
        currentRecord.paused = false;
        // Resuming restarts the full duration, not the time that was left.
        scheduleTimeout(currentRecord);
      }
    }
  }

  /**
   * Dismisses the snackbar currently represented by the given record. Note that if the record has
   * been canceled (either through a timeout or via dismiss()) this may not necessarily actually
   * dismiss any view.
   *
   */
  public final boolean dispatchDismiss(@NonNull Record record, int event) {
    // The listener is held weakly. Once it is collected, nothing is dismissed and false is
    // returned.
    DismissListener callback = record.callbackRef.get();
    if (callback != null) {
      // Make sure we remove any timeouts for the SnackbarRecord
      handler.removeCallbacksAndMessages(record);
      // Notify the listener about the completion
      callback.onDismissed(event);
      return true;
    }
    return false;
  }

  private static final int MSG_TIMEOUT = 0;

  /**
   * Positive durations are milliseconds, so 4000 waits 4000 ms. LENGTH_SHORT waits 1500 ms, and
   * any other value of zero or below waits 2750 ms.
   */
  public final void scheduleTimeout(@NonNull Record r) {
      // If we have indefinite duration, we want to skip.
      if (r.duration == BaseTransientBottomBar.LENGTH_INDEFINITE) {
        return;
      }
      // Try to default to BaseTransientBottomBar.LENGTH_LONG if we have an unknown duration, and guard against
      // BaseTransientBottomBar.LENGTH_INDEFINITE (note: BaseTransientBottomBar.LENGTH_INDEFINITE has a negative value).
      int durationMs = r.duration > 0 ? r.duration :
        (r.duration == BaseTransientBottomBar.LENGTH_SHORT ? 1500 : 2750);
      // Drops any earlier timeout for the same record, so only one is pending.
      handler.removeCallbacksAndMessages(r);
      handler.sendMessageDelayed(Message.obtain(handler, MSG_TIMEOUT, r), durationMs);
  }

  public final boolean isCurrent(DismissListener callback) {
    return currentRecord != null && currentRecord.matches(callback);
  }

  /**
   * A timeout for a record that is neither current nor next is stale and is ignored.
   */
  public void handleTimeout(@NonNull Record record) {
    synchronized (lock) {
      if (currentRecord == record || nextRecord == record) {
        dispatchDismiss(record, BaseCallback.DISMISS_EVENT_TIMEOUT);
      }
    }
  }
}
