package com.galdetix.goldcoin;

public final class R {
    private R() {}

    public static final class attr {
        /**
         *  金币大小
         */
        public static final int animate_height = 0x7f030030;
        /**
         *  金币大小
         */
        public static final int animate_width = 0x7f030031;
        /**
         * 金币图片
         */
        public static final int coin_src = 0x7f03005c;
        public static final int star_l_end = 0x7f03022d;
        public static final int star_l_top = 0x7f03022e;
        public static final int star_m_bottom = 0x7f03022f;
        public static final int star_m_start = 0x7f030230;
        public static final int star_s_end = 0x7f030231;
        public static final int star_s_top = 0x7f030232;
        /**
         * 高度
         */
        public static final int toast_height = 0x7f03027c;
        /**
         * 宽度
         */
        public static final int toast_width = 0x7f03027d;

        private attr() {}
    }

    public static final class color {
        public static final int bonus_times_text_color = 0x7f050074;
        public static final int coin_text_color = 0x7f05009b;
        public static final int notice_text_color = 0x7f050132;

        private color() {}
    }

    public static final class dimen {
        // 双倍文字距离顶部margin
        public static final int bonus_times_text_margin_top = 0x7f06005f;
        // 金币文字距离顶部padding
        public static final int coin_text_padding_top = 0x7f060079;
        public static final int coin_text_padding_top_with_notice = 0x7f06007a;
        public static final int coin_toast_bottom = 0x7f06007b;
        public static final int coin_toast_view_height = 0x7f06007c;
        public static final int coin_toast_view_height_with_notice = 0x7f06007d;
        public static final int coin_toast_view_width = 0x7f06007e;
        public static final int coin_toast_view_width_with_notice = 0x7f06007f;
        public static final int notice_text_padding_top = 0x7f060198;
        public static final int sp_12 = 0x7f0601dd;
        public static final int sp_13 = 0x7f0601de;
        public static final int sp_18 = 0x7f0601df;
        public static final int sp_20 = 0x7f0601e0;
        public static final int sp_22 = 0x7f0601e1;
        public static final int star_l_end = 0x7f0601f6;
        public static final int star_l_end_with_notice = 0x7f0601f7;
        public static final int star_l_top = 0x7f0601f8;
        public static final int star_l_top_with_notice = 0x7f0601f9;
        public static final int star_m_bottom = 0x7f0601fa;
        public static final int star_m_bottom_with_notice = 0x7f0601fb;
        public static final int star_m_start = 0x7f0601fc;
        public static final int star_m_start_with_notice = 0x7f0601fd;
        public static final int star_s_end = 0x7f0601fe;
        public static final int star_s_end_with_notice = 0x7f0601ff;
        public static final int star_s_top = 0x7f060200;
        public static final int star_s_top_with_notice = 0x7f060201;

        private dimen() {}
    }

    public static final class drawable {
        public static final int coin_background = 0x7f0700d9;
        public static final int toast_coin = 0x7f07046f;
        public static final int toast_coin_multi_bonus = 0x7f070470;

        public static final int toast_coin_with_notice = 0x7f070471;
        public static final int toast_star_l_0 = 0x7f070473;
        public static final int toast_star_l_1 = 0x7f070474;
        public static final int toast_star_l_10 = 0x7f070475;
        public static final int toast_star_l_11 = 0x7f070476;
        public static final int toast_star_l_12 = 0x7f070477;
        public static final int toast_star_l_13 = 0x7f070478;
        public static final int toast_star_l_14 = 0x7f070479;
        public static final int toast_star_l_2 = 0x7f07047a;
        public static final int toast_star_l_3 = 0x7f07047b;
        public static final int toast_star_l_4 = 0x7f07047c;
        public static final int toast_star_l_5 = 0x7f07047d;
        public static final int toast_star_l_6 = 0x7f07047e;
        public static final int toast_star_l_7 = 0x7f07047f;
        public static final int toast_star_l_8 = 0x7f070480;
        public static final int toast_star_l_9 = 0x7f070481;
        public static final int toast_star_m_0 = 0x7f070482;
        public static final int toast_star_m_1 = 0x7f070483;
        public static final int toast_star_m_10 = 0x7f070484;
        public static final int toast_star_m_11 = 0x7f070485;
        public static final int toast_star_m_2 = 0x7f070486;
        public static final int toast_star_m_3 = 0x7f070487;
        public static final int toast_star_m_4 = 0x7f070488;
        public static final int toast_star_m_5 = 0x7f070489;
        public static final int toast_star_m_6 = 0x7f07048a;
        public static final int toast_star_m_7 = 0x7f07048b;
        public static final int toast_star_m_8 = 0x7f07048c;
        public static final int toast_star_m_9 = 0x7f07048d;
        public static final int toast_star_s_0 = 0x7f07048e;
        public static final int toast_star_s_1 = 0x7f07048f;
        public static final int toast_star_s_10 = 0x7f070490;
        public static final int toast_star_s_2 = 0x7f070491;
        public static final int toast_star_s_3 = 0x7f070492;
        public static final int toast_star_s_4 = 0x7f070493;
        public static final int toast_star_s_5 = 0x7f070494;
        public static final int toast_star_s_6 = 0x7f070495;
        public static final int toast_star_s_7 = 0x7f070496;
        public static final int toast_star_s_8 = 0x7f070497;
        public static final int toast_star_s_9 = 0x7f070498;

