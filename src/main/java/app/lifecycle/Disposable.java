package app.lifecycle;

/**
 * 销毁接口
 *
 */
public interface Disposable {

    /**
     * 销毁对象
     */
    void dispose();
}
