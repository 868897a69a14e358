/*
 * Holder for Android settings carrying a language and a channel string.
 */
package com.dalterex.app.core.modules.skin.model;

public class VIPFunctionParameter {
    public AndroidParameter android;

    public static class AndroidParameter{
        public String language;
        public String channel;
    }
}
