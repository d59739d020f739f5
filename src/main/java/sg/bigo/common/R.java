package sg.bigo.common;

public final class R {
    public static final class bool {
        public static final int md_is_tablet = 2130968577;
    }

    public static final class string {
        public static final int app_name = 2131558404;
    }
}
