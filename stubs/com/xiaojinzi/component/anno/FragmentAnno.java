/* Stand-in for the router library com.xiaojinzi.component, which no registry serves. */
package com.xiaojinzi.component.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names a fragment that Router.with(name).navigate() builds. */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface FragmentAnno {
    String[] value();
}
