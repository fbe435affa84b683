package dat.sdk;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int fragment_yandex_instream = 2131558705;
        private layout() {
        }
    }

    public static final class id {
        public static final int video_container = 2131363662;
        public static final int first_container = 2131362364;
        public static final int second_container = 2131363415;
        public static final int stub_container = 2131363498;
        public static final int instream_ad_view = 2131362501;
        public static final int player_view_instream = 2131363278;
        public static final int progress_bar = 2131363301;
        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 2131951689;
        public static final int first = 2131952001;
        public static final int second = 2131952440;
        private string() {
        }
    }
}
