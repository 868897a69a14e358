// Stand-in for the Jieli DV SDK's NotifyResponse (not served): a notify listener; the code calls nothing more on it.
package com.jieli.lib.dv.control.receiver.listener;

public interface NotifyResponse extends OnNotifyListener {
}
