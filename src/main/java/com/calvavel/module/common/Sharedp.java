/*
 * Caches screen data, login state, search and city histories, and public keys as strings in the
 * application-wide SharedPreferences held by MainApplication. Each save method pairs with a get
 * method that uses the same key. JSON values are written with fastjson's toJSONString and parsed
 * back, and a missing or unparsable value reads back as null. Methods reach the preferences
 * through the static sp field, which only initAnylyticsSF assigns. Most writes use commit, which
 * writes synchronously and reports success.
 */
package com.calvavel.module.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvavel.module.MainApplication;
import com.calvavel.module.module.City;
import com.calvavel.module.module.UserInfoModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Sharedp {
    public static final String mAES = "YOUR_AES_KEY";
	/**
	 * Assigned only in initAnylyticsSF, so it stays null until a method that calls it has run.
	 */
	private static SharedPreferences sp;
    // 使用应用全局的SharedPreferences
    private static boolean initAnylyticsSF(Context ctx) {
    	sp = MainApplication.getIns().sp;
		return true;
	}

    /**
     * 首页信息
     */
    public static void saveHomeInfo(Context ctx, JSONObject j) {
        // Null or empty objects are skipped, so an empty response never overwrites cached data
        // that is already stored.
        if (ctx == null) return;
        if (j == null) return;
        if (j.size() == 0) return;
        initAnylyticsSF(ctx);
        Editor edit = sp.edit();
        edit.putString("home_info_cache", j.toJSONString());
        edit.commit();
    }

    public static JSONObject getHomeInfo(Context ctx) {
    	initAnylyticsSF(ctx);
    	String json = sp.getString("home_info_cache", "");
    	// An unset key reads as the empty string, which is reported as null. A corrupt value also
    	// gives null, because the parse exception is caught.
    	if(TextUtils.isEmpty(json)) return null;
    	try{
    		return JSON.parseObject(json);
    	}catch(Exception e){
    		e.printStackTrace();
    		return null;
    	}
    }
    /**
     * 首页楼层数据
     */
    public static void saveHomeFloorData(Context ctx, String str) {
        if (ctx == null) return;

        initAnylyticsSF(ctx);
        Editor edit = sp.edit();
        edit.putString("home_floor_data", str);
        // Unlike the other writers, this uses apply, so the write finishes in the background and
        // no success result is available.
        edit.apply();
    }

    public static String getHomeFloorData(Context ctx) {
        initAnylyticsSF(ctx);
        // Returns the empty string, not null, when nothing has been saved.
        return sp.getString("home_floor_data", "");
    }

    /**
     * 初始化信息
     */
    public static void saveInitInfo(Context ctx, JSONObject j) {
        if (ctx == null) return;
        if (j == null) return;
        if (j.size() == 0) return;
        initAnylyticsSF(ctx);
        Editor edit = sp.edit();
        edit.putString("init_info_cache", j.toJSONString());
        edit.commit();
    }

    public static JSONObject getInitInfo(Context ctx) {
        initAnylyticsSF(ctx);
        String json = sp.getString("init_info_cache", "");
        if(TextUtils.isEmpty(json)) return null;
        try{
            return JSON.parseObject(json);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 发现
     */
    public static void saveDiscoverInfo(Context ctx, JSONObject j) {
        if (ctx == null) return;
        if (j == null) return;
        if (j.size() == 0) return;
        initAnylyticsSF(ctx);
        Editor edit = sp.edit();
        edit.putString("Discover_info_cache", j.toJSONString());
        edit.commit();
    }


    /**
     * Stored as a JSON array rather than an object. saveMineFloorInfo writes the same key.
     */
    public static JSONArray getMineFloorInfo(Context ctx) {
        initAnylyticsSF(ctx);
        String json = sp.getString("new_mine_floor_info_cache_data", "");
        if(TextUtils.isEmpty(json)) return null;
        try{
            return JSON.parseArray(json);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public static void saveMineFloorInfo(Context ctx, JSONArray j) {
        if (ctx == null) return;
        if (j == null) return;
        // An empty array is skipped, so the previous floor list is kept.
        if (j.size() == 0) return;
        initAnylyticsSF(ctx);
        Editor edit = sp.edit();
        edit.putString("new_mine_floor_info_cache_data", j.toJSONString());
        edit.commit();
    }

    public static JSONObject getMineTopCardInfo(Context ctx) {
        initAnylyticsSF(ctx);
        String json = sp.getString("new_mine_card_info_cache", "");
        if(TextUtils.isEmpty(json)) return null;
        try{
            return JSON.parseObject(json);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public static void saveMineTopCardInfo(Context ctx, JSONObject j) {
        if (ctx == null) return;
        if (j == null) return;
        if (j.size() == 0) return;
        initAnylyticsSF(ctx);
        Editor edit = sp.edit();
        edit.putString("new_mine_card_info_cache", j.toJSONString());
        edit.commit();
    }

    /**
     * The key must match the one in saveDiscoverInfo exactly, including the capital D.
     */
    public static JSONObject getDiscoverInfo(Context ctx) {
        initAnylyticsSF(ctx);
        String json = sp.getString("Discover_info_cache", "");
        if(TextUtils.isEmpty(json)) return null;
        try{
            return JSON.parseObject(json);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 清除登录信息
     */
    public static void dealCleanLoginInfo(Context ctx) {
        if (ctx == null) return;
        // The in-memory user is cleared first and then the stored copy. The list of previously
        // used mobiles is left in place.
        MainApplication.setUserInfo(null);
        initAnylyticsSF(ctx);
        Editor edit = sp.edit();
        edit.remove("current_login_user_info");
        edit.commit();


    }
    /**
     *
     * 保存登录用户信息
     */
    public static void saveLoginInfo(Context ctx, UserInfoModel m) {
        if (ctx == null) return;
        if (m == null) return;
        initAnylyticsSF(ctx);
        Editor edit = sp.edit();
        edit.putString("current_login_user_info", ""+JSON.toJSONString(m));
        edit.commit();
    }

    /**
     * 获取登录用户信息
     */
    public static UserInfoModel getLoginInfo(Context ctx) {
        if (ctx == null) {
            return null;
        }
        initAnylyticsSF(ctx);
        String json = sp.getString("current_login_user_info", "");
        if(TextUtils.isEmpty(json)) return null;
        try{
			// A parse failure lands in the catch and gives null. This includes a stored value that
			// parses to no object, because getMobile then throws.
			UserInfoModel data = JSON.parseObject(json, UserInfoModel.class);
			// A cached user counts only when mobile, secret key and token are all non-empty.
			// Otherwise null is returned, exactly as if nobody had logged in.
			if (TextUtils.isEmpty(data.getMobile())
					|| TextUtils.isEmpty(data.getSecret_key())
					|| TextUtils.isEmpty(data.getToken())) {
				return null;
			}
            return data;
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     *
     * 保存登录过的手机号列表
     */
    public static void saveLoginedMobile(Context ctx, String mobile) {
        if (ctx == null) return;
        if (TextUtils.isEmpty(mobile)) return;
        // The stored list is read back, the mobile is appended at the end only if absent, and the
        // whole list is rewritten. Example: [a, b] plus a stays [a, b], and plus c gives [a, b,
        // c]. The list has no size limit.
        List<String> ms = getLoginedMobiles(ctx);
        if(ms == null) {
            ms = new ArrayList<>();
        }
        if (!ms.contains(mobile)) {
            ms.add(mobile);
        }
        initAnylyticsSF(ctx);
        Editor edit = sp.edit();
        edit.putString("logined_mobiles_list", JSON.toJSONString(ms));
        edit.commit();
    }



    /**
     *删除登录过的手机号列表
     */
    public static void delLoginedMobile(Context ctx) {
        initAnylyticsSF(ctx);
        Editor edit = sp.edit();
        // Removes the whole list in one step.
        edit.remove("logined_mobiles_list");
        edit.commit();
    }

    /**
     * Returns null for a missing or malformed value, which saveLoginedMobile treats as an empty
     * list.
     */
    public static List<String> getLoginedMobiles(Context ctx) {
        if (ctx == null) {
            return null;
        }
        initAnylyticsSF(ctx);
        String json = sp.getString("logined_mobiles_list", "");
        if(TextUtils.isEmpty(json)) return null;
        try{
            return JSON.parseArray(json, String.class);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }


    public static ArrayList<String> getSearchHistory(Context ctx){
        if(ctx == null){
            return null;
        }
        initAnylyticsSF(ctx);
        String json = sp.getString("history_search_key", "");
        MyLog.i("getSearchHistory------:"+json);
        if (json == null || json.equals("")) {
            return null;
        }
        // Parse errors are not caught here, so a malformed stored value throws to the caller
        // instead of giving null.
        return (ArrayList<String>) JSONArray.parseArray(json, String.class);
    }

    /**
     * 保存输入-商城
     * @param ctx
     * @param key
     * @return
     */
    public static boolean saveSearchHistory(Context ctx, String key){
        if(ctx == null){
            return false;
        }
        if (key == null || "".equals(key)) {
            return false;
        }
        initAnylyticsSF(ctx);
        // getSearchHistory returns null when nothing is stored, so a fresh list is started.
        ArrayList<String> list = getSearchHistory(ctx);
        if(list == null){
            list = new ArrayList<String>();
        }
        // A repeated key is moved rather than duplicated: it is removed and then reinserted at
        // index 0 as the newest entry.
        if (list.contains(key)) {
            list.remove(key);
        }
        list.add(0, key);
        // Keeps at most 10 entries, newest first, by removing every element at position 10 or
        // later. Example: 10 stored keys plus a new one give 11 items, and the oldest, now at
        // index 10, is dropped. A repeated key never grows the list.
        if (list.size() > 10) {
            int q = 0;
            Iterator<String> iterator = list.iterator();
            while (iterator.hasNext()) {
                iterator.next();
                if (q >= 10) {
                    iterator.remove();
                }
                q = q + 1;
            }
        }
        String json = JSON.toJSONString(list);
        MyLog.i("saveSearchHistory------:"+json);
        Editor editor = sp.edit();
        editor.putString("history_search_key",json);
        // Returns commit's result, so false means the write did not succeed.
        return editor.commit();
    }

    public static boolean clearSearchHistory(Context ctx){
        if(ctx == null){
            return false;
        }
        // sp is used here without calling initAnylyticsSF, so some other method of this class must
        // have run first.
        Editor editor = sp.edit();
        editor.remove("history_search_key");
        return editor.commit();
    }
    /**
     * 读取输入-发现
     * @param ctx
     * @return
     */
    public static ArrayList<String> discoverGetSearchHistory(Context ctx){
        if(ctx == null){
            return null;
        }
        initAnylyticsSF(ctx);
        String json = sp.getString("history_discover_key", "");
        MyLog.i("getSearchHistory------:"+json);
        if (json == null || json.equals("")) {
            return null;
        }
        return (ArrayList<String>) JSONArray.parseArray(json, String.class);
    }
    /**
     * 保存输入-发现
     * @param ctx
     * @param key
     * @return
     */
    public static boolean discoverSaveSearchHistory(Context ctx,String key){
        if(ctx == null){
            return false;
        }
        if (key == null || "".equals(key)) {
            return false;
        }
        initAnylyticsSF(ctx);
        // Same move-to-front and cap-of-10 logic as saveSearchHistory.
        ArrayList<String> list = discoverGetSearchHistory(ctx);
        if(list == null){
            list = new ArrayList<String>();
        }
        if (list.contains(key)) {
            list.remove(key);
        }
        list.add(0, key);
        if (list.size() > 10) {
            int q = 0;
            Iterator<String> iterator = list.iterator();
            while (iterator.hasNext()) {
                iterator.next();
                if (q >= 10) {
                    iterator.remove();
                }
                q = q + 1;
            }
        }
        String json = JSON.toJSONString(list);
        MyLog.i("saveSearchHistory------:"+json);
        Editor editor = sp.edit();
        // This key is separate from the shop history, so saving to or clearing one never touches
        // the other.
        editor.putString("history_discover_key",json);
        return editor.commit();
    }
    /**
     * 清除输入-发现
     * @param ctx
     * @return
     */
    public static boolean discoverClearSearchHistory(Context ctx){
        if(ctx == null){
            return false;
        }
        // Like clearSearchHistory, this relies on sp having been set by an earlier call.
        Editor editor = sp.edit();
        editor.remove("history_discover_key");
        return editor.commit();
    }

    /**
     * 商圈选择城市列表 cache
     */
    public static void saveCityListInfo(Context ctx, JSONObject j) {
        // The same skip rule as saveHomeInfo applies, so an empty city response keeps the previous
        // city list cache.
        if (ctx == null) return;
        if (j == null) return;
        if (j.size() == 0) return;
        initAnylyticsSF(ctx);
        Editor edit = sp.edit();
        edit.putString("city_list_info_cache", j.toJSONString());
        edit.commit();
    }

    public static void saveRSApubilcKey(Context ctx, String key) {
        if (ctx == null) {
            return;
        }
        // Blank or whitespace-only keys are ignored, so a bad value never replaces a key that is
        // already stored.
        if (TextUtils.isEmpty(key) || "".equals(key.trim())) {
            return;
        }
        initAnylyticsSF(ctx);
        Editor edit = sp.edit();
        edit.putString("rsa_pbk", key);
        edit.commit();
    }

    public static String getRSApubilcKey(Context ctx){
        initAnylyticsSF(ctx);
        // Returns the empty string until saveRSApubilcKey has stored a non-blank key.
        return sp.getString("rsa_pbk", "");
    }

    public static void saveKBPublicKey(Context ctx, String key) {
        if (ctx == null) {
            return;
        }
        if (TextUtils.isEmpty(key) || "".equals(key.trim())) {
            return;
        }
        initAnylyticsSF(ctx);
        Editor edit = sp.edit();
        edit.putString("kb_pbk", key);
        edit.commit();
    }

    public static String getKBPublicKey(Context ctx){
        initAnylyticsSF(ctx);
        // Returns the empty string when unset; SafeKeyBoardUtil.initPassGuard treats that as a
        // failure and stops.
        return sp.getString("kb_pbk", "");
    }
    /**
     * 保存会员所选职业
     */
    public static void saveOccupationInfo(Context ctx, String key) {
        if (ctx == null) {
            return;
        }
        if (TextUtils.isEmpty(key) || "".equals(key.trim())) {
            return;
        }
        initAnylyticsSF(ctx);
        Editor edit = sp.edit();
        edit.putString("occupation_info", key);
        edit.commit();
    }

    public static String getOccupationInfo(Context ctx){
        initAnylyticsSF(ctx);
        return sp.getString("occupation_info", "");
    }
    /**
     *重置会员所选职业
     */
    public static boolean clearOccupationInfo(Context ctx){
        if(ctx == null){
            return false;
        }

        // Like clearSearchHistory, this uses sp without initialising it first.
        Editor editor = sp.edit();
        editor.remove("occupation_info");

        return editor.commit();
    }

    public static void saveDiscoverHoder(Context ctx, String key) {
        if (ctx == null) {
            return;
        }
        if (TextUtils.isEmpty(key) || "".equals(key.trim())) {
            return;
        }
        initAnylyticsSF(ctx);
        Editor edit = sp.edit();
        edit.putString("discoverHoder", key);
        edit.commit();
    }

    public static String getDiscoverHoder(Context ctx){
        initAnylyticsSF(ctx);
        // Returns the empty string when nothing has been saved, because blank values are never
        // written.
        return sp.getString("discoverHoder", "");
    }

    public static JSONObject getCityListInfo(Context ctx) {
        initAnylyticsSF(ctx);
        String json = sp.getString("city_list_info_cache", "");
        if(TextUtils.isEmpty(json)) return null;
        try{
            return JSON.parseObject(json);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 历史选择的城市，最多保留3个
     * @param ctx
     */
    public static boolean saveHistoryCityList(Context ctx, City city){
        // A city without a name is rejected, because names identify duplicates below.
        if(city == null || ctx == null || city.name == null){
            return false;
        }
        List<City> citys = getHistoryCityList(ctx);
        if(citys == null){
            citys = new ArrayList<>();
        }

        // Removes every stored city with the same name, skipping null entries and null names, so
        // the selected city ends up listed once.
        Iterator<City> iterator = citys.iterator();
        while(iterator.hasNext()){
            City c1 = iterator.next();
            if(c1 == null) continue;
            if(c1.name == null) continue;
            if(c1.name.equals(city.name)){
                iterator.remove();
            }
        }
        citys.add(0,city);


        // The new city is inserted first and the list is then trimmed to 3. Example: [A, B, C]
        // with D selected becomes [D, A, B, C], and C at index 3 is removed, giving [D, A, B].
        // Selecting B instead gives [B, A, C], with nothing removed.
        if (citys.size() > 3) {
            int q = 0;
            Iterator<City> iterator1 = citys.iterator();
            while (iterator1.hasNext()) {
                iterator1.next();
                if (q >= 3) {
                    iterator1.remove();
                }
                q = q + 1;
            }
        }
        String json = JSON.toJSONString(citys);
        // getHistoryCityList has already set sp above, and this call refreshes it before writing.
        initAnylyticsSF(ctx);
        Editor edit = sp.edit();
        edit.putString("saveHistoryCityList", json);
        return edit.commit();
    }

    public static List<City> getHistoryCityList(Context ctx){
        initAnylyticsSF(ctx);
        String json = sp.getString("saveHistoryCityList", "");
        if(TextUtils.isEmpty(json)) return null;
        try{
            return JSON.parseArray(json, City.class);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 最后一次选择的城市类型，默认1
     */
    public static int getLastSelectedCityType(Context ctx) {
        initAnylyticsSF(ctx);
        // Defaults to 1 until setLastSelectedCityType has stored a value under this same key.
        return sp.getInt("getLastSelectedCityType", 1);
    }
    public static boolean setLastSelectedCityType(Context ctx, int type){
        initAnylyticsSF(ctx);
        Editor edit = sp.edit();
        edit.putInt("getLastSelectedCityType", type);
        return edit.commit();
    }

    /**
     * 首页通知
     * @param c
     * @param j
     */
    public static void saveHomeMessage(Context c, JSONObject j) {
        if (c == null) return;
        if (j == null) return;
        // Like the other JSON caches, an empty object leaves the previous message in place.
        if (j.size() == 0) return;
        initAnylyticsSF(c);
        Editor edit = sp.edit();
        edit.putString("home_fragment_message", j.toJSONString());
        edit.commit();
    }

    public static JSONObject getHomeMessage(Context ctx) {
        initAnylyticsSF(ctx);
        String json = sp.getString("home_fragment_message", "");
        if(TextUtils.isEmpty(json)) return null;
        try{
            return JSON.parseObject(json);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

}
