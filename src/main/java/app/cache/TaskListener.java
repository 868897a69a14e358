/*
 * Receives the outcome of a ThumbnailTask: finished, replaced, or failed.
 */
package app.cache;

public interface TaskListener {

	void onFinished(ThumbnailTask task);

	void onReplaced(ThumbnailTask oldTask, ThumbnailTask newTask);

	void onFailed(ThumbnailTask task);
}
