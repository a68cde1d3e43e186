package com.aliyun.iot.ilop.page.scan;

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
        public static final int scan_text_white = 2131099927;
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
        public static final int scan_back_arrow_svg_white = 2131235026;
        public static final int scan_backarrow_white = 2131235027;
        public static final int scan_rect_tranblack_bg = 2131235030;
    }

    public static final class id {
        private id() {
        }

        public static final int imageview_resultview_view = 2131296852;
        public static final int scan_fragment = 2131297940;
        public static final int scan_preview_surfaceview = 2131297942;
        public static final int scanactivity_album_textview = 2131297944;
        public static final int scanactivity_back_linearlayout = 2131297945;
        public static final int scanactivity_topbar_linearlayout = 2131297946;
        public static final int textview_resultview_des = 2131298168;
    }

    public static final class layout {
        private layout() {
        }

        public static final int view_showalbumpic = 2131494451;
        public static final int scan_activity = 2131494429;
        public static final int scan_frgment = 2131494430;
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

        public static final int ilop_page_scan_hint_text = 2131823579;
        public static final int ilop_page_scan_nobarcode_in_pic = 2131823580;
        public static final int ilop_page_scan_type_range_tip = 2131823582;
        public static final int ilop_page_scan_title = 2131823581;
        public static final int scan_module_name = 2131824582;
    }

    public static final class style {
        private style() {
        }
        public static final int AppTheme = 2131886096;
        public static final int ScanAppTheme = 2131886373;
    }


}
