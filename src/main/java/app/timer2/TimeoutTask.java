/*
 * Wraps an Initializer as a task whose getTimeout runs the action on every call and then reports
 * -1; the name and repeating flag are stored as given.
 */
package app.timer2;

import app.function.Initializer;

public final class TimeoutTask extends Task {

	public final Initializer action;
	public final boolean repeating;
	public final String name;

	public TimeoutTask(final Initializer action, final String name, final boolean repeating, final String context, final boolean startup) {
		super(context, startup);
		this.action = action;
		this.name = name;
		this.repeating = repeating;
	}

	@Override
	public long getTimeout() {
		action.invoke();
		return -1;
	}

}
