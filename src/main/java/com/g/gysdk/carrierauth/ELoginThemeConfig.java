/*
 * Stores an immutable set of one-tap login page styling values: texts, colors, image paths, sizes,
 * vertical offsets and toggles for the navigation bar, logo, number field, slogan, login button,
 * account switch and privacy clauses. The nested Builder gathers these values. Its fields start at
 * defaults and change through chained setters, and build copies all of them into a new instance
 * through the private constructor. After that the instance exposes them only through getters,
 * which ELoginHelper.buildOneLoginTheme reads to fill the OneLogin theme builder. Adding a value
 * means touching five places: the field, its getter, the Builder field, its setter and the
 * constructor copy.
 */
package com.g.gysdk.carrierauth;

/**
 * No setters exist, so a built instance never changes, and Builder.build is the only way to get
 * one because the constructor is private.
 */
public class ELoginThemeConfig {

    /**
     * Every field is set once, in the constructor, from the Builder field of the same name; none
     * is final, but nothing else in the class writes them.
     */
    private int navColor;
    private int navTextColor;
    private String navText;
    private String navReturnImgPath;

    private String authBGImgPath;

    private String logoImgPath;
    /**
     * The getters for these are getLogoWidthDip and getLogoHeightDip, which match the Builder
     * setter names rather than the field names.
     */
    private int logoWidth;
    private int logoHeight;
    /**
     * Each *OffsetY field has an *OffsetYB partner. The two are stored independently, so setting
     * one in the Builder never resets the other, and ELoginHelper forwards both to the OneLogin
     * builder.
     */
    private int logoOffsetY;
    private int logoOffsetYB;
    private boolean logoHidden;

    /**
     * loginButtonText and loginButtonColor are set through setLogBtnText and setLogBtnTextColor,
     * and sloganColor is set through setSloganTextColor, so the setter names differ from these
     * field names.
     */
    private int numberColor;
    private int numberSize;
    private int numFieldOffsetY;
    private int numFieldOffsetYB;
    private int sloganColor;
    private int sloganOffsetY;
    private int sloganOffsetYB;
    private String loginButtonText;
    private int loginButtonColor;
    private String loginImgPath;
    private int logBtnOffsetY;
    private int logBtnOffsetYB;

    /**
     * switchColor is set with setSwitchAccTextColor and switchAccOffsetY with setSwitchOffsetY, so
     * the Builder setter names do not always follow the field names.
     */
    private int switchColor;
    private boolean switchAccHidden;
    private int switchAccOffsetY;
    private int switchOffsetYB;
    /**
     * Clause names and URLs default to null in the Builder and are only ever set in pairs, by
     * setClauseOne and setClauseTwo.
     */
    private String clauseName;
    private String clauseUrl;
    private String clauseNameTwo;
    private String clauseUrlTwo;
    /**
     * Both are set together by Builder.setClauseColor, whose first argument is baseClauseColor and
     * whose second is clauseColor.
     */
    private int baseClauseColor;
    private int clauseColor;
    private String unCheckedImgPath;
    private String checkedImgPath;
    private boolean privacyState;

    /**
     * Unlike the other offset pairs, the Builder defaults here put the non-zero value on the
     * bottom offset: privacyOffsetY is 0 and privacyOffsetYB is 18.
     */
    private int privacyOffsetY;
    private int privacyOffsetYB;

    private boolean quitAuthActivity;
    private boolean authNavTransparent;

    public boolean isSwitchAccHidden() {
        return switchAccHidden;
    }

    /**
     * Pairs with getSwitchOffsetYB; ELoginHelper passes the two values to setSwitchOffsetY and
     * setSwitchOffsetY_B.
     */
    public int getSwitchAccOffsetY() {
        return switchAccOffsetY;
    }

    public int getSwitchOffsetYB() {
        return switchOffsetYB;
    }

    public int getLogoOffsetY() {
        return logoOffsetY;
    }

    public int getLogoOffsetYB() {
        return logoOffsetYB;
    }

    public int getNumberSize() {
        return numberSize;
    }

    public int getNumFieldOffsetY() {
        return numFieldOffsetY;
    }

    public int getNumFieldOffsetYB() {
        return numFieldOffsetYB;
    }

    public int getSloganOffsetY() {
        return sloganOffsetY;
    }

    public int getSloganOffsetYB() {
        return sloganOffsetYB;
    }

