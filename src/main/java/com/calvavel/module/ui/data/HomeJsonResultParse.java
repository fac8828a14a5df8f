/*
 * Turns a fastjson array of home-page floor objects into one flat list of HomeFloorModel rows,
 * which the parser keeps in a field and reuses across calls. parseHomeFloor reads each floor's
 * header fields and maps its floorName to a HomeFloorTypeEnum. It then passes the floor's dataList
 * to parseSubBeanList, which builds one child per item through copyTitleData and
 * parseSimpleFloorData, attaches the children as the floor's sub list and appends the floor to the
 * shared list. A non-empty input also appends a Bottom marker row at the end. The listener passed
 * to the constructor is held through a SoftReference and is used only by toggleTagContent to
 * announce a changed row.
 */
package com.calvavel.module.ui.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvavel.module.listener.ModuleNotifyListener;
import com.calvavel.module.module.HomeFloorModel;
import com.calvavel.module.module.HomeFloorTypeEnum;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class HomeJsonResultParse {
    /**
     * Shared result list: parseHomeFloor returns this same instance and never clears it, so a
     * second call appends its floors and another Bottom row after the first call's rows.
     */
    private ArrayList HomePageModuleArrayList = new ArrayList();
    /**
     * Stays null when the constructor receives a null listener; being a SoftReference, get() can
     * also yield null once the listener has been reclaimed.
     */
    private SoftReference<ModuleNotifyListener> fragmentSoftReference;

    /**
     * Only a non-null listener is wrapped; the parser needs no listener for parsing, only
     * toggleTagContent reads it.
     */
    public HomeJsonResultParse(ModuleNotifyListener moduleNotifyListener) {
        if (moduleNotifyListener != null) {

            fragmentSoftReference = new SoftReference(moduleNotifyListener);
        }
    }

    /**
     * Returns the live list itself, so rows appended by later parse calls show up through this
     * reference too.
     */
    public  ArrayList getHomePageModuleArrayList() {
        return HomePageModuleArrayList;
    }

    /**
     * Appends one row per accepted floor plus a Bottom row and returns the shared list; a null or
     * empty array returns the list unchanged, without a Bottom row. Example: floors [no floorName,
     * "list-content" with 2 items, "unknown-name" with 1 item] append the list-content floor
     * (holding 2 children) and then Bottom, so two rows are added.
     */
    public  ArrayList<HomeFloorModel> parseHomeFloor(JSONArray floorJSONArray) {
        if (floorJSONArray != null && floorJSONArray.size() > 0) {
            for (int i = 0; i < floorJSONArray.size(); i++) {
                JSONObject apiDataJsonObject = floorJSONArray.getJSONObject(i);
                if (apiDataJsonObject != null) {
                    // Created before the name check, so a skipped floor simply drops this model.
                    HomeFloorModel homeFloorModel = new HomeFloorModel();
                    String floorName = apiDataJsonObject.getString("floorName");
                    // 楼层名称为空时跳过该楼层
                    if (floorName == null || floorName.equals("")) {
                        // Only this floor is skipped; the floors after it are still parsed.
                        continue;
                    }
                    String extraImage = apiDataJsonObject.getString("floorImage");//图片
                    String url = apiDataJsonObject.getString("floorUrl");// 跳转地址
                    String floorTitle = apiDataJsonObject.getString("floorTitle");// 标题
                    String floorCode = apiDataJsonObject.getString("floorCode");//楼层标识
                    String isMore = apiDataJsonObject.getString("isMore");//是否展示更多
                    String isNavigation = apiDataJsonObject.getString("isNavigation");//是否需要获取原生跳转参数
                    String moreUrl = apiDataJsonObject.getString("moreUrl");//楼层点击更多的地址

                    homeFloorModel.setUrl(url);
                    homeFloorModel.setExtraImage(extraImage);
                    homeFloorModel.setFloorName(floorName);
                    homeFloorModel.setFloorTitle(floorTitle);
                    // The same two colour strings go on every floor regardless of the JSON;
                    // copyTitleData does not copy them, so child items do not carry them.
                    homeFloorModel.setColor("#e5e5e5");
                    homeFloorModel.setColorSelect("#f46264");
                    // fastjson gives null here when the key is missing, which every case below
                    // treats the same as an empty list.
                    JSONArray dataList = apiDataJsonObject.getJSONArray("dataList");

                    // A floor becomes a row only inside a matching case and only when its dataList
                    // has items, because parseSubBeanList is what adds it; a name with no case, or
                    // a known name with an empty dataList, leaves nothing in the list.
                    switch (floorName) {
                        case "quadrangle1-content": //quadrangle1-content（四宫格）
                            homeFloorModel.typeEnum = HomeFloorTypeEnum.quadrangle1Content;
                            if (dataList != null && dataList.size() > 0) {
                                parseSubBeanList(HomePageModuleArrayList, homeFloorModel, dataList, homeFloorModel.typeEnum);
                            }
                            break;
                        // The braces only scope this case; it behaves exactly like the other
                        // cases.
                        case "three-waterfall-content":
                        {

                            homeFloorModel.typeEnum = HomeFloorTypeEnum.threeWaterfallContent;
                            if (dataList != null && dataList.size() > 0) {
                                parseSubBeanList(HomePageModuleArrayList, homeFloorModel, dataList, homeFloorModel.typeEnum);
                            }
                        }
                        break;
                        case "one-half-content": //one-half-content（一半）
                            homeFloorModel.typeEnum = HomeFloorTypeEnum.oneHalfContent;
                            if (dataList != null && dataList.size() > 0) {
                                parseSubBeanList(HomePageModuleArrayList, homeFloorModel, dataList, homeFloorModel.typeEnum);
                            }
                            break;
                        case "inner-three-content1": //inner-three-content1（内三1）
                            homeFloorModel.typeEnum = HomeFloorTypeEnum.innerThreeContent1;
                            if (dataList != null && dataList.size() > 0) {
                                parseSubBeanList(HomePageModuleArrayList, homeFloorModel, dataList, homeFloorModel.typeEnum);
                            }
                            break;
                        case "inner-three-content2": //inner-three-content2（内三2）
                            homeFloorModel.typeEnum = HomeFloorTypeEnum.innerThreeContent2;
                            if (dataList != null && dataList.size() > 0) {
                                parseSubBeanList(HomePageModuleArrayList, homeFloorModel, dataList, homeFloorModel.typeEnum);
                            }
                            break;
                        case "list-content": //list-content（列表）
                            homeFloorModel.typeEnum = HomeFloorTypeEnum.listContent;
                            if (dataList != null && dataList.size() > 0) {
                                parseSubBeanList(HomePageModuleArrayList, homeFloorModel, dataList, homeFloorModel.typeEnum);
                            }
                            break;
                        case "banner2-content": //banner2-content（多个图片广告，可以滑动）
                            homeFloorModel.typeEnum = HomeFloorTypeEnum.banner2Content;
                            if (dataList != null && dataList.size() > 0) {
                                parseSubBeanList(HomePageModuleArrayList, homeFloorModel, dataList, homeFloorModel.typeEnum);
                            }
                            break;
                        case "two-content": //two-content（二）
                            homeFloorModel.typeEnum = HomeFloorTypeEnum.twoContent;
                            if (dataList != null && dataList.size() > 0) {
                                parseSubBeanList(HomePageModuleArrayList, homeFloorModel, dataList, homeFloorModel.typeEnum);
                            }
                            break;
                        case "hexagram-content"://hexagram-content（六宫格）
                            homeFloorModel.typeEnum = HomeFloorTypeEnum.hexagramContent;
                            if (dataList != null && dataList.size() > 0) {
                                parseSubBeanList(HomePageModuleArrayList, homeFloorModel, dataList, homeFloorModel.typeEnum);
                            }
                            break;
                        case "three-half-content": //three-half-content（三 一半一半）
                            homeFloorModel.typeEnum = HomeFloorTypeEnum.threeHalfContent;
                            if (dataList != null && dataList.size() > 0) {
                                parseSubBeanList(HomePageModuleArrayList, homeFloorModel, dataList, homeFloorModel.typeEnum);
                            }
                            break;
                        case "one-add-three-content"://one-add-three-content（一加三）
                            homeFloorModel.typeEnum = HomeFloorTypeEnum.oneAddThreeContent;
                            if (dataList != null && dataList.size() > 0) {
                                parseSubBeanList(HomePageModuleArrayList, homeFloorModel, dataList, homeFloorModel.typeEnum);
                            }
                            break;
                        case "button-has-scroll": //button-has-scroll (按钮可以滑动)
                            homeFloorModel.typeEnum = HomeFloorTypeEnum.buttonHasScroll;
                            if (dataList != null && dataList.size() > 0) {
                                parseSubBeanList(HomePageModuleArrayList, homeFloorModel, dataList, homeFloorModel.typeEnum);
                            }
                            break;
                        case "one-three":
                            homeFloorModel.typeEnum = HomeFloorTypeEnum.oneThree;
                            if (dataList != null && dataList.size() > 0) {
                                parseSubBeanList(HomePageModuleArrayList, homeFloorModel, dataList, homeFloorModel.typeEnum);
                            }
                            break;
                        case "banner1-content": //banner1-content(banner1)
                            homeFloorModel.typeEnum = HomeFloorTypeEnum.banner1Content;
                            if (dataList != null && dataList.size() > 0) {
                                parseSubBeanList(HomePageModuleArrayList, homeFloorModel, dataList, homeFloorModel.typeEnum);
                            }
                            break;
                        case "banner3-content": //banner3-content（banner3 自动滚动）
                            homeFloorModel.typeEnum = HomeFloorTypeEnum.banner3Content;
                            if (dataList != null && dataList.size() > 0) {
                                parseSubBeanList(HomePageModuleArrayList, homeFloorModel, dataList, homeFloorModel.typeEnum);
                            }
                            break;
                        case "three-item-content": //three-item-content(三 大平铺)
                            homeFloorModel.typeEnum = HomeFloorTypeEnum.threeItemContent;
                            if (dataList != null && dataList.size() > 0) {
                                parseSubBeanList(HomePageModuleArrayList, homeFloorModel, dataList, homeFloorModel.typeEnum);
                            }
                            break;
                        case "button-no-scroll-content": //button-no-scroll-content（按钮不可以滑动）
                            homeFloorModel.typeEnum = HomeFloorTypeEnum.buttonNoScrollContent;
                            if (dataList != null && dataList.size() > 0) {
                                parseSubBeanList(HomePageModuleArrayList, homeFloorModel, dataList, homeFloorModel.typeEnum);
                            }
                            break;
                        case "comment-utils-content": //comment-utils-content(功能)
                            homeFloorModel.typeEnum = HomeFloorTypeEnum.commentUtilsContent;
                            if (dataList != null && dataList.size() > 0) {
                                parseSubBeanList(HomePageModuleArrayList, homeFloorModel, dataList, homeFloorModel.typeEnum);
                            }
                            break;
                        case "notice-content": //notice-content（通知）
                            homeFloorModel.typeEnum = HomeFloorTypeEnum.noticeContent;
                            if (dataList != null && dataList.size() > 0) {
                                parseSubBeanList(HomePageModuleArrayList, homeFloorModel, dataList, homeFloorModel.typeEnum);
                            }
                            break;

                    }

                }
            }
            // The Bottom row is added once per non-empty input even when every floor was skipped,
            // e.g. [{"floorName":""}] yields just this row.
            HomeFloorModel homeFloorModel = new HomeFloorModel();
            homeFloorModel.typeEnum = HomeFloorTypeEnum.Bottom;
            HomePageModuleArrayList.add(homeFloorModel);
        }

        return HomePageModuleArrayList;
    }

    /**
     * Fills the floor with one child per dataList entry and appends the floor to the given list.
     * Each child starts as a copy of the floor header, is then overwritten with the item fields
     * and gets its index in subPosition. Example: a dataList of 3 items produces children with
     * subPosition 0, 1 and 2. A null argument or an Invalid type returns without adding anything.
     */
    private void parseSubBeanList(ArrayList<HomeFloorModel> homeTotalModuleArrayList, HomeFloorModel homeFloorModel, JSONArray subBeanArray, HomeFloorTypeEnum typeEnum) {
        if (homeTotalModuleArrayList == null || homeFloorModel == null || subBeanArray == null || typeEnum == HomeFloorTypeEnum.Invalid) {
            return;
        }
        // The type is stored on the floor before the empty check, so even a floor that is not
        // added ends up with the type.
        homeFloorModel.typeEnum = typeEnum;
        int markListLength = subBeanArray.size();
        // An empty array means the floor is not appended, which is why callers only reach here
        // with items.
        if (markListLength == 0) {
            return;
        }
        List<HomeFloorModel> markList = new ArrayList<>();
        for (int k = 0; k < subBeanArray.size(); k++) {
            HomeFloorModel homeTitleFloorModel = copyTitleData(homeFloorModel);
            // When the array yields null for an entry, parseSimpleFloorData returns at once and
            // the child keeps only the copied header fields.
            parseSimpleFloorData(homeTitleFloorModel, subBeanArray.getJSONObject(k));
            homeTitleFloorModel.subPosition = k;
            homeTitleFloorModel.typeEnum = typeEnum;
            markList.add(homeTitleFloorModel);
        }

        // The sub list is attached before the floor is appended, so the floor is already complete
        // when it is added to the list.
        homeFloorModel.setSubList(markList);
        homeTotalModuleArrayList.add(homeFloorModel);
    }
    /**
     * Builds children the same way as parseSubBeanList but returns them instead of attaching them
     * or touching any list. Null comes back for a null argument, an Invalid type or an empty
     * array; in the empty case the floor's type has already been set.
     */
    private List<HomeFloorModel> parseTagSubBeanList(HomeFloorModel homeFloorModel, JSONArray subBeanArray, HomeFloorTypeEnum typeEnum) {
        List<HomeFloorModel> tagsList = null;
        if (homeFloorModel == null || subBeanArray == null || typeEnum == HomeFloorTypeEnum.Invalid) {
            return null ;
        }
        homeFloorModel.typeEnum = typeEnum;
        int markListLength = subBeanArray.size();
        if (markListLength == 0) {
            return null;
        }

        tagsList = new ArrayList<>();
        for (int k = 0; k < subBeanArray.size(); k++) {
            HomeFloorModel homeTitleFloorModel = copyTitleData(homeFloorModel);
            parseSimpleFloorData(homeTitleFloorModel, subBeanArray.getJSONObject(k));
            homeTitleFloorModel.subPosition = k;
            homeTitleFloorModel.typeEnum = typeEnum;
            tagsList.add(homeTitleFloorModel);
        }

        return tagsList;
    }

    /**
     * Appends every item as its own top-level row rather than grouping them under the floor; the
     * floor itself is neither added nor given a sub list or new type. Example: 2 items append two
     * rows with subPosition 0 and 1.
     */
    private void parseSubListAsSingleModule(ArrayList<HomeFloorModel> homeTotalModuleArrayList, HomeFloorModel homeFloorModel, JSONArray subBeanArray, HomeFloorTypeEnum typeEnum) {
        if (homeTotalModuleArrayList == null || homeFloorModel == null || subBeanArray == null || typeEnum == HomeFloorTypeEnum.Invalid) {
            return;
        }
        int markListLength = subBeanArray.size();
        if (markListLength == 0) {
            return;
        }

        for (int k = 0; k < subBeanArray.size(); k++) {
            HomeFloorModel homeTitleFloorModel = copyTitleData(homeFloorModel);
            // parseSimpleFloorData never writes typeEnum, so setting it before the parse keeps it
            // the same as setting it after.
            homeTitleFloorModel.typeEnum = typeEnum;
            parseSimpleFloorData(homeTitleFloorModel, subBeanArray.getJSONObject(k));
            homeTitleFloorModel.subPosition = k;
            homeTotalModuleArrayList.add(homeTitleFloorModel);
        }
    }

    /**
     * 复制主标题的数据
     */
    private HomeFloorModel copyTitleData(HomeFloorModel homeFloorModel) {
        // Only image, floor name, floor title, type and url are copied, with no colours and no sub
        // list; a null source returns a blank model.
        HomeFloorModel tmpFloorModel = new HomeFloorModel();
        if (homeFloorModel != null) {
            tmpFloorModel.setExtraImage(homeFloorModel.getExtraImage());
            tmpFloorModel.setFloorName(homeFloorModel.getFloorName());
            tmpFloorModel.setFloorTitle(homeFloorModel.getFloorTitle());
            tmpFloorModel.typeEnum = homeFloorModel.typeEnum;
            tmpFloorModel.setUrl(homeFloorModel.getUrl());
        }
        return tmpFloorModel;
    }

    /**
     * 设置一些简单的显示数据
     */
    private void parseSimpleFloorData(HomeFloorModel homeFloorModel, JSONObject subBeanJson) {
        // A null item leaves the model with whatever header data copyTitleData put there.
        if (homeFloorModel == null || subBeanJson == null) {
            return;
        }

        // fastjson getString returns null for a missing key and the value's text for non-string
        // values, so a numeric field such as a distance arrives as its decimal string.
        String title = subBeanJson.getString("title");
        String url = subBeanJson.getString("url");
        String image = subBeanJson.getString("imageUrl");
        String subTitle1 = subBeanJson.getString("subTitle1");
        String subTitle2 = subBeanJson.getString("subTitle2");
        String subTitle3 = subBeanJson.getString("subTitle3");
        String loginEnableType = subBeanJson.getString("loginEnableType");
        String topImage = subBeanJson.getString("cornerMarkerUrl");
        String eventId = subBeanJson.getString("eventId");
        String eventName = subBeanJson.getString("eventName");
        String storeNotice = subBeanJson.getString("storeNotice");
        String status = subBeanJson.getString("status");
        String storeActive = subBeanJson.getString("storeActive");
        String storeActiveName = subBeanJson.getString("storeActiveName");


        // 数据
        String couponAmount = subBeanJson.getString("couponAmount");
        String merchantName = subBeanJson.getString("merchantName");
        String describes = subBeanJson.getString("describes");
        String couponUnit = subBeanJson.getString("couponUnit");
        String useRegulation = subBeanJson.getString("useRegulation");
        String enTime = subBeanJson.getString("enTime");
        String storeSlogan = subBeanJson.getString("storeSlogan");
        String voucherFaceValue = subBeanJson.getString("voucherFaceValue");
        String distance = subBeanJson.getString("distance");
        String discount = subBeanJson.getString("discount");// 折扣
        String permitdate = subBeanJson.getString("permitdate");
        String batchNum = subBeanJson.getString("batchNum");// 批次号
        String storeName = subBeanJson.getString("storeName");
        String voucherCashValue = subBeanJson.getString("voucherCashValue");
        String ticketName = subBeanJson.getString("ticketName");

        // Nested objects and the image array are stored as raw fastjson structures and are null
        // when the key is absent.
        JSONObject cardInfoJson = subBeanJson.getJSONObject("cardInfo");
        JSONObject packageInfoJson = subBeanJson.getJSONObject("packageInfo");
        JSONObject couponInfoNewJson = subBeanJson.getJSONObject("couponInfoNew");
        JSONArray imageUrlArrayJson = subBeanJson.getJSONArray("imageUrlArray");// 图片数组


        // storeActive 字段是字符串形式的 JSON 数组
        if (!TextUtils.isEmpty(storeActive)) {
            try {
                // Example: storeActive "[\"a\",\"b\"]" gives a mark list [a, b]; an empty array or
                // text that fails to parse leaves the mark list unset, and the failure is only
                // printed.
                List<String> marks = JSON.parseArray(storeActive, String.class);
                if (marks != null && marks.size() > 0) {
                    homeFloorModel.setMarkList(marks);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        homeFloorModel.setTitle(title);
        // The item url always replaces the url copied from the floor header, and a missing one
        // becomes "" rather than null, so child urls are never null.
        if (url == null) {
            url = "";
        }
        homeFloorModel.setUrl(url);
        homeFloorModel.setLoginEnableType(loginEnableType);
        homeFloorModel.setImage(image);
        homeFloorModel.setSubTitle1(subTitle1);
        homeFloorModel.setSubTitle2(subTitle2);
        homeFloorModel.setSubTitle3(subTitle3);
        homeFloorModel.setTopImage(topImage);
        homeFloorModel.setEventId(eventId);
        homeFloorModel.setEventName(eventName);
        homeFloorModel.setStoreNotice(storeNotice);
        homeFloorModel.setStatus(status);

        homeFloorModel.setCouponAmount(couponAmount);
        // storeActiveName is stored as its raw string, separate from the parsed storeActive mark
        // list.
        homeFloorModel.setStoreActiveName(storeActiveName);
        homeFloorModel.setUseRegulation(useRegulation);
        // The merchantName value is what ends up in the coupon name field.
        homeFloorModel.setCouponName(merchantName);
        homeFloorModel.setDescribes(describes);
        homeFloorModel.setCouponUnit(couponUnit);
        homeFloorModel.setEnTime(enTime);
        homeFloorModel.setStoreSlogan(storeSlogan);
        homeFloorModel.setVoucherCashValue(voucherCashValue);
        homeFloorModel.setDistance(distance);
        homeFloorModel.setDiscount(discount);
        homeFloorModel.setPermitdate(permitdate);
        homeFloorModel.setBatchNum(batchNum);
        homeFloorModel.setStoreName(storeName);
        homeFloorModel.setVoucherFaceValue(voucherFaceValue);
        homeFloorModel.setTicketName(ticketName);

        // 对象
        homeFloorModel.setCouponInfoNew(couponInfoNewJson);
        homeFloorModel.setPackageInfo(packageInfoJson);
        homeFloorModel.setCardInfo(cardInfoJson);
        homeFloorModel.setImageUrlArray(imageUrlArrayJson);
    }

    /**
     * Swaps a floor's sub list and url and then tells the listener which row changed. The position
     * must index the shared list, otherwise nothing happens: with 5 rows, position 5 or -1 returns
     * early. Only position is checked against the list; the model passed in is changed whether or
     * not it sits at that position.
     */
    private void toggleTagContent(HomeFloorModel homeFloorModel, String url, List<HomeFloorModel> tagsList, int position) {
        if (HomePageModuleArrayList == null || HomePageModuleArrayList.size() == 0
                || position < 0 || position >= HomePageModuleArrayList.size() ) {
            return;
        }

        homeFloorModel.setSubList(tagsList);
        homeFloorModel.setUrl(url);
        // The listener receives 1, the row position and -1, in that order.
        fragmentSoftReference.get().moduleChangedNotify(1, position, -1);
    }
}
