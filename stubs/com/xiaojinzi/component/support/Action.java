/* Stand-in for the router library com.xiaojinzi.component, which no registry serves. */
package com.xiaojinzi.component.support;

/** Work run after a route has opened its page. */
public interface Action {
    void run();
}
