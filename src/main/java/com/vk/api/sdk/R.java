package com.vk.api.sdk;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int progress = 2131231156;
        public static final int webView = 2131231442;
        private id() {
        }
    }

    public static final class layout {
        public static final int vk_webview_auth_dialog = 2131427451;
        private layout() {
        }
    }

    public static final class style {
        public static final int VK_Transparent = 2131558707;
        private style() {
        }
    }

    public static final class string {
        public static final int vk_captcha_hint = 2131493207;
        public static final int vk_confirm = 2131493208;
        public static final int vk_retry = 2131493209;
        private string() {
        }
    }
}
