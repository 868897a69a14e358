package com.example.lib_cache;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int cn_background_color = 0x7f0400df;
        public static final int cn_border_color = 0x7f0400e0;
        public static final int cn_border_width = 0x7f0400e1;

        private attr() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f110048;

        private string() {
        }
    }

    public static final class styleable {
        public static final int CircleNetworkImageView_cn_background_color = 0x00000000;
        public static final int CircleNetworkImageView_cn_border_color = 0x00000001;
        public static final int CircleNetworkImageView_cn_border_width = 0x00000002;
        public static final int[] CircleNetworkImageView = {0x7f0400df, 0x7f0400e0, 0x7f0400e1};

        private styleable() {
        }
    }
}
