/*
 * Serialises outgoing commands on one worker thread: putCommand queues Android Messages from any
 * thread, and the run loop takes them in FIFO order and hands each to onSendCommand of the
 * CommandTransmissionImpl. The loop ends once interrupted through stopRunning, and any commands
 * still queued are then discarded.
 */
package com.jieli.lib.dv.control.command.task;

import android.os.Message;

import com.jieli.lib.dv.control.command.CommandTransmissionImpl;
import com.jieli.lib.dv.control.command.base.BaseThread;
import com.jieli.lib.dv.control.utils.Dlog;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 发送命令任务
 */
public class SendCmdTask extends BaseThread {
    /**
     * Unbounded, so put does not wait for space; it only throws if the calling thread is
     * interrupted, and then the command is lost.
     */
    private final LinkedBlockingQueue<Message> messageQueue;
    private final CommandTransmissionImpl commandTransmission;

    public SendCmdTask(CommandTransmissionImpl commandTransmission) {
        this.commandTransmission = commandTransmission;
        messageQueue = new LinkedBlockingQueue<>();
    }

    public void putCommand(final Message cmd) {
        try {
            messageQueue.put(cmd);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            Message command = null;
            try {
                // Waits for the next command; catching the interrupt clears the flag, so it is set
                // again for the while check to end the loop.
                command = messageQueue.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
            if (command == null) continue;
            if (null != commandTransmission) {
                commandTransmission.onSendCommand(command);
            } else {
                Dlog.e(tag, "listener is null");
            }
        }
        // Commands left in the queue when the loop ends are dropped rather than sent.
        messageQueue.clear();
        Dlog.i(tag, "stop now");
    }

    @Override
    public void stopRunning() {
        interrupt();
    }
}