    public int getLogBtnOffsetY() {
        return logBtnOffsetY;
    }

    public int getLogBtnOffsetYB() {
        return logBtnOffsetYB;
    }

    public String getClauseName() {
        return clauseName;
    }

    public String getClauseUrl() {
        return clauseUrl;
    }

    public String getClauseNameTwo() {
        return clauseNameTwo;
    }

    public String getClauseUrlTwo() {
        return clauseUrlTwo;
    }

    public int getPrivacyOffsetY() {
        return privacyOffsetY;
    }

    public int getPrivacyOffsetYB() {
        return privacyOffsetYB;
    }

    /**
     * Copies all 40 Builder fields. Strings are references to immutable objects and the rest are
     * primitives, so later changes to the Builder do not reach an instance that has already been
     * built.
     */
    private ELoginThemeConfig(Builder builder) {

        navColor = builder.navColor;
        clauseName = builder.clauseName;
        clauseUrl = builder.clauseUrl;
        clauseNameTwo = builder.clauseNameTwo;
        clauseUrlTwo = builder.clauseUrlTwo;
        privacyOffsetY = builder.privacyOffsetY;
        privacyOffsetYB = builder.privacyOffsetYB;
        switchAccHidden = builder.switchAccHidden;
        switchAccOffsetY = builder.switchAccOffsetY;
        switchOffsetYB = builder.switchOffsetYB;
        logBtnOffsetY = builder.logBtnOffsetY;
        logBtnOffsetYB = builder.logBtnOffsetYB;
        sloganOffsetY = builder.sloganOffsetY;
        sloganOffsetYB = builder.sloganOffsetYB;
        numberSize = builder.numberSize;
        numFieldOffsetY = builder.numFieldOffsetY;
        numFieldOffsetYB = builder.numFieldOffsetYB;
        logoImgPath = builder.logoImgPath;
        logoWidth = builder.logoWidth;
        logoHeight = builder.logoHeight;
        logoHidden = builder.logoHidden;
        logoOffsetY = builder.logoOffsetY;
        logoOffsetYB = builder.logoOffsetYB;
        navReturnImgPath = builder.navReturnImgPath;
        sloganColor = builder.sloganColor;
        loginImgPath = builder.loginImgPath;
        loginButtonColor = builder.loginButtonColor;
        loginButtonText = builder.loginButtonText;
        clauseColor = builder.clauseColor;
        navText = builder.navText;
        navTextColor = builder.navTextColor;
        switchColor = builder.switchColor;
        baseClauseColor = builder.baseClauseColor;
        checkedImgPath = builder.checkedImgPath;
        unCheckedImgPath = builder.unCheckedImgPath;
        numberColor = builder.numberColor;
        privacyState = builder.privacyState;
        authBGImgPath = builder.authBGImgPath;
        authNavTransparent = builder.authNavTransparent;

        // A new field needs its own copy line here, or it keeps its Java default (0, false or
        // null) whatever the Builder held.
        quitAuthActivity = builder.quitAuthActivity;
    }


    public boolean isQuitAuthActivity() {
        return quitAuthActivity;
    }


    public boolean isAuthNavTransparent() {
        return authNavTransparent;
    }

    public String getAuthBGImgPath() {
        return authBGImgPath;
    }

    public boolean isPrivacyState() {
        return privacyState;
    }

    public boolean isLogoHidden() {
        return logoHidden;
    }

    public int getNumberColor() {
        return numberColor;
    }

    public int getSloganColor() {
        return sloganColor;
    }

    public int getSwitchColor() {
        return switchColor;
    }

    public String getLoginButtonText() {
        return loginButtonText;
    }

    public int getLoginButtonColor() {
        return loginButtonColor;
    }

    public String getLoginImgPath() {
        return loginImgPath;
    }

    public int getBaseClauseColor() {
        return baseClauseColor;
    }

    public int getClauseColor() {
        return clauseColor;
    }

    public String getUnCheckedImgPath() {
        return unCheckedImgPath;
    }

    public String getCheckedImgPath() {
        return checkedImgPath;
    }

    public String getNavReturnImgPath() {
        return navReturnImgPath;
    }

    public int getNavColor() {
        return navColor;
    }

    public String getNavText() {
        return navText;
    }

    public int getNavTextColor() {
        return navTextColor;
    }

    public String getLogoImgPath() {
        return logoImgPath;
    }

