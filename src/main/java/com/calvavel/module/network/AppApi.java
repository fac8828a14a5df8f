/*
 * Declares the server endpoints as Retrofit methods, which a Retrofit instance turns into a
 * working implementation. Each call becomes one HTTP POST whose response reaches the subscriber as
 * a fastjson JSONObject. Callers supply the parameters either as a String map sent as form fields
 * or as a ready-built multipart body.
 */
package com.calvavel.module.network;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The API server's methods (RetrofitUtil.appApi()). Each is a POST to "app/" + its method name
 * under the app server base URL: a form of the CmccNewMap fields, or a multipart body for the two
 * uploads. Each answers the JSON envelope {resultCode, resultMessage, resultObj, ...}.
 */
public interface AppApi {

    /**
     * Retrofit form-encodes each map entry as one field; a null key or value in the map makes the
     * call fail before any request is sent.
     */
    @FormUrlEncoded
    @POST("app/initApp")
    Observable<JSONObject> initApp(@FieldMap Map<String, String> map);

    /**
     * The paths have no leading slash, so each is appended to the base URL's path; Retrofit
     * requires that base URL to end in "/".
     */
    @FormUrlEncoded
    @POST("app/welcomeImageRequest")
    Observable<JSONObject> welcomeImageRequest(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/versionUpdate")
    Observable<JSONObject> versionUpdate(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/autoLogin")
    Observable<JSONObject> autoLogin(@FieldMap Map<String, String> map);

    /**
     * Like every method here, this returns a cold Observable: nothing is sent until something
     * subscribes, and each new subscription sends the request again.
     */
    @FormUrlEncoded
    @POST("app/login")
    Observable<JSONObject> login(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/distributeToken")
    Observable<JSONObject> distributeToken(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/register")
    Observable<JSONObject> register(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/getIdentifyingCode")
    Observable<JSONObject> getIdentifyingCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/validateIdentifyingCode")
    Observable<JSONObject> validateIdentifyingCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/getRiskInfo")
    Observable<JSONObject> getRiskInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/getpersonInfo")
    Observable<JSONObject> getpersonInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/getIdentityStatus")
    Observable<JSONObject> getIdentityStatus(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/getJobDic")
    Observable<JSONObject> getJobDic(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/searchRigions")
    Observable<JSONObject> searchRigions(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/searchByKeyword")
    Observable<JSONObject> searchByKeyword(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/discoverSearch")
    Observable<JSONObject> discoverSearch(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/hotSearch")
    Observable<JSONObject> hotSearch(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/discoverHotSearch")
    Observable<JSONObject> discoverHotSearch(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/discover")
    Observable<JSONObject> discover(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/mineFloor")
    Observable<JSONObject> mineFloor(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/newMineFloor")
    Observable<JSONObject> newMineFloor(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/homeFloor")
    Observable<JSONObject> homeFloor(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/homeMessageRequest")
    Observable<JSONObject> homeMessageRequest(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/upDataMsgRequest")
    Observable<JSONObject> upDataMsgRequest(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/clearCategoryMsgRequest")
    Observable<JSONObject> clearCategoryMsgRequest(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/savePushToken")
    Observable<JSONObject> savePushToken(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/heartbeat")
    Observable<JSONObject> heartbeat(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/obtainingKey")
    Observable<JSONObject> obtainingKey(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/logout")
    Observable<JSONObject> logout(@FieldMap Map<String, String> map);

    @POST("app/perInfoSubmit")
    Observable<JSONObject> perInfoSubmit(@Body MultipartBody body);

    /**
     * As with perInfoSubmit, the parts are not declared one by one, so the caller alone decides
     * which parts the body contains.
     */
    @POST("app/authIdentify")
    Observable<JSONObject> authIdentify(@Body MultipartBody body);
}
