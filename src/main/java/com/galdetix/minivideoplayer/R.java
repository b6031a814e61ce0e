package com.galdetix.minivideoplayer;

public final class R {
    private R() {}

    public static final class string {
        public static final int VideoView_ar_16_9_fit_parent = 0x7f0c0003;
        public static final int VideoView_ar_4_3_fit_parent = 0x7f0c0004;
        public static final int VideoView_ar_aspect_fill_parent = 0x7f0c0005;
        public static final int VideoView_ar_aspect_fit_parent = 0x7f0c0006;
        public static final int VideoView_ar_aspect_wrap_content = 0x7f0c0007;
        public static final int VideoView_ar_match_parent = 0x7f0c0008;
        public static final int app_name = 0x7f0c005e;
        public static final int ijk_N_A = 0x7f0c01fe;
        public static final int ijk_a_cache = 0x7f0c01ff;
        public static final int ijk_app_name = 0x7f0c0200;
        public static final int ijk_bit_rate = 0x7f0c0201;
        public static final int ijk_fps = 0x7f0c0202;
        public static final int ijk_load_cost = 0x7f0c0203;
        public static final int ijk_seek_cost = 0x7f0c0204;
        public static final int ijk_seek_load_cost = 0x7f0c0205;
        public static final int ijk_tcp_speed = 0x7f0c0206;
        public static final int ijk_v_cache = 0x7f0c0207;
        public static final int ijk_vdec = 0x7f0c0208;

        private string() {}
    }

    public static final class id {
        public static final int name = 0x7f080522;
        public static final int table = 0x7f0806c7;
        public static final int value = 0x7f080875;

        private id() {}
    }

    public static final class layout {
        public static final int table_media_info = 0x7f0a01d3;
        public static final int table_media_info_row1 = 0x7f0a01d4;
        public static final int table_media_info_row2 = 0x7f0a01d5;
        public static final int table_media_info_section = 0x7f0a01d6;

        private layout() {}
    }
}
