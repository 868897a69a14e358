/*
 * Static hooks for each cloud upload event (start, error, progress, cancel, success and complete),
 * each taking the listener plus that event's data. Every body is empty, so calls return at once
 * without reaching the listener.
 */
package app.cloud;

import com.dalterex.app.core.modules.cloud.core.CloudUploadListener;
import com.dalterex.app.core.modules.cloud.core.CloudUploadResponse;

public final class CloudUploadNotifier {
	public static void onUploadStart(CloudUploadListener listener, String callbackData) {
	}

	public static void onUploadError(CloudUploadListener listener, String callbackData, Exception ex) {

	}

	public static void onUploadProgress(CloudUploadListener listener, String callbackData, Long currSize, Long totalSize) {

	}

	public static void onUploadCancel(CloudUploadListener listener, String callbackData) {

	}

	public static void onUploadSuccess(CloudUploadListener listener, String callbackData, String message) {

	}

	public static void onUploadComplete(CloudUploadListener listener, CloudUploadResponse response) {

	}
}
