package cn.cyvelor.birthday.app;

/**
 * Fixed ids of the app's third-party services.
 */
public class Constants {

    public static class Ad {
        /** Code id of the banner ad slot. */
        public static String BANNER_ID = "YOUR_BANNER_ID";
    }
}