    /**
     * Returns logoWidth, which holds the plain int passed to setLogoWidthDip; no conversion is
     * applied on the way in or out.
     */
    public int getLogoWidthDip() {
        return logoWidth;
    }

    public int getLogoHeightDip() {
        return logoHeight;
    }


    /**
     * Holds a full set of defaults, so build works with no setter called. Each setter stores its
     * argument without checks, so null strings and zero or negative numbers are kept as given.
     */
    public static class Builder {
        //        样式布局
        private int navColor = 0xff3973ff; //授权页导航栏颜色

        private String navText = "一键登录"; //导航栏中间文字
        private int navTextColor = 0xffffffff; //导航栏中间文字颜色
        private String navReturnImgPath = "gt_one_login_ic_chevron_left_black"; //导航栏返回按钮图标

        private boolean authNavTransparent = true; //授权页导航栏是否为透明
        private String authBGImgPath = "gt_one_login_bg"; //授权页背景图

        private String logoImgPath = "gt_one_login_logo"; //logo图片
        private int logoWidth = 71; //logo宽度
        private int logoHeight = 71; //logo高度
        private boolean logoHidden = false; //logo是否隐藏
        private int logoOffsetY = 125; //logo相对于终端容器顶部偏移标题栏高度
        private int logoOffsetYB = 0; //logo相对于终端容器底部偏移标题栏高度

        private int numberColor = 0xff3d424c; //号码栏字体颜色
        private int numberSize = 24; //号码栏字体大小
        private int numFieldOffsetY = 200; // 号码栏相对于终端容器顶部高度
        private int numFieldOffsetYB = 0; //号码栏相对于终端容器底部高度
        private int sloganColor = 0xffa8a8a8; //运营商字体颜色
        private int sloganOffsetY = 382; //运营商相对于终端容器顶部高度
        private int sloganOffsetYB = 0; //运营商相对于终端容器底部高度
        private String loginButtonText = "一键登录"; //登录文字
        private int loginButtonColor = 0xffffffff; //登录文字颜色
        private String loginImgPath = "gt_one_login_btn_normal"; //登录按钮背景
        private int logBtnOffsetY = 324; //登录按钮相对于终端容器顶部高度
        private int logBtnOffsetYB = 0; //登录按钮相对于终端容器底部高度
        private int switchColor = 0xff3973ff; //切换账号颜色
        private boolean switchAccHidden = false; //切换账号是否隐藏
        private int switchAccOffsetY = 249; //切换账号相对于终端容器顶部高度
        private int switchOffsetYB = 0; //切换账号相对于终端容器底部高度
        private String clauseName = null; //协议1名称
        private String clauseUrl = null; //协议1跳转页面路径
        private String clauseNameTwo = null; //协议1名称2
        private String clauseUrlTwo = null; //协议1跳转页面路径2
        private int baseClauseColor = 0xffa8a8a8; //协议文字底色
        private int clauseColor = 0xff3973ff; //协议文字颜色
        private String checkedImgPath = "gt_one_login_checked"; //勾选按钮图标
        private String unCheckedImgPath = "gt_one_login_unchecked"; //未勾选按钮图标
        private boolean privacyState = true; //复选框是否默认选中

        /**
         * Defaults are 0 and 18. setPrivacyOffsetY and setPrivacyOffsetYB replace them, and
         * ELoginHelper forwards both values whatever they are.
         */
        private int privacyOffsetY = 0;
        private int privacyOffsetYB = 18;

        private boolean quitAuthActivity = true; //授权页点击返回时是否退出授权页

        /**
         * 设置隐私条款名称和跳转URL
         *
         * @param clauseName 协议名字
         * @param clauseUrl  协议url
         */
        public Builder setClauseOne(String clauseName, String clauseUrl) {

            // Both values are replaced on every call, so calling again with nulls clears a clause
            // that was set earlier.
            this.clauseName = clauseName;
            this.clauseUrl = clauseUrl;
            return this;
        }

        /**
         * 设置隐私条款二名称和跳转URL
         *
         * @param clauseNameTwo 协议名字
         * @param clauseUrlTwo  协议url2
         */
        public Builder setClauseTwo(String clauseNameTwo, String clauseUrlTwo) {

            // Works like setClauseOne, but for the second pair; the two pairs never affect each
            // other.
            this.clauseNameTwo = clauseNameTwo;
            this.clauseUrlTwo = clauseUrlTwo;
            return this;
        }

