/*
 * Immutable description of one device-type choice (type code, icon, title, subtitle and note),
 * built through the nested Builder. The Builder collects values through chained setters, and
 * build() copies them into a new tab. Fields never set stay 0 or null. The same Builder can be
 * reused, and each build() captures its values at that moment.
 */
package com.dalterex.app.core.modules.base.model;

import androidx.annotation.DrawableRes;

public class DeviceSelectorTab {
    private final int deviceType;
    private final String title;
    private final String subTitle;
    private final String note;
    /**
     * Android drawable resource id; it is 0 when the Builder never set one.
     */
    @DrawableRes
    private final int iconResId;

    /**
     * Private, so instances come only from Builder.build(). The values are copied once, so later
     * Builder calls do not change this tab.
     */
    private DeviceSelectorTab(Builder builder) {
        iconResId = builder.iconResId;
        title = builder.title;
        subTitle = builder.subTitle;
        note = builder.note;
        deviceType = builder.deviceType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getNote() {
        return note;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public static final class Builder {
        private int deviceType;
        private int iconResId;
        private String title;
        private String subTitle;
        private String note;

        public DeviceSelectorTab build() {
            return new DeviceSelectorTab(this);
        }

        public Builder deviceType(int deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder iconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder note(String note) {
            this.note = note;
            return this;
        }

        public Builder subTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }
    }
}
