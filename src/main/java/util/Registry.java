/*
 * Holds one shared Kotlin platform implementation object, fixed to the JDK 8 variant.
 */
package util;

import kotlin.internal.PlatformImplementations;
import kotlin.internal.jdk8.JDK8PlatformImplementations;

public final class Registry {

	public static final PlatformImplementations IMPLEMENTATIONS = new JDK8PlatformImplementations();
}
