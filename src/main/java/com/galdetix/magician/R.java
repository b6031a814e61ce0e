package com.galdetix.magician;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int hot_upgrade_dialog_bg = 0x7f0701d7;
        public static final int hot_upgrade_dialog_left_btn_selector = 0x7f0701d8;
        public static final int hot_upgrade_dialog_right_btn_selector = 0x7f0701d9;

        private drawable() {}
    }

    public static final class id {
        public static final int tv_cancel = 0x7f080792;
        public static final int tv_confirm = 0x7f08079a;
        public static final int tv_content = 0x7f08079b;

        private id() {}
    }

    public static final class layout {
        public static final int hot_upgrade_activity_restart_remind = 0x7f0a00d9;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 0x7f0c005e;
        public static final int hot_upgrade_cancel = 0x7f0c01f9;
        public static final int hot_upgrade_restart = 0x7f0c01fa;
        public static final int hot_upgrade_restart_remind = 0x7f0c01fb;
        public static final int hot_upgrade_restart_remind_title = 0x7f0c01fc;

        private string() {}
    }

    public static final class style {
        public static final int magician_dialog = 0x7f0d01af;

        private style() {}
    }
}
