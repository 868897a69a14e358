/*
 * Serializable holder for a setting option, with chainable setters that each return the same
 * object.
 */
package app.camera.device;

import java.io.Serializable;

public class SettingExtra implements Serializable {
    public static final int TYPE_OPTION_SKIP_WEB = 1;
    public int type;
    public String title;
    public String value;
    /**
     * Null by default; whatever is stored here must itself be serializable, or Java serialization
     * of the holder fails.
     */
    public Object extra = null;

    public SettingExtra setType(int type) {
        this.type = type;
        return this;
    }

    public SettingExtra setTitle(String title) {
        this.title = title;
        return this;
    }

    public SettingExtra setValue(String value) {
        this.value = value;
        return this;
    }

    public SettingExtra setExtra(Object extra) {
        this.extra = extra;
        return this;
    }
}
