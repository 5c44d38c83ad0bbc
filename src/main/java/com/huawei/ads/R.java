package com.huawei.ads;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int icon =
                2130968606;

        public static final int title =
                2130968638;


        private id() {
        }
    }

    public static final class string {

        public static final int identifier_hiad_str_2;


        public static final int identifier_hiad_str_3;

        static {
            identifier_hiad_str_2 = 2131165187;
            identifier_hiad_str_3 = 2131165188;
        }

        private string() {
        }
    }
}
