/*
 * Timer task that holds its target weakly and calls fire with that target only while the target is
 * still reachable.
 */
package app.timer;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

public abstract class WeakRefTimerTask<T> extends TimerTask {

	public WeakReference<T> ref;

	public WeakRefTimerTask(T target) {
		ref = new WeakReference<T>(target);
	}

	@Override
	public final void run() {
		final T target = ref.get();
		if (null != target) {
			fire(target);
		}
	}

	public abstract void fire(final T target);

}
