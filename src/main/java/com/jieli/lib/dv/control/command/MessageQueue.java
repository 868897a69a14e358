/*
 * A thread that takes Messages from a blocking queue in arrival order and passes each one to the
 * OnHandleListener. create starts the thread. close puts a message with what == -1 on the queue
 * and clears running. The loop ends on that marker or on the flag, and whatever is still queued is
 * then cleared.
 */
package com.jieli.lib.dv.control.command;

import android.os.Message;

import com.jieli.lib.dv.control.utils.Dlog;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 消息队列处理
 * @deprecated 不使用
 */
@Deprecated
public final class MessageQueue extends Thread implements IMessageHandler {
    private boolean running;
    private final LinkedBlockingQueue<Message> queue;
    private OnHandleListener handleListener;
    private String tag = MessageQueue.class.getSimpleName();

    public MessageQueue() {
        queue = new LinkedBlockingQueue<>();
    }

    @Override
    public void close() {
        Message message = Message.obtain();
        message.what = -1;
        putQueue(message);
        running = false;
    }

    @Override
    public void putQueue(Message message) {
        try {
            queue.put(message);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // Set here rather than in the constructor, so a close that comes before the thread starts
        // is still honoured through the -1 marker.
        running = true;
        while (running) {
            try {
                Message message = queue.take();
                // Any message whose what is -1 ends the loop, not only the one from close.
                if (message.what == -1) {
                    break;
                }
                // With no listener set, messages are taken and dropped.
                if (handleListener != null) {
                    handleListener.onHandle(message);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Messages still queued at stop are discarded without reaching the listener.
        queue.clear();

        Dlog.i(tag, "MessageQueue is stop...");
    }

    @Override
    public void create() {
        this.start();
    }

    @Override
    public void setOnHandleListener(OnHandleListener listener) {
        handleListener = listener;
    }
}
