/*
 * Rewrites each outgoing OkHttp request. It adds device, user and client headers, and for POST and
 * GET it merges a shared map of signing parameters into the body. The constructor fills innerMap
 * once with client fields and an encrypted secret. On each request, body fields whose names are
 * already keys of innerMap overwrite those keys, reSign refreshes the timestamp and signature, and
 * the other fields go out together with the whole map. Form, multipart and other bodies each take
 * their own branch, and bodyToString turns a body into UTF-8 text for the last one.
 */
package com.calvavel.module.requset.manager;

import android.text.TextUtils;

import com.calvavel.module.MainApplication;
import com.calvavel.module.common.DateUtils;
import com.calvavel.module.common.EncryptUtil;
import com.calvavel.module.common.MD5Util;
import com.calvavel.module.common.PhoneMessage;
import com.calvavel.module.common.RSAUtil;
import com.calvavel.module.common.Util;
import com.calvavel.module.common.Utils;
import com.calvavel.module.module.UserInfoModel;
import com.calvavel.module.network.RetrofitUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * HttpManager adds one instance of this class to its client, so innerMap, and the values requests
 * copy into it, persist across every call made through that client.
 */
class EtRequestInterceptor implements Interceptor {

    /**
     * Signing parameters sent with every POST or GET body. Only names that are keys here can be
     * overwritten by a request body, and a value written by one request (telNum, say) stays for
     * later requests until another body overwrites it.
     */
    private HashMap<String, String> innerMap = new HashMap<>();

    /**
     * Reads the user once, when the object is built, so a later login changes "mobile" here only
     * if some request body carries a "mobile" field.
     */
    EtRequestInterceptor() {
        UserInfoModel userInfoModel = MainApplication.getUserInfo();

        // With no user the username is empty, so mobile stays "" and is never encrypted.
        String username = userInfoModel == null ? "" : userInfoModel.getMobile();
        String mobile = "";
        if (!TextUtils.isEmpty(username)) {
            mobile = EncryptUtil.EncryptAESString(username);
        }

        innerMap.put("appKey", "YOUR_APP_KEY");
        innerMap.put("cstamp", String.valueOf(System.currentTimeMillis()));
        innerMap.put("platform", "android");
        innerMap.put("version", MainApplication.getIns().getVersionName());
        // Height comes first here and the value is encrypted, while the "screen" header from
        // addHeaders is width x height in plain text.
        innerMap.put("screen",
                EncryptUtil.EncryptAutoring(MainApplication.getIns().getScreenHeight() + "x" + MainApplication.getIns().getScreenWidth()));

        innerMap.put("imsi", (TextUtils.isEmpty(MainApplication.IMSI) ? "" : MainApplication.IMSI));
        innerMap.put("imei", (TextUtils.isEmpty(MainApplication.IMEI) ? "" : MainApplication.IMEI));
        innerMap.put("deviceid", PhoneMessage.getDeviceId());
        innerMap.put("mobile", mobile);
        // The AES key encrypted with the RSA public key; it is one of the inputs to the signature.
        innerMap.put("secret", RSAUtil.encryptByPublicKey(EncryptUtil.mKeyAES));

        // These start empty but are present as keys, so body fields with these names are captured
        // into innerMap and enter the signature instead of being sent as ordinary fields.
        innerMap.put("telNum", "");
        innerMap.put("password", "");
        innerMap.put("uniqueKey", "");
        reSign();
    }