        /**
         * Returns this, like every setter here, so calls chain; a later call for the same field
         * overwrites the earlier one.
         */
        public Builder setPrivacyOffsetY(int privacyOffsetY) {
            this.privacyOffsetY = privacyOffsetY;
            return this;
        }

        public Builder setPrivacyOffsetYB(int privacyOffsetYB) {
            this.privacyOffsetYB = privacyOffsetYB;
            return this;
        }

        /**
         * 切换账号号码是否隐藏
         *
         * @param switchAccHidden ture:隐藏  false:可见
         */
        public Builder setSwitchAccHidden(boolean switchAccHidden) {
            this.switchAccHidden = switchAccHidden;
            return this;
        }

        /**
         * 切换账号号码相对于终端容器顶部高度。
         */
        public Builder setSwitchOffsetY(int switchAccOffsetY) {
            // Stores into switchAccOffsetY, and the matching getter is getSwitchAccOffsetY.
            this.switchAccOffsetY = switchAccOffsetY;
            return this;
        }


        /**
         * 切换账号号码相对于终端容器底部高度。
         *
         * @param switchOffsetYB switchOffsetYB
         */
        public Builder setSwitchOffsetYB(int switchOffsetYB) {
            this.switchOffsetYB = switchOffsetYB;
            return this;
        }


        /**
         * 登录按钮相对于终端容器顶部高度。
         */
        public Builder setLogBtnOffsetY(int logBtnOffsetY) {
            this.logBtnOffsetY = logBtnOffsetY;
            return this;
        }

        /**
         * 登录按钮相对于终端容器底部高度。
         */
        public Builder setLogBtnOffsetYB(int logBtnOffsetYB) {
            this.logBtnOffsetYB = logBtnOffsetYB;
            return this;
        }

        /**
         * 运营商品牌栏相对于终端容器顶部高度。
         */
        public Builder setSloganOffsetY(int sloganOffsetY) {
            this.sloganOffsetY = sloganOffsetY;
            return this;
        }

        /**
         * 运营商品牌栏相对于终端容器底部高度。
         */
        public Builder setSloganOffsetYB(int sloganOffsetYB) {
            this.sloganOffsetYB = sloganOffsetYB;
            return this;
        }


        /**
         * 设置号码栏字体大小
         */
        public Builder setNumberSize(int numberSize) {
            // There is no range check, so zero or negative sizes are stored and passed on as they
            // are.
            this.numberSize = numberSize;
            return this;
        }

        /**
         * 手机号码栏相对于终端容器顶部高度。
         */
        public Builder setNumFieldOffsetY(int numFieldOffsetY) {
            this.numFieldOffsetY = numFieldOffsetY;
            return this;
        }

        /**
         * 手机号码相对于终端容器底部高度。
         */
        public Builder setNumFieldOffsetYB(int numFieldOffsetYB) {
            this.numFieldOffsetYB = numFieldOffsetYB;
            return this;
        }

        /**
         * 设置logo距离顶部高度
         */
        public Builder setLogoOffsetY(int logoOffsetY) {
            this.logoOffsetY = logoOffsetY;
            return this;
        }

        /**
         * 设置logo距离底部高度
         */
        public Builder setLogoOffsetYB(int logoOffsetYB) {
            this.logoOffsetYB = logoOffsetYB;
            return this;
        }

        /**
         * 设置logo是否隐藏
         */
        public Builder setLogoHidden(boolean logoHidden) {
            // This is only a flag; logoImgPath, logoWidth and logoHeight keep their values and are
            // still copied when the logo is hidden.
            this.logoHidden = logoHidden;
            return this;
        }

        /**
         * 授权页面点击返回时是否关闭整个授权页
         *
         * @param quitAuthActivity quitAuthActivity
         */
        public Builder setQuitAuthActivity(boolean quitAuthActivity) {
            this.quitAuthActivity = quitAuthActivity;
            return this;
        }

        /**
         * 设置授权页导航栏是否为透明
         */
        public Builder setAuthNavTransparent(boolean authNavTransparent) {
            this.authNavTransparent = authNavTransparent;
            return this;
        }

        /**
         * 设置授权页背景图
         */
        public Builder setAuthBGImgPath(String authBGImgPath) {
            // Passing null stores null, and getAuthBGImgPath then returns null in place of the
            // default path.
            this.authBGImgPath = authBGImgPath;
            return this;
        }

