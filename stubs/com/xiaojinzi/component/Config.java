/* Stand-in for the router library com.xiaojinzi.component, which no registry serves. */
package com.xiaojinzi.component;

import android.app.Application;

/** Router settings: the application and the scheme of the route URLs. */
public class Config {
    private final Application application;
    private final String defaultScheme;

    private Config(Builder builder) {
        this.application = builder.application;
        this.defaultScheme = builder.defaultScheme;
    }

    public static Builder with(Application application) {
        return new Builder(application);
    }

    public Application getApplication() {
        return application;
    }

    public String getDefaultScheme() {
        return defaultScheme;
    }

    public static class Builder {
        private final Application application;
        private String defaultScheme = "router";

        Builder(Application application) {
            this.application = application;
        }

        public Builder defaultScheme(String defaultScheme) {
            this.defaultScheme = defaultScheme;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
