package app.callback2;

/**
 * @类名 : DataListener
 * 传递数据
 */
public interface DataListener {

    /**
     * 已发送数据
     */
    void onDataSent(byte[] bytes);

    /**
     * 已接收数据
     */
    void onDataReceived(byte[] bytes);
}