        private drawable() {}
    }

    public static final class id {
        public static final int bonus_times = 0x7f0800a7;
        public static final int coin = 0x7f08014b;
        public static final int coin_animate = 0x7f08014c;
        public static final int notice = 0x7f08054b;

        private id() {}
    }

    public static final class layout {
        public static final int coin_toast_view = 0x7f0a0068;
        public static final int coin_toast_view_multi_bonus = 0x7f0a0069;
        public static final int coin_toast_view_with_notice = 0x7f0a006a;

        private layout() {}
    }

    public static final class string {
        public static final int gold_text_content = 0x7f0c01c8;

        private string() {}
    }

    public static final class styleable {
        /**
         * Attributes that can be used with a CoinAnimateView.
         *
         * @see #CoinAnimateView_animate_height
         * @see #CoinAnimateView_animate_width
         * @see #CoinAnimateView_coin_src
         * @see #CoinAnimateView_star_l_end
         * @see #CoinAnimateView_star_l_top
         * @see #CoinAnimateView_star_m_bottom
         * @see #CoinAnimateView_star_m_start
         * @see #CoinAnimateView_star_s_end
         * @see #CoinAnimateView_star_s_top
         */
        public static final int[] CoinAnimateView = {
                0x7f030030, 0x7f030031, 0x7f03005c, 0x7f03022d,
                0x7f03022e, 0x7f03022f, 0x7f030230, 0x7f030231,
                0x7f030232
        };
        /**
         * <p>This symbol is the offset where the {@link R.attr#animate_height}
         * attribute's value can be found in the {@link #CoinAnimateView} array.
         */
        public static final int CoinAnimateView_animate_height = 0;
        /**
         * <p>This symbol is the offset where the {@link R.attr#animate_width}
         * attribute's value can be found in the {@link #CoinAnimateView} array.
         */
        public static final int CoinAnimateView_animate_width = 1;
        /**
         * <p>This symbol is the offset where the {@link R.attr#coin_src}
         * attribute's value can be found in the {@link #CoinAnimateView} array.
         */
        public static final int CoinAnimateView_coin_src = 2;
        /**
         * <p>This symbol is the offset where the {@link R.attr#star_l_end}
         * attribute's value can be found in the {@link #CoinAnimateView} array.
         */
        public static final int CoinAnimateView_star_l_end = 3;
        /**
         * <p>This symbol is the offset where the {@link R.attr#star_l_top}
         * attribute's value can be found in the {@link #CoinAnimateView} array.
         */
        public static final int CoinAnimateView_star_l_top = 4;
        /**
         * <p>This symbol is the offset where the {@link R.attr#star_m_bottom}
         * attribute's value can be found in the {@link #CoinAnimateView} array.
         */
        public static final int CoinAnimateView_star_m_bottom = 5;
        /**
         * <p>This symbol is the offset where the {@link R.attr#star_m_start}
         * attribute's value can be found in the {@link #CoinAnimateView} array.
         */
        public static final int CoinAnimateView_star_m_start = 6;
        /**
         * <p>This symbol is the offset where the {@link R.attr#star_s_end}
         * attribute's value can be found in the {@link #CoinAnimateView} array.
         */
        public static final int CoinAnimateView_star_s_end = 7;
        /**
         * <p>This symbol is the offset where the {@link R.attr#star_s_top}
         * attribute's value can be found in the {@link #CoinAnimateView} array.
         */
        public static final int CoinAnimateView_star_s_top = 8;
        /**
         *  金币提示框
         *
         * @see #CoinToastView_toast_height
         * @see #CoinToastView_toast_width
         */
        public static final int[] CoinToastView = {
                0x7f03027c, 0x7f03027d
        };
        /**
         * <p>This symbol is the offset where the {@link R.attr#toast_height}
         * attribute's value can be found in the {@link #CoinToastView} array.
         */
        public static final int CoinToastView_toast_height = 0;
        /**
         * <p>This symbol is the offset where the {@link R.attr#toast_width}
         * attribute's value can be found in the {@link #CoinToastView} array.
         */
        public static final int CoinToastView_toast_width = 1;

        private styleable() {}
    }
}
