package com.fenravan.android.analyticskit.tracker;

public final class R {
    public static final class mipmap {
        public static final int ic_launcher = 2131558400;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755062;

        private string() {
        }
    }
}
