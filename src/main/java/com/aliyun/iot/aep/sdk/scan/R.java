package com.aliyun.iot.aep.sdk.scan;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int color_gray = 2131099764;
        public static final int color_tranblack = 2131099765;
        public static final int color_white = 2131099766;
        public static final int color_white_gray = 2131099767;
        public static final int contents_text = 2131099780;
        public static final int encode_view = 2131099811;
        public static final int possible_result_points = 2131099897;
        public static final int result_minor_text = 2131099909;
        public static final int result_points = 2131099910;
        public static final int result_text = 2131099911;
        public static final int result_view = 2131099912;
        public static final int scancolor = 2131099928;
        public static final int status_text = 2131099941;
        public static final int transparent = 2131099958;
        public static final int viewfinder_laser = 2131099963;
        public static final int viewfinder_mask = 2131099964;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int rect_round_white_bg = 2131234997;
    }

    public static final class id {
        private id() {
        }

        public static final int imageview_resultview_view = 2131296852;
        public static final int textview_resultview_des = 2131298168;
    }

    public static final class layout {
        private layout() {
        }

        public static final int view_showalbumpic = 2131494451;
    }

    public static final class raw {
        private raw() {
        }

        public static final int beep = 2131755010;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131821098;
        public static final int nofoundbarcode = 2131824061;
    }
}
