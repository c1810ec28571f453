// Stand-in for Umeng U-Verify one-click login (not served): the auth page's look, kept as given (no page is shown here).
package com.umeng.umverify.view;

import java.util.HashMap;
import java.util.Map;

public class UMAuthUIConfig {
    private final Map<String, Object> values;

    private UMAuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    /**
     * The key is the setter's name, e.g. get("setNavHidden") after setNavHidden(true) gives
     * Boolean true; a setter never called gives null.
     */
    public Object get(String setter) {
        return values.get(setter);
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        /**
         * Two-argument setters store an Object[] of both values in call order, e.g.
         * setAppPrivacyOne(name, url) gives {name, url}; calling a setter again replaces its
         * entry.
         */
        public Builder setAppPrivacyOne(String name, String url) {
            values.put("setAppPrivacyOne", new Object[]{name, url});
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            values.put("setAppPrivacyTwo", new Object[]{name, url});
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int color) {
            values.put("setAppPrivacyColor", new Object[]{baseColor, color});
            return this;
        }

        public Builder setNavHidden(boolean hidden) {
            values.put("setNavHidden", hidden);
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            values.put("setLogoHidden", hidden);
            return this;
        }

        public Builder setSloganHidden(boolean hidden) {
            values.put("setSloganHidden", hidden);
            return this;
        }

        public Builder setSwitchAccHidden(boolean hidden) {
            values.put("setSwitchAccHidden", hidden);
            return this;
        }

        public Builder setLightColor(boolean light) {
            values.put("setLightColor", light);
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            values.put("setPrivacyTextSize", size);
            return this;
        }

        public Builder setPrivacyMargin(int margin) {
            values.put("setPrivacyMargin", margin);
            return this;
        }

        public Builder setCheckboxHidden(boolean hidden) {
            values.put("setCheckboxHidden", hidden);
            return this;
        }

        public Builder setUncheckedImgPath(String path) {
            values.put("setUncheckedImgPath", path);
            return this;
        }

        public Builder setCheckedImgPath(String path) {
            values.put("setCheckedImgPath", path);
            return this;
        }

        public Builder setLogBtnToastHidden(boolean hidden) {
            values.put("setLogBtnToastHidden", hidden);
            return this;
        }

        public Builder setCheckBoxWidth(int width) {
            values.put("setCheckBoxWidth", width);
            return this;
        }

        public Builder setCheckBoxHeight(int height) {
            values.put("setCheckBoxHeight", height);
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            values.put("setPrivacyState", checked);
            return this;
        }

        public Builder setAuthPageActIn(String in, String out) {
            values.put("setAuthPageActIn", new Object[]{in, out});
            return this;
        }

        public Builder setAuthPageActOut(String in, String out) {
            values.put("setAuthPageActOut", new Object[]{in, out});
            return this;
        }

        public Builder setLogBtnBackgroundPath(String path) {
            values.put("setLogBtnBackgroundPath", path);
            return this;
        }

        public Builder setNumberColor(int color) {
            values.put("setNumberColor", color);
            return this;
        }

        public Builder setNumberSize(int size) {
            values.put("setNumberSize", size);
            return this;
        }

        public Builder setScreenOrientation(int orientation) {
            values.put("setScreenOrientation", orientation);
            return this;
        }

        public Builder setStatusBarColor(int color) {
            values.put("setStatusBarColor", color);
            return this;
        }

        public Builder setStatusBarUIFlag(int flag) {
            values.put("setStatusBarUIFlag", flag);
            return this;
        }

        public Builder setVendorPrivacyPrefix(String prefix) {
            values.put("setVendorPrivacyPrefix", prefix);
            return this;
        }

        public Builder setVendorPrivacySuffix(String suffix) {
            values.put("setVendorPrivacySuffix", suffix);
            return this;
        }

        public Builder setWebNavTextSize(int size) {
            values.put("setWebNavTextSize", size);
            return this;
        }

        /**
         * The builder's own map is handed over without copying, so setters called on the same
         * builder afterwards also change the created config.
         */
        public UMAuthUIConfig create() {
            return new UMAuthUIConfig(values);
        }
    }
}
