/* Stand-in for the router library com.xiaojinzi.component, which no registry serves. */
package com.xiaojinzi.component.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Number of attempts for an interceptor; read at run time by RouterRetrySupport. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RetryAnno {
    int value();
}
