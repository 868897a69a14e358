// Stand-in for the Jieli DV SDK's BaseThread (not served): a worker thread with a log tag that its
// owner stops through stopRunning.
package com.jieli.lib.dv.control.command.base;

public abstract class BaseThread extends Thread {
    protected String tag = getClass().getSimpleName();

    public abstract void stopRunning();
}
