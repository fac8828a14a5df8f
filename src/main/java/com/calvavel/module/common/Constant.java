/*
 * Holds shared constants: screen metrics set at runtime, the app key and password, request codes
 * 201 to 213, the login and logout event strings, and preference keys. The login and logout
 * strings are non-final statics.
 */
package com.calvavel.module.common;

public class Constant {

    /**
     * These fields are mutable statics that stay zero until some code assigns them.
     */
    public static final class Screen {
        public static float DENSITY;
        public static int SCREEN_HEIGHT;
        public static int SCREEN_WIDTH;
    }

    public static final String APPKEY = "APP_KEY_PLACEHOLDER";
    public static final String APPPWD = "APP_PWD_PLACEHOLDER";

    /**
     * 通用请求码
     */
    public static final int RequestCodeLoginActivity = 201;
    /**
     * Each code is one more than the previous one, from 201 to 213. A new code needs an unused
     * value so that its result is not mistaken for another request's result.
     */
    public static final int RequestCodeGetAddressInfo = 202;
    public static final int RequestCodeIdentifyCodeActivity = 203;
    public static final int RequestCodeLocationCity = 204;
    public static final int RequestCodeREQ_CODE_CAPTURE = 205;
    public static final int RequestCodeAuthIdentify_1 = 206;
    public static final int RequestCodeAuthIdentify_2 = 207;
    public static final int RequestCodeUpdateNickName = 208;
    public static final int RequestCodeTwoDimensionCodeFromWebView = 209;
    public static final int RequestCodeRegisterActivity = 210;
    public static final int RequestCodeUserInfoActivity = 211;
    public static final int RequestCodeRefreshWhenComingBack = 212; //从其他activity返回需要刷新
    public static final int RequestCodeNotificationWhenComingBack = 213;





    public static String LOGIN = "登录成功";
    /**
     * clearLocalUserInfo posts this exact string on EventBus, so subscribers must compare the
     * event against this field.
     */
    public static String LOGOUT = "注销登录";

    public static String ACTION_LOGIC = "action_logic";

    /**
     * 注销
     */
    public static final String LOGOUT_KEY = "log_out_key";
    public static final String LOGOUT_VALUE = "log_out_value";

    public static final String FIRST_INSTALL = "first_install_key";
    public static final String FIRST_INSTALL_SP_FILE = "is_first";
}