        /**
         * 隐私栏复选框默认选中状态
         *
         * @param privacyState true 选中 false 不选中
         */
        public Builder setPrivacyState(boolean privacyState) {
            this.privacyState = privacyState;
            return this;
        }

        /**
         * 设置号码栏字体颜色
         *
         * @param numberColor numberColor
         */
        public Builder setNumberColor(int numberColor) {
            this.numberColor = numberColor;
            return this;
        }

        /**
         * 设置运营商品牌栏字体颜色
         *
         * @param sloganColor sloganColor
         */
        public Builder setSloganTextColor(int sloganColor) {
            this.sloganColor = sloganColor;
            return this;
        }

        /**
         * 设置切换账号栏字体颜色
         *
         * @param switchColor switchColor
         */
        public Builder setSwitchAccTextColor(int switchColor) {
            this.switchColor = switchColor;
            return this;
        }

        /**
         * 设置登录按钮字体
         */
        public Builder setLogBtnText(String loginButtonText) {
            this.loginButtonText = loginButtonText;
            return this;
        }

        /**
         * 设置登录按钮字体颜色
         */
        public Builder setLogBtnTextColor(int loginButtonColor) {
            this.loginButtonColor = loginButtonColor;
            return this;
        }

        /**
         * 设置登录按钮背景图片
         *
         * @param loginImgPath loginImgPath
         */
        public Builder setLogBtnImgPath(String loginImgPath) {
            // Writes loginImgPath, which getLoginImgPath returns and ELoginHelper passes to
            // setLogBtnImgPath.
            this.loginImgPath = loginImgPath;
            return this;
        }

        /**
         * 设置协议栏底色，字体颜色
         *
         * @param baseClauseColor baseClauseColor
         * @param clauseColor     clauseColor
         */
        public Builder setClauseColor(int baseClauseColor, int clauseColor) {
            // The assignment order inside does not matter, only the argument order:
            // setClauseColor(0xffa8a8a8, 0xff3973ff) reproduces the defaults, with the base color
            // first.
            this.clauseColor = clauseColor;
            this.baseClauseColor = baseClauseColor;
            return this;
        }

        /**
         * 设置未勾选图标
         */
        public Builder setUncheckedImgPath(String unCheckedImgPath) {
            // The checked and unchecked icons are separate fields, so setting one leaves the other
            // at its default path.
            this.unCheckedImgPath = unCheckedImgPath;
            return this;
        }

        /**
         * 设置勾选图标(选中)
         */
        public Builder setCheckedImgPath(String checkedImgPath) {
            this.checkedImgPath = checkedImgPath;
            return this;
        }

        /**
         * 设置导航栏返回键图标
         *
         * @param navReturnImgPath navReturnImgPath
         */
        public Builder setNavReturnImgPath(String navReturnImgPath) {
            this.navReturnImgPath = navReturnImgPath;
            return this;
        }

        /**
         * 设置导航栏背景颜色
         *
         * @param navColor navColor
         */
        public Builder setNavColor(int navColor) {
            this.navColor = navColor;
            return this;
        }

        /**
         * 导航栏标题
         */
        public Builder setNavText(String navText) {
            // The default title is the same text as the default login button text; changing one
            // does not change the other.
            this.navText = navText;
            return this;
        }

        /**
         * 导航栏标题颜色
         */
        public Builder setNavTextColor(int navTextColor) {
            this.navTextColor = navTextColor;
            return this;
        }

        /**
         * 设置logo图片
         */
        public Builder setLogoImgPath(String logoImgPath) {
            this.logoImgPath = logoImgPath;
            return this;
        }

        /**
         * 设置logo宽度
         *
         * @param logoWidth logoWidth
         */
        public Builder setLogoWidthDip(int logoWidth) {
            // The default is 71, as it is for logoHeight; the value is stored exactly as given.
            this.logoWidth = logoWidth;
            return this;
        }

        /**
         * 设置logo高度
         *
         * @param logoHeight logoHeight
         */
        public Builder setLogoHeightDip(int logoHeight) {
            this.logoHeight = logoHeight;
            return this;
        }


        /**
         * Each call makes a new instance from the current Builder values, so one Builder can
         * produce several configs if the setters are changed between calls.
         */
        public ELoginThemeConfig build() {
            return new ELoginThemeConfig(this);
        }

    }
}
