/*
 * Holds app-wide static values: string keys, page URLs built by appending relative paths to
 * RetrofitUtil.baseUrl, mutable location fields, tab labels, and a check for whether a URL is on
 * the screenshot list. The URLs are concatenated once, when the class initialises, so they use
 * whatever baseUrl held then and do not follow later changes. The location fields, shoppingUrl and
 * authMap start empty and are shared by all code that uses this class.
 */
package com.calvavel.module.common;

import com.calvavel.module.network.RetrofitUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StaticParam {
    public static String FragmentIndex = "fragment_index";
    public static String MainTabToAuthIndentifyComplete = "MainTabToAuthIndentifyComplete";
    public static String MainTabToLogin = "MainTabToLogin";

    /**
     * 密码键盘授权
     */
    public final static String guardLicense = "YOUR_PASSGUARD_LICENSE";

    /**
     * The paths have no leading slash, so they form valid addresses only if baseUrl ends with one.
     */
    public static String shouye = RetrofitUtil.baseUrl + "home/homePage.do";//首页
    public static String faxian = RetrofitUtil.baseUrl + "merchant/findPage.do";//发现
    public static String lingqian_recharge = RetrofitUtil.baseUrl + "payment/recharge.do";//零钱充值
    public static String mingxi = RetrofitUtil.baseUrl + "payment/orderDetail.do";//零钱明细
    public static String xinkabangding = RetrofitUtil.baseUrl + "cardManager/bindCardPage.do";//第三方卡绑定
    public static String dingdanguanli = RetrofitUtil.baseUrl + "payment/orderManager.do";//订单管理
    public static String dizhiguanli = RetrofitUtil.baseUrl + "home/addressManager.do";//地址管理
    public static String lianxikefu = RetrofitUtil.baseUrl + "html/custmerService.html";//联系客服
    public static String shanghuhezuo = RetrofitUtil.baseUrl + "merchant/indexPage.do";//商户合作
    public static String yikatong = RetrofitUtil.baseUrl + "cardManager/myCard.do";//一卡通
    public static String chaojihuiyuanka = RetrofitUtil.baseUrl + "cardManager/superCardList.do";//超级会员卡
    public static String mimaguanli = RetrofitUtil.baseUrl + "home/managerPWD.do";//密码管理
    public static String shiyongxieyi = RetrofitUtil.baseUrl + "html/useProtocol.html";//使用协议
    public static String guanyuyikatong = RetrofitUtil.baseUrl + "html/aboutUs.html";//关于一卡通
    public static String yijianfankui = RetrofitUtil.baseUrl + "home/suggestion.do";//意见反馈

    // location
    public static String locationResult = "";
    public static String locationCityName = "";
    public static String latitude = "";
    public static String longitude = "";
    public static String locationCityCode = "";

    public static String wangjimima = RetrofitUtil.baseUrl + "user/toForgetPwd.do";//忘记/重置支付密码
    public static String gerenxinxi = RetrofitUtil.baseUrl + "user/personInfo.do";//个人信息
    /**
     * The query parameter is part of the constant, so any further parameter must be joined with &.
     */
    public static String settingPayPassword = RetrofitUtil.baseUrl + "user/toSetPayPassword.do?origin=native";//设置支付密码

    /**
     * Starts empty; nothing in this class assigns it.
     */
    public static String shoppingUrl ="";
    public static String shoppingTabName="商城";

    public static String scannerUrl = RetrofitUtil.baseUrl + "payment/qrCodePage.do";
    /**
     * Ends in an open scanResult= parameter, so a value can be appended directly.
     */
    public static String homeScannerUrl = RetrofitUtil.baseUrl + "payment/indexScan.do?scanResult=";
    public static String scannerTabName="付款";

    /**
     * Starts empty and is one map shared by every user of this class.
     */
    public static HashMap<String,String> authMap = new HashMap<>();

    /**
     * 默认占位值
     */
    public static String DefaultValuePlaceholder = "--";

    public static String yinsizhengce = RetrofitUtil.baseUrl + "html/privacyPolicy.html";//隐私政策

    /**
     * url是否包含截屏名单中的路径
     * @param url
     * @return
     */
    public static boolean isScreenShotURL(String url){
        // The list is rebuilt on every call.
        List<String> l = new ArrayList<>();
        l.add("payment/qrCodePage.do");
        l.add("payment/payCertain.do");//确认支付
        l.add("NetPay/QuickCard.action");
        l.add("user/toEditPayPasswordNew.do");
        l.add("user/toEditPayPassword.do");
        l.add("user/toEditPassword.do");
        l.add("group/cardPresent/toOrderConfirm.do");
        l.add("transfer/goConfirm.do");
        l.add("cardManager/unbindCardPage.do");
        l.add("cardManager/bindCardPage.do");
        l.add("backCard/bankCardToConfirm.do");
        l.add("user/toSetPayPassword.do");
        l.add("safeCenter/changeQrCodeSafeLockPage.do");
        l.add("user/toForgetPwd.do");
        l.add("user/toForgetPwdNext.do");
        l.add("discountCoupon/userScan.do");
        l.add("auth/toUploadSuccess.do");
        l.add("merchant/indexPage.do");//商户合作
        l.add("merchant/accountLogin.do");
        l.add("merchant/forgetpassPage.do");
        l.add("ticketpay/");
        l.add("ticketpay/loginWithCode");
        l.add("ticketpay/loginWithPwd");
        l.add("ticketpay/forgetPwdWithMobile");
        l.add("ticketpay/forgetPwdWithPwd");
        l.add("ticketpay/setpaypwd1");
        l.add("ticketpay/setpaypwd2");
        l.add("ticketpay/bindCardWithPwd");

        // Matching is a substring test anywhere in the url. A url ending in
        // payment/qrCodePage.do?a=1 returns true, and the entry ticketpay/ alone matches any path
        // that contains it. A null url throws NullPointerException on the first contains call.
        for(int i=0;i<l.size();i++){
            if(url.contains(l.get(i))){
                return true;
            }
        }
        return false;
    }
}
