package com.example.myapplication;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int ic_launcher = 2131099733;

        public static int qk_game_load01 = 2131099748;

        public static int qk_game_load02 = 2131099749;

        public static int qk_game_load03 = 2131099750;

        public static int qk_game_load04 = 2131099751;

        public static int qk_game_load05 = 2131099752;

        public static int qk_game_load06 = 2131099753;

        public static int qk_game_load07 = 2131099754;

        public static int qk_game_load08 = 2131099755;

        public static int qk_game_loadbg = 2131099756;

        public static int qk_game_loading = 2131099757;

        public static int splash_img_0 = 2131099759;

        private drawable() {
        }
    }

    public static final class id {
        public static int btn_exit = 2131165222;

        public static int btn_login = 2131165223;

        public static int btn_logout = 2131165224;

        public static int btn_payForYou = 2131165225;

        public static int btn_pay_1fen = 2131165226;

        public static int btn_pay_1yuan = 2131165227;

        public static int btn_uprole = 2131165229;

        public static int enterGoodsId = 2131165250;

        public static int qk_img_loading = 2131165296;

        public static int tv_userInfo = 2131165353;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131296284;

        public static int qk_game_view_loading = 2131296300;

        private layout() {
        }
    }

    public static final class string {
        public static int app_name = 2131427368;

        private string() {
        }
    }

    public static final class style {
        public static int qk_game_style_loading = 2131493218;
        private style() {
        }
    }
}
