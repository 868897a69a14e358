/*
 * Listens for broadcasts with the action "W18RTNMSG" and passes their "rtnMsg" string extra to a
 * MessageListener. register creates the receiver once and registers it with the given context.
 * unregister removes it and clears the field, so the next register builds a fresh receiver. The
 * listener is read each time a message arrives, so it can be set before or after registering.
 */
package broadcast;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.share.StringUtils;

public class BroadcastHelper {

    public BroadcastReceiver receiver;
    public MessageListener listener;

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    public void register(Context context) {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String msg = intent.getStringExtra("rtnMsg");
                    // A missing or empty extra is dropped, and so is any message that arrives
                    // while no listener is set.
                    if (listener != null && !StringUtils.isEmpty(msg))
                        listener.onMsg(msg);
                }
            };
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("W18RTNMSG");

        // From API 33 on, the receiver is registered as not exported, so only broadcasts from this
        // app reach it. Older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    public void unregister(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Clearing the field keeps a second unregister from calling unregisterReceiver again,
            // and lets register start over.
            receiver = null;
        }
    }
}
