/*
 * Abstract callback for a file upload's completion, uploaded bytes against total, and errors, plus
 * a public isFinish flag.
 */
package app.callback2;

/**
 * 上传文件结果回调函数
 */
public abstract class UploadCallback {
    public boolean isFinish = false;

    /**
     * 上传完成
     */
    public abstract void onFinish();

    public abstract void onUploadSize(long totalUploadedSize,long totalSize);

    public abstract void onError(Exception error);
}
