/*
 * Holds the loading dialog settings, with these defaults: cancelable with the back button, not
 * cancelable by outside taps, and white. The settings are built through a fluent Builder.
 */
package lib.loading.options;

import android.graphics.Color;

/**
 * 加载框的选项
 */
public class LoadingOptions {
    public boolean cancelable = true;
    public boolean outsideCancelable = false;
    public int color = Color.WHITE;

    public static class Builder {
        /**
         * build returns this same instance, so later setter calls on the builder also change
         * options already handed out.
         */
        private final LoadingOptions options = new LoadingOptions();

        public Builder setCancelable(boolean cancelable) {
            options.cancelable = cancelable;
            return this;
        }

        public Builder setOutsideCancelable(boolean outsideCancelable) {
            options.outsideCancelable = outsideCancelable;
            return this;
        }

        /**
         * Colour of the spinner and the message.
         */
        public Builder setColor(int color) {
            options.color = color;
            return this;
        }

        public LoadingOptions build() {
            return options;
        }
    }
}
