package util;

import impl.DefaultImplementation;

public final class Registry {

	/**
	 * A single shared instance, created when the class is initialised and used through this
	 * constant.
	 */
	public static final Implementation IMPLEMENTATIONS = new DefaultImplementation();
}