    /**
     * Sets cstamp to the current milliseconds and signs MD5(salt + cstamp + telNum + password +
     * secret + uniqueKey) with no separators; e.g. cstamp "1000", telNum "5", password "p", secret
     * "S", uniqueKey "k" hash salt + "10005pSk". It returns the live map, not a copy, so callers
     * must use it while holding the innerMap lock.
     */
    private HashMap<String, String> reSign() {
        innerMap.put("cstamp", String.valueOf(System.currentTimeMillis()));
        innerMap.put("sign", MD5Util.toMD5("YOUR_SIGN_SALT" + innerMap.get("cstamp") + innerMap.get("telNum") + innerMap.get("password") + innerMap.get("secret") + innerMap.get("uniqueKey")));
        return innerMap;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder builder = originalRequest.newBuilder();
        // Headers are added before taking the lock because they do not touch innerMap.
        addHeaders(builder);
        // Only POST and GET bodies are rewritten, and every branch calls builder.post, so a GET
        // also goes out as a POST. Other methods get only the headers. One request at a time
        // rewrites its body, since all requests share innerMap.
        synchronized (innerMap) {
            if (originalRequest.method().equals("POST") || originalRequest.method().equals("GET")) {
                if (originalRequest.body() instanceof FormBody) {
                    FormBody.Builder bodyBuilder = new FormBody.Builder();
                    FormBody formBody = (FormBody) originalRequest.body();
                    Map<String, String> fields = new HashMap<>();
                    for (int i = 0; i < formBody.size(); i++) {
                        // A known signing name updates the shared map rather than being sent
                        // twice; any other field passes through in fields.
                        if (innerMap.containsKey(formBody.name(i))) {
                            innerMap.put(formBody.name(i), formBody.value(i));
                        } else {
                            fields.put(formBody.name(i), formBody.value(i));
                        }
                    }
                    // Signing after the loop makes the signature cover the values this request
                    // just supplied.
                    fields.putAll(reSign());
                    // Fields come out in HashMap order, not in the order of the original form.
                    for (Map.Entry<String, String> entry : fields.entrySet()) {
                        bodyBuilder.add(entry.getKey(), entry.getValue());
                    }
                    builder.post(bodyBuilder.build());
                } else {
                    if (originalRequest.body() instanceof MultipartBody) {
                        MultipartBody multipartBody = (MultipartBody) originalRequest.body();
                        Map<String, String> fields = new HashMap<>();
                        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                        for (MultipartBody.Part part : multipartBody.parts()) {
                            RequestBody body = part.body();
                            Headers headers = part.headers();
                            // A part without headers is copied unchanged.
                            if (headers != null && headers.size() > 0) {
                                // Content-Disposition of a plain field: form-data;name=xxx
                                String[] headerSegments = headers.value(0).replace(" ", "").replace("\"", "").split(";");
                                // A plain field yields exactly two segments; a file part such as
                                // form-data; name="file"; filename="a.jpg" yields three and is
                                // copied unchanged.
                                if(headerSegments.length==2){
                                    String[] nameSegments=headerSegments[1].split("=");
                                    // Only bodies shorter than 1024 bytes are read as text; a longer
                                    // one, or one without a name, is copied unchanged.
                                    if(nameSegments.length>1 && body.contentLength()<1024){
                                        String name=nameSegments[1];
                                        Buffer buffer = new Buffer();
                                        body.writeTo(buffer);
                                        // The captured value is added back later as plain text
                                        // form-data, and the part's own headers are not copied.
                                        String value = buffer.readUtf8();
                                        if (innerMap.containsKey(name)) {
                                            innerMap.put(name, value);
                                        } else {
                                            fields.put(name,value);
                                        }
                                    }else {
                                        bodyBuilder.addPart(part);
                                    }
                                }else {
                                    bodyBuilder.addPart(part);
                                }
                            }else {
                                bodyBuilder.addPart(part);
                            }

                        }
                        fields.putAll(reSign());
                        for (Map.Entry<String, String> entry : fields.entrySet()) {
                            // Captured and signing fields are appended after the parts that were
                            // copied unchanged.
                            bodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                        }
                        builder.post(bodyBuilder.build());
                    } else {
                        // Raw or missing bodies (a GET has none): the signing fields are
                        // URL-encoded and appended to the original body text.
                        FormBody.Builder bodyBuilder = new FormBody.Builder();
                        HashMap<String, String> map = reSign();
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            bodyBuilder.add(entry.getKey(), entry.getValue());
                        }
                        FormBody body = bodyBuilder.build();
                        String postBodyString = bodyToString(originalRequest.body());
                        // E.g. original "a=1" becomes "a=1&appKey=...&...", while an empty or null
                        // body gives only the signing string.
                        postBodyString += ((postBodyString.length() > 0) ? "&" : "") + bodyToString(body);

                        // Whatever the original content type was, the result is always sent as
                        // form-urlencoded UTF-8.
                        builder.post(RequestBody.create(postBodyString, MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8")));
                    }
                }
            }
        }

        return chain.proceed(builder.build());
    }
    /**
     * Returns "" for a null body; on IOException it returns the text "did not work", which the
     * caller then sends as body text.
     */
    private static String bodyToString(final RequestBody body) {
        try {
            Buffer buffer=new Buffer();
            if (body!=null){
                body.writeTo(buffer);
                return buffer.readUtf8();
            }else {
                return "";
            }

        } catch (final IOException e) {
            return "did not work";
        }
    }
    /**
     * Reads the current user on every call, unlike the constructor, so a login or logout shows in
     * the headers at once.
     */
    Request.Builder addHeaders(Request.Builder builder) {

        UserInfoModel userInfoModel = MainApplication.getUserInfo();

        String mobile = userInfoModel == null ? "" : userInfoModel.getMobile();
        String token = userInfoModel == null ? "" : userInfoModel.getToken();
        String usericcode = "";
        if (!TextUtils.isEmpty(mobile)) {
            // usericcode is the MD5 of a fixed prefix plus the mobile, and it stays "" when there
            // is no mobile.
            usericcode = MD5Util.toMD5("ecmc" + mobile);
        }

        // addHeader appends, so a header the request already has is sent twice; only User-Agent is
        // removed first. zttk encrypts the token joined by ";" to the current date.
        builder.addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("X-Online-Host", RetrofitUtil.IGetHost.hostDomain)
                .addHeader("Charset", "UTF-8")
                .addHeader("etn", TextUtils.isEmpty(mobile) ? "" : EncryptUtil.EncryptAutoring(mobile))
                .addHeader("zttk", EncryptUtil.EncryptAutoTokenString(token + ";" + DateUtils.getDate()))
                .addHeader("version", MainApplication.getIns().getVersionName())
                .addHeader("platform", "android")
                .addHeader("netWork", Util.getNetworkState(MainApplication.getIns()) + "")
                .addHeader("phoneModel", PhoneMessage.getPhoneModel())
                .addHeader("phoneSystem", "Android" + PhoneMessage.getPhoneVersion())
                .addHeader("imsi", PhoneMessage.getIMSI(MainApplication.getIns()))
                .addHeader("deviceId", PhoneMessage.getIMEI(MainApplication.getIns()))
                .addHeader("screen", MainApplication.getIns().getScreenWidth() + "x" + MainApplication.getIns().getScreenHeight())
                .addHeader("connection", "Close")
                .addHeader("usericcode", usericcode)
                .addHeader("isRoot", Utils.isRoot() ? "1" : "0")
                .removeHeader("User-Agent")
                .addHeader("User-Agent", Util.HTTP_USERAGENT)
                .addHeader("Connection", "close");
        return builder;
    }

}
