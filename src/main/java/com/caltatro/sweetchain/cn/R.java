package com.caltatro.sweetchain.cn;

public final class R {
    public static final class drawable {
        public static final int app_icon = 2130837505;
        public static final int unity_static_splash = 2130837509;
    }
    public static final class style {
        public static final int UnityThemeSelector_Translucent = 2131099649;
        public static final int UnityThemeSelector = 2131099648;
    }
    public static final class string {
        public static final int app_name = 2131034112;
    }
}
