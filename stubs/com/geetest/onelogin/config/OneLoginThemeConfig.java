// Stand-in for the Geetest OneLogin theme config (carrier one-key login not available here): the auth page look, which no page shows.
package com.geetest.onelogin.config;

public class OneLoginThemeConfig {

    /**
     * Every setter in this stub ignores its arguments, and build() returns an empty config,
     * whereas the OneLogin SDK's builder keeps each value for the auth page it draws.
     */
    public static class Builder {
        public Builder setClauseOne(String name, String url) {
            return this;
        }

        public Builder setClauseTwo(String name, String url) {
            return this;
        }

        public Builder setPrivacyOffsetY(int y) {
            return this;
        }

        public Builder setPrivacyOffsetY_B(int y) {
            return this;
        }

        public Builder setSwitchAccHidden(boolean hidden) {
            return this;
        }

        public Builder setSwitchOffsetY(int y) {
            return this;
        }

        public Builder setSwitchOffsetY_B(int y) {
            return this;
        }

        public Builder setLogBtnOffsetY(int y) {
            return this;
        }

        public Builder setLogBtnOffsetY_B(int y) {
            return this;
        }

        public Builder setSloganOffsetY(int y) {
            return this;
        }

        public Builder setSloganOffsetY_B(int y) {
            return this;
        }

        public Builder setNumberSize(int size) {
            return this;
        }

        public Builder setNumFieldOffsetY(int y) {
            return this;
        }

        public Builder setNumFieldOffsetY_B(int y) {
            return this;
        }

        public Builder setLogoOffsetY(int y) {
            return this;
        }

        public Builder setLogoOffsetY_B(int y) {
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            return this;
        }

        public Builder setQuitAuthActivity(boolean quit) {
            return this;
        }

        public Builder setAuthNavTransparent(boolean transparent) {
            return this;
        }

        public Builder setAuthBGImgPath(String path) {
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            return this;
        }

        public Builder setNumberColor(int color) {
            return this;
        }

        public Builder setSloganTextColor(int color) {
            return this;
        }

        public Builder setSwitchAccTextColor(int color) {
            return this;
        }

        public Builder setLogBtnText(String text) {
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            return this;
        }

        public Builder setLogBtnImgPath(String path) {
            return this;
        }

        public Builder setClauseColor(int clauseColor, int baseColor) {
            return this;
        }

        public Builder setUncheckedImgPath(String path) {
            return this;
        }

        public Builder setCheckedImgPath(String path) {
            return this;
        }

        public Builder setNavReturnImgPath(String path) {
            return this;
        }

        public Builder setNavColor(int color) {
            return this;
        }

        public Builder setNavText(String text) {
            return this;
        }

        public Builder setNavTextColor(int color) {
            return this;
        }

        public Builder setLogoImgPath(String path) {
            return this;
        }

        public Builder setLogoWidthDip(int dip) {
            return this;
        }

        public Builder setLogoHeightDip(int dip) {
            return this;
        }

        public OneLoginThemeConfig build() {
            return new OneLoginThemeConfig();
        }
    }
}
