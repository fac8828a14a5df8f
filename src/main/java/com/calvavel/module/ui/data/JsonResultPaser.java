/*
 * Turns a home-page JSON response into a flat list of BaseContentModel rows, each tagged with a
 * FloorTypeEnum, and later swaps tab content inside that list when a tab title is clicked.
 * parseHomeFloor walks the floorInfo array and, per floorName, adds some mix of three kinds of
 * rows: a category title row, one grouped row whose children sit in its subList, or one row per
 * dataList item. It then closes the list with a Bottom row; copyTitleData and parseSimpleFloorData
 * fill in every row. The list is a field shared by parsing and toggleFloorData, so toggling must
 * follow parsing on the same instance for the tab rows to exist. Changed row indexes are reported
 * to the listener held through a soft reference.
 */
package com.calvavel.module.ui.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvavel.module.listener.ModuleNotifyListener;
import com.calvavel.module.module.BaseContentModel;
import com.calvavel.module.module.FloorTypeEnum;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Instances keep state across calls: parse first, then route tab clicks to toggleFloorData on the
 * same instance so it searches the rows that parsing built.
 */
public class JsonResultPaser {

	/**
	 * Flat row list shared by parseHomeFloor, toggleFloorData and toggleTagContent; every element
	 * added here is a BaseContentModel, which is why toggleFloorData can cast its elements.
	 * Nothing in this class clears it, so each parseHomeFloor call appends after the rows of
	 * earlier calls.
	 */
	private ArrayList HomePageModuleArrayList = new ArrayList();
	//UI对象软引用
	private SoftReference<ModuleNotifyListener> fragmentSoftReference;

	/**
	 * A null creator leaves fragmentSoftReference unset; otherwise the listener is held softly,
	 * and once it has been reclaimed get() yields null and toggleFloorData returns without
	 * changing anything.
	 */
	public JsonResultPaser(ModuleNotifyListener creator) {
		if(null != creator) {
			fragmentSoftReference = new SoftReference(creator);
		}
	}

	/**
	 * Returns the live field itself, so callers see later appends and tab toggles, and any change
	 * they make to it affects this parser.
	 */
	public ArrayList getHomePageModuleArrayList(){
		return HomePageModuleArrayList;
	}

	/**
	 * Expects a non-null jsonobject. Each element of floorInfo is one floor; a floorName matching
	 * no branch builds a model that is never added, so that floor yields no rows. Example:
	 * floorInfo holding one ItemType_5 floor with three items gives a CategoryTitle row, one
	 * ItemType_5 row whose subList has three children, then the Bottom row.
	 */
	public ArrayList<BaseContentModel> parseHomeFloor(JSONObject jsonobject) {
		JSONArray jsonArrayLayerList = jsonobject.getJSONArray("floorInfo");
		// A missing or empty floorInfo returns the list unchanged, without even a Bottom row.
		if (null != jsonArrayLayerList && jsonArrayLayerList.size() > 0) {
			for (int i = 0; i < jsonArrayLayerList.size(); i++) {
				JSONObject jsonObjLayer = jsonArrayLayerList.getJSONObject(i);
				if (null == jsonObjLayer) {
					continue;
				}

				BaseContentModel baseContentModel = new BaseContentModel();

				String floorName = jsonObjLayer.getString("floorName");
				if(null == floorName || floorName.equals("")) {
					// A floor with a missing or empty floorName is skipped; later floors are still parsed.
					continue;
				}
				String floorImage = jsonObjLayer.getString("floorImage");
				String floorUrl = jsonObjLayer.getString("floorUrl");
				// Same key as floorName, so the stored floor name always equals the value used for
				// dispatch below.
				String title = jsonObjLayer.getString("floorName");
				String floorTitle = jsonObjLayer.getString("floorTitle");

				// The floor url is carried into copies by copyTitleData, but parseSimpleFloorData
				// replaces it on every child it fills with that item's own url.
				baseContentModel.setUrl(floorUrl);
				
				baseContentModel.setExtraImage(floorImage);
				baseContentModel.setFloorName(title);
				baseContentModel.setFloorTitle(floorTitle);
				// These fixed colors are set only on the floor model; copyTitleData does not copy
				// colors, so child rows built from it do not receive them.
				baseContentModel.setColor("#e5e5e5");
				baseContentModel.setColorSelect("#f46264");

				// May be null; some branches check it, the others rely on the null and empty
				// checks inside the helper methods.
				JSONArray jsonArrayDetail = jsonObjLayer.getJSONArray("dataList");

				// These three floors give at most one grouped row: parseSubBeanList stamps the
				// type on the floor model, attaches one child per dataList item and adds it. With
				// an empty or missing dataList the floor adds nothing.
				if ("ScrollBanner".equals(floorName)) {
					baseContentModel.typeEnum = FloorTypeEnum.ScrollBanner;
					if (jsonArrayDetail != null && jsonArrayDetail.size() > 0) {
						parseSubBeanList(HomePageModuleArrayList, baseContentModel, jsonArrayDetail, baseContentModel.typeEnum);
					}
				} else if ("GridType".equals(floorName)) {
					baseContentModel.typeEnum = FloorTypeEnum.GridType;
					if (jsonArrayDetail != null && jsonArrayDetail.size() > 0) {
						parseSubBeanList(HomePageModuleArrayList, baseContentModel, jsonArrayDetail, baseContentModel.typeEnum);
					}
				} else if ("TenGridType".equals(floorName)){
					baseContentModel.typeEnum = FloorTypeEnum.TenGridType;
					if (jsonArrayDetail != null && jsonArrayDetail.size() > 0) {
						parseSubBeanList(HomePageModuleArrayList, baseContentModel, jsonArrayDetail, baseContentModel.typeEnum);
					}
				}
				// 单条展示

				// one-belt--one
				// 大广告条 一条
				else if ("ImageSwitcher_4".equals(floorName)) {
					// No title row: each dataList item becomes its own ImageSwitcher_4 row,
					// carrying the floor image, names and type copied from the floor model.
					parseSubListAsSingleModule(HomePageModuleArrayList, baseContentModel,
							jsonArrayDetail, FloorTypeEnum.ImageSwitcher_4);
				}
				
				// 独立样式，没有特殊性要求
				else if ("ItemType_1".equals(floorName)) {
					// The floor model itself becomes the CategoryTitle row and keeps that type,
					// because parseSubListAsSingleModule only sets the item type on the copies it
					// creates, one row per item.
					baseContentModel.typeEnum = FloorTypeEnum.CategoryTitle;
					HomePageModuleArrayList.add(baseContentModel);
					parseSubListAsSingleModule(HomePageModuleArrayList, baseContentModel,
							jsonArrayDetail, FloorTypeEnum.ItemType_1);
				} else if ("ItemType_2".equals(floorName)) {
					// ItemType_2 to ItemType_4 follow the ItemType_1 pattern, each with its own
					// item type.
					baseContentModel.typeEnum = FloorTypeEnum.CategoryTitle;
					HomePageModuleArrayList.add(baseContentModel);
					parseSubListAsSingleModule(HomePageModuleArrayList, baseContentModel,
							jsonArrayDetail, FloorTypeEnum.ItemType_2);
				} else if ("ItemType_3".equals(floorName)) {
					baseContentModel.typeEnum = FloorTypeEnum.CategoryTitle;
					HomePageModuleArrayList.add(baseContentModel);
					parseSubListAsSingleModule(HomePageModuleArrayList, baseContentModel,
							jsonArrayDetail, FloorTypeEnum.ItemType_3);
				} else if ("ItemType_4".equals(floorName)) {
					baseContentModel.typeEnum = FloorTypeEnum.CategoryTitle;
					HomePageModuleArrayList.add(baseContentModel);
					parseSubListAsSingleModule(HomePageModuleArrayList, baseContentModel,
							jsonArrayDetail, FloorTypeEnum.ItemType_4);
				} else if ("ItemType_5".equals(floorName)) {
					baseContentModel.typeEnum = FloorTypeEnum.CategoryTitle;
					HomePageModuleArrayList.add(baseContentModel);
					if (jsonArrayDetail != null && jsonArrayDetail.size() > 0) {
						// A copy is passed because parseSubBeanList overwrites its root's
						// typeEnum; passing baseContentModel would turn the title row just added
						// into an ItemType_5 row and add that same object a second time.
						parseSubBeanList(HomePageModuleArrayList, copyTitleData(baseContentModel),
								jsonArrayDetail, FloorTypeEnum.ItemType_5);
					}
				} else if ("ItemType_6".equals(floorName)) {
					baseContentModel.typeEnum = FloorTypeEnum.CategoryTitle;
					HomePageModuleArrayList.add(baseContentModel);
					if (jsonArrayDetail != null && jsonArrayDetail.size() > 0) {
						parseSubBeanList(HomePageModuleArrayList, copyTitleData(baseContentModel),
								jsonArrayDetail, FloorTypeEnum.ItemType_6);
					}
				} else if ("ItemType_7".equals(floorName)) {
					baseContentModel.typeEnum = FloorTypeEnum.CategoryTitle;
					HomePageModuleArrayList.add(baseContentModel);
					if (jsonArrayDetail != null && jsonArrayDetail.size() > 0) {
						parseSubBeanList(HomePageModuleArrayList, copyTitleData(baseContentModel),
								jsonArrayDetail, FloorTypeEnum.ItemType_7);
					}
				} else if ("ItemType_8".equals(floorName)) {
					// 独立样式，没有特殊性要求
					parseSubListAsSingleModule(HomePageModuleArrayList, baseContentModel,
							jsonArrayDetail, FloorTypeEnum.ItemType_8);
				} else if ("ScrollCard".equals(floorName)) {
					// No size check here; parseSubBeanList itself returns on a null or empty
					// dataList, leaving just the title row.
					baseContentModel.typeEnum = FloorTypeEnum.CategoryTitle;
					HomePageModuleArrayList.add(baseContentModel);
					parseSubBeanList(HomePageModuleArrayList, copyTitleData(baseContentModel),
							jsonArrayDetail, FloorTypeEnum.ScrollCard);
				} else if ("DiscoverTypeViewPager".equals(floorName)) {
					// Grouped row without a title row, built like the ScrollBanner floor.
					baseContentModel.typeEnum = FloorTypeEnum.DiscoverTypeViewPager;
					if (jsonArrayDetail != null && jsonArrayDetail.size() > 0) {
						parseSubBeanList(HomePageModuleArrayList, baseContentModel, jsonArrayDetail,
								baseContentModel.typeEnum);
					}
					// 九宫格
				} else if ("DiscoverTypeGridType".equals(floorName)) {
					baseContentModel.typeEnum = FloorTypeEnum.DiscoverTypeGridType;
					if (jsonArrayDetail != null && jsonArrayDetail.size() > 0) {
						parseSubBeanList(HomePageModuleArrayList, baseContentModel, jsonArrayDetail,
								baseContentModel.typeEnum);
					}
					// 官方活动：两个推荐样式
				} else if ("DiscoverType_Store_Activity".equals(floorName)) {
					// The title row uses DiscoverTypeCategoryTitle rather than CategoryTitle; the
					// activities become one grouped DiscoverType_active row built on a copy.
					baseContentModel.typeEnum = FloorTypeEnum.DiscoverTypeCategoryTitle;
					HomePageModuleArrayList.add(baseContentModel);
					parseSubBeanList(HomePageModuleArrayList, copyTitleData(baseContentModel),
							jsonArrayDetail, FloorTypeEnum.DiscoverType_active);
				} else if("DiscoverType_City_Advertisement".equals(floorName)){
					// Gives the same rows as an ItemType_8 floor: one ItemType_8 row per item and
					// no title row.
					parseSubListAsSingleModule(HomePageModuleArrayList, baseContentModel,
							jsonArrayDetail, FloorTypeEnum.ItemType_8);
				}
				// 城市频道：广告
				else if ("DiscoverType_TwoImage_2".equals(floorName)) {
					baseContentModel.typeEnum = FloorTypeEnum.DiscoverTypeCategoryTitle;
					HomePageModuleArrayList.add(baseContentModel);
					// Title row followed by one DiscoverType_Center_imagemax row per item.
					parseSubListAsSingleModule(HomePageModuleArrayList, baseContentModel,
							jsonArrayDetail, FloorTypeEnum.DiscoverType_Center_imagemax);
				}
				// 官方活动：优惠券
				else if ("DiscoverType_Store_Coupon".equals(floorName)) {
					baseContentModel.typeEnum = FloorTypeEnum.DiscoverTypeCategoryTitle;
					HomePageModuleArrayList.add(baseContentModel);
					parseSubBeanList(HomePageModuleArrayList, copyTitleData(baseContentModel),
							jsonArrayDetail, FloorTypeEnum.DiscoverType_Poupons);
				}
				// 官方活动：广告
				else if ("DiscoverType_TwoImage_3".equals(floorName)) {
					baseContentModel.typeEnum = FloorTypeEnum.DiscoverTypeCategoryTitle;
					HomePageModuleArrayList.add(baseContentModel);
					parseSubListAsSingleModule(HomePageModuleArrayList, baseContentModel,
							jsonArrayDetail, FloorTypeEnum.DiscoverType_Center_image);
				}
				// 天天惠：广告
				else if ("DiscoverType_TwoImage_1".equals(floorName)) {
					baseContentModel.typeEnum = FloorTypeEnum.DiscoverTypeCategoryTitle;
					HomePageModuleArrayList.add(baseContentModel);
					parseSubListAsSingleModule(HomePageModuleArrayList, baseContentModel,
							jsonArrayDetail, FloorTypeEnum.DiscoverType_Center_image);
				}
				// 商圈//两个推荐样式
				else if ("DiscoverTypeCommercialCircle".equals(floorName)) {
					baseContentModel.typeEnum = FloorTypeEnum.DiscoverTypeCategoryTitle;
					HomePageModuleArrayList.add(baseContentModel);
					parseSubBeanList(HomePageModuleArrayList, copyTitleData(baseContentModel),
							jsonArrayDetail, FloorTypeEnum.DiscoverType_Image_text);
				}
				// 天天惠：优惠券，两个推荐样式
				else if ("DiscoverType_Coupon".equals(floorName)) {
					// Title row, then each coupon becomes its own row whose type depends on how
					// many images that coupon has.
					baseContentModel.typeEnum = FloorTypeEnum.DiscoverTypeCategoryTitle;
					HomePageModuleArrayList.add(baseContentModel);
					parseSubListAsSingleModuleForCoupon(HomePageModuleArrayList,
							copyTitleData(baseContentModel), jsonArrayDetail);
				}
				// 城市频道：优惠券，两个推荐样式
				else if ("DiscoverType_Coupon_Package".equals(floorName)) {
					// Handled exactly like DiscoverType_Coupon.
					baseContentModel.typeEnum = FloorTypeEnum.DiscoverTypeCategoryTitle;
					HomePageModuleArrayList.add(baseContentModel);
					parseSubListAsSingleModuleForCoupon(HomePageModuleArrayList,
							copyTitleData(baseContentModel), jsonArrayDetail);
				}
				// 大广告条 一条
				else if ("DiscoverType_ItemType_1".equals(floorName)) {
					// Reuses ItemType_2 item rows, one per item, but unlike the ItemType_2 floor
					// adds no title row.
					parseSubListAsSingleModule(HomePageModuleArrayList, baseContentModel,
							jsonArrayDetail, FloorTypeEnum.ItemType_2);
				}
				// 大广告条 一条
				else if ("DiscoverType_center_image".equals(floorName)) {
					parseSubListAsSingleModule(HomePageModuleArrayList, baseContentModel,
							jsonArrayDetail, FloorTypeEnum.ItemType_8);
				}
				// 列表样式特殊一条
				else if ("DiscoverType_ItemType_List".equals(floorName)) {
					baseContentModel.typeEnum = FloorTypeEnum.DiscoverTypeCategoryTitle;
					HomePageModuleArrayList.add(baseContentModel);
					parseSubListAsSingleModule(HomePageModuleArrayList, baseContentModel,
							jsonArrayDetail, FloorTypeEnum.DiscoverType_ItemType_List);
				}
				// 天天惠：广告一，多个
				else if ("DiscoverType_image_1".equals(floorName)) {
					// Grouped row only, and only when dataList has items.
					baseContentModel.typeEnum = FloorTypeEnum.DiscoverType_image_1;
					if(jsonArrayDetail != null && jsonArrayDetail.size() > 0){
						parseSubBeanList(HomePageModuleArrayList, baseContentModel, jsonArrayDetail,
								baseContentModel.typeEnum);
					}
				}
				// 天天惠：广告二，多个
				else if ("DiscoverType_image_2".equals(floorName)) {
					baseContentModel.typeEnum = FloorTypeEnum.DiscoverType_image_2;
					if(jsonArrayDetail != null && jsonArrayDetail.size() > 0){
						parseSubBeanList(HomePageModuleArrayList, baseContentModel, jsonArrayDetail,
								baseContentModel.typeEnum);
					}
				}
				// 滚动公告
				else if ("DiscoverType_ScrollCard".equals(floorName)) {
					// No title row; the copy still inherits the floor image, names and url before
					// parseSubBeanList stamps DiscoverType_ScrollCard on it.
					parseSubBeanList(HomePageModuleArrayList, copyTitleData(baseContentModel),
							jsonArrayDetail, FloorTypeEnum.DiscoverType_ScrollCard);
				}

				// 图文四宫格
				else if ("Imgage_Text_FenGridType".equals(floorName)) {
					// Title row followed by one HomeType_FourGrid row per item.
					baseContentModel.typeEnum = FloorTypeEnum.DiscoverTypeCategoryTitle;
					HomePageModuleArrayList.add(baseContentModel);
					parseSubListAsSingleModule(HomePageModuleArrayList, baseContentModel,
							jsonArrayDetail, FloorTypeEnum.HomeType_FourGrid);
				}
				// Large_Y_Banner　滚动图片
				else if ("Large_Y_Banner".equals(floorName)) {
					baseContentModel.typeEnum = FloorTypeEnum.DiscoverTypeCategoryTitle;
					HomePageModuleArrayList.add(baseContentModel);
					parseSubBeanList(HomePageModuleArrayList, copyTitleData(baseContentModel),
							jsonArrayDetail, FloorTypeEnum.HomeType_ScrollImage);
				}
				// One_Triple_Image 滚动图片,下排标题没有降价，有侧标和分店名的
				else if ("One_Triple_Image".equals(floorName)) {
					baseContentModel.typeEnum = FloorTypeEnum.DiscoverTypeCategoryTitle;
					HomePageModuleArrayList.add(baseContentModel);
					parseSubBeanList(HomePageModuleArrayList, copyTitleData(baseContentModel),
							jsonArrayDetail, FloorTypeEnum.HomeType_OneBeltThree);
				}
				// One_Double_Image 一行二大图
				else if ("One_Double_Image".equals(floorName)) {
					// The floor model is passed directly, since no title row shares it; the result
					// is one grouped HomeType_OneBeltTwo row.
					parseSubBeanList(HomePageModuleArrayList, baseContentModel, jsonArrayDetail,
							FloorTypeEnum.HomeType_OneBeltTwo);
				}
				// DiscoverType_Goods_List 商品轮播type
				else if ("DiscoverType_Goods_List".equals(floorName)) {
					// Title row followed by one grouped HomeType_ScrollGoods row.
					baseContentModel.typeEnum = FloorTypeEnum.DiscoverTypeCategoryTitle;
					HomePageModuleArrayList.add(baseContentModel);
					parseSubBeanList(HomePageModuleArrayList, copyTitleData(baseContentModel),
							jsonArrayDetail, FloorTypeEnum.HomeType_ScrollGoods);
				}
				// Triple_Image 一行三图
				else if ("Triple_Image".equals(floorName)) {
					parseSubBeanList(HomePageModuleArrayList, baseContentModel, jsonArrayDetail,
							FloorTypeEnum.DiscoverType_ThreeImage_2);
				}
				// Column_List 推荐活动type
				else if ("Column_List".equals(floorName)) {
					baseContentModel.typeEnum = FloorTypeEnum.DiscoverTypeCategoryTitle;
					HomePageModuleArrayList.add(baseContentModel);
					parseSubListAsSingleModule(HomePageModuleArrayList,
							copyTitleData(baseContentModel), jsonArrayDetail,
							FloorTypeEnum.HomeType_HotActivity);
				}
				// One_Double_Image_Title 一行二大图,带标题
				else if ("One_Double_Image_Title".equals(floorName)) {
					// Same content type as One_Double_Image but preceded by a title row, which is
					// why a copy is passed here instead of the floor model.
					baseContentModel.typeEnum = FloorTypeEnum.DiscoverTypeCategoryTitle;
					HomePageModuleArrayList.add(baseContentModel);
					parseSubBeanList(HomePageModuleArrayList, copyTitleData(baseContentModel),
							jsonArrayDetail, FloorTypeEnum.HomeType_OneBeltTwo);
				}
				// One_Triple_Text_Image 滚动图片,下排有标题降价，只有分店名的
				else if ("One_Triple_Text_Image".equals(floorName)) {
					baseContentModel.typeEnum = FloorTypeEnum.DiscoverTypeCategoryTitle;
					HomePageModuleArrayList.add(baseContentModel);
					parseSubBeanList(HomePageModuleArrayList, copyTitleData(baseContentModel),
							jsonArrayDetail, FloorTypeEnum.HomeType_OneBeltThree_2);
				}
				// Big_Ad_Y 大广告
				else if ("Big_Ad_Y".equals(floorName)) {
					// Big_Ad_Y and Big_Ad_Z produce identical rows: one DiscoverType_OneImage row
					// per item.
					parseSubListAsSingleModule(HomePageModuleArrayList, baseContentModel,
							jsonArrayDetail, FloorTypeEnum.DiscoverType_OneImage);
				}
				// Big_Ad_Z 大广告
				else if ("Big_Ad_Z".equals(floorName)) {
					parseSubListAsSingleModule(HomePageModuleArrayList, baseContentModel,
							jsonArrayDetail, FloorTypeEnum.DiscoverType_OneImage);
				}
				// Large_Y_Banner_NoTitle 滚动图片，无标题头
				else if ("Large_Y_Banner_NoTitle".equals(floorName)) {
					// Same grouped content row as Large_Y_Banner without the title row in front.
					parseSubBeanList(HomePageModuleArrayList, copyTitleData(baseContentModel),
							jsonArrayDetail, FloorTypeEnum.HomeType_ScrollImage);
				}
				// One_Triple_Image_Text_Label
				else if ("One_Triple_Image_Text_Label".equals(floorName)) {
					// Tab floor: adds, in order, the title row, a tab-title row whose subList
					// holds one model per tab, and one content row holding the first tab's items.
					// toggleFloorData later finds the tab-title and content rows by these types
					// and refills the content row.
					baseContentModel.typeEnum = FloorTypeEnum.DiscoverTypeCategoryTitle;
					HomePageModuleArrayList.add(baseContentModel);

					BaseContentModel titleContentModel = copyTitleData(baseContentModel);
					titleContentModel.typeEnum = FloorTypeEnum.OneBeltThree_TitleTag;
					// Added before the loop so it precedes the first tab's content row; its
					// subList is attached after the loop, which still takes effect because the
					// list holds this same object.
					HomePageModuleArrayList.add(titleContentModel);

					List<BaseContentModel> subList = new ArrayList<BaseContentModel>();
					
					if (jsonArrayDetail != null && jsonArrayDetail.size() != 0) {
						for (int k = 0; k < jsonArrayDetail.size(); k++) {
							// 实际填充数据的model, 其head/des是来自title。
							JSONObject partJsonObject = jsonArrayDetail.getJSONObject(k);
							// Each tab model takes its title, url and images from the tab item and
							// keeps that item's detailList unparsed in dataList, to be parsed only
							// when the tab is selected.
							BaseContentModel titleSubModel = copyTitleData(titleContentModel);
							// title<BaseContentModel>的子节点，无下数据子节点
							// detailList。
							parseSimpleFloorData(titleSubModel, partJsonObject);
							titleSubModel.subPosition = k;
							titleSubModel.typeEnum = FloorTypeEnum.OneBeltThree_TitleTag;
							JSONArray subJsonArray = partJsonObject.getJSONArray("detailList");
							titleSubModel.dataList = subJsonArray;
							// Only the first tab's items are parsed now; if its detailList is null
							// or empty, parseSubBeanList adds no content row, and toggleFloorData
							// then finds no row of the content type for this floor.
							if (k == 0) {
								// 默认选中第一个标题
								titleSubModel.setSelected(true);
								BaseContentModel tagFirstModel = copyTitleData(titleSubModel);
								// 填充默认第一个tag content
								parseSubBeanList(HomePageModuleArrayList, tagFirstModel, subJsonArray,
										FloorTypeEnum.HomeType_OneBeltThree_WithTag);
							}
							subList.add(titleSubModel);
						}
						// Attached only when dataList has items; with none, the tab-title row
						// stays in the list without a subList.
						titleContentModel.setSubList(subList);
					}
				}
				// DiscoverType_Goods_List_Label
				else if ("DiscoverType_Goods_List_Label".equals(floorName)) {
					// Same layout as One_Triple_Image_Text_Label with ScrollGoods_TitleTag tabs
					// and a HomeType_ScrollGoods_WithTag content row; for this type
					// toggleFloorData also copies the selected tab's url onto the content row.
					baseContentModel.typeEnum = FloorTypeEnum.DiscoverTypeCategoryTitle;
					HomePageModuleArrayList.add(baseContentModel);

					BaseContentModel titleContentModel = copyTitleData(baseContentModel);
					titleContentModel.typeEnum = FloorTypeEnum.ScrollGoods_TitleTag;
					HomePageModuleArrayList.add(titleContentModel);

					List<BaseContentModel> subList = new ArrayList<BaseContentModel>();

					if (jsonArrayDetail != null && jsonArrayDetail.size() != 0) {

						for (int k = 0; k < jsonArrayDetail.size(); k++) {

							JSONObject partJsonObject = jsonArrayDetail.getJSONObject(k);

							// 实际填充数据的model, 其head/des是来自title。
							BaseContentModel titleSubModel = copyTitleData(titleContentModel);
							// title<BaseContentModel>的子节点，无下数据子节点
							// detailList。
							parseSimpleFloorData(titleSubModel, partJsonObject);
							titleSubModel.subPosition = k;
							// Title for scrollGoods tag.
							titleSubModel.typeEnum = FloorTypeEnum.ScrollGoods_TitleTag;

							JSONArray subJsonArray = partJsonObject.getJSONArray("detailList");
							titleSubModel.dataList = subJsonArray;

							if (k == 0) {
								// 默认选中第一个标题
								titleSubModel.setSelected(true);
								BaseContentModel tagFirstModel = copyTitleData(titleSubModel);
								// 填充默认第一个tag content
								parseSubBeanList(HomePageModuleArrayList, tagFirstModel, subJsonArray,
										FloorTypeEnum.HomeType_ScrollGoods_WithTag);
							}

							subList.add(titleSubModel);

						}
						titleContentModel.setSubList(subList);
					}
				}
				// 无标题，带标签样式
				else if ("One_Triple_Image_Label".equals(floorName)) {
					// title
					baseContentModel.typeEnum = FloorTypeEnum.DiscoverTypeCategoryTitle;
					// Same tab layout again, using the Notext tab-title and content types.
					HomePageModuleArrayList.add(baseContentModel);

					BaseContentModel titleContentModel = copyTitleData(baseContentModel);
					titleContentModel.typeEnum = FloorTypeEnum.OneBeltThree_Notext_TitleTag;
					HomePageModuleArrayList.add(titleContentModel);

					List<BaseContentModel> subList = new ArrayList<BaseContentModel>();
					
					if (jsonArrayDetail != null && jsonArrayDetail.size() != 0) {

						for (int k = 0; k < jsonArrayDetail.size(); k++) {
							// 实际填充数据的model, 其head/des是来自title。
							JSONObject partJsonObject = jsonArrayDetail.getJSONObject(k);
							BaseContentModel titleSubModel = copyTitleData(titleContentModel);
							// title<BaseContentModel>的子节点，无下数据子节点
							// detailList。
							parseSimpleFloorData(titleSubModel, partJsonObject);
							titleSubModel.subPosition = k;
							titleSubModel.typeEnum = FloorTypeEnum.OneBeltThree_Notext_TitleTag;
							JSONArray subJsonArray = partJsonObject.getJSONArray("detailList");
							titleSubModel.dataList = subJsonArray;

							if (k == 0) {
								// 默认选中第一个标题
								titleSubModel.setSelected(true);
								BaseContentModel tagFirstModel = copyTitleData(titleSubModel);
								// 填充默认第一个tag content
								parseSubBeanList(HomePageModuleArrayList, tagFirstModel,subJsonArray,
										FloorTypeEnum.HomeType_OneBeltThree_Notext_WithTag);
							}
							subList.add(titleSubModel);
						}
						titleContentModel.setSubList(subList);
					}
				}
			}
			
			// Closing Bottom row, appended once per call after all floors, whether or not any
			// floor produced rows.
			BaseContentModel model = new BaseContentModel();
			model.typeEnum = FloorTypeEnum.Bottom;
			HomePageModuleArrayList.add(model);
		}

		// Returns the shared field, the same object that getHomePageModuleArrayList hands out.
		return HomePageModuleArrayList;
	}

	/**
	 * 解析一层子节点数据，挂到父节点上并加入列表
	 * @param moduleArrays 
	 * @param rootBaseModel 子节点数据的父节点
	 * @param jsonArrayDetail 子节点数据Array
	 * @param type 子节点类型
	 */
	private void parseSubBeanList(ArrayList<BaseContentModel> moduleArrays,
			BaseContentModel rootBaseModel, JSONArray jsonArrayDetail, FloorTypeEnum type) {

		// The type is written to rootBaseModel before the empty check, so an empty dataList still
		// changes the root's type although nothing is added. Example: four items give one row
		// whose subList holds four children with subPosition 0 to 3.
		if (moduleArrays == null || rootBaseModel == null || jsonArrayDetail == null
				|| type == FloorTypeEnum.Invalid) {
			return;
		}

		rootBaseModel.typeEnum = type;

		if (jsonArrayDetail.size() == 0) {
			return;
		}
		List<BaseContentModel> tempList = new ArrayList<BaseContentModel>();

		// A null array element makes parseSimpleFloorData return early, so that child keeps only
		// the copied title data plus its subPosition and type.
		for (int j = 0; j < jsonArrayDetail.size(); j++) {
			// 实际填充数据的model, 其head/des是来自title。
			BaseContentModel contentModel = copyTitleData(rootBaseModel);
			// title<BaseContentModel>的子节点，无下数据子节点
			// detailList。
			parseSimpleFloorData(contentModel, jsonArrayDetail.getJSONObject(j));
			contentModel.subPosition = j;
			contentModel.typeEnum = type;
			tempList.add(contentModel);
		}
		rootBaseModel.setSubList(tempList);

		// The root is added once, after its children are attached, so the whole floor occupies a
		// single row.
		moduleArrays.add(rootBaseModel);
	}
	
	/**
	 * 解析每个tag 的jsonarray。
	 * @param rootBaseModel
	 * @param jsonArrayDetail
	 * @param type
	 * @return 解析出的子节点列表，无数据时为null
	 */
	private List<BaseContentModel> parseTagSubBeanList(BaseContentModel rootBaseModel, JSONArray jsonArrayDetail, FloorTypeEnum type) {

		// Builds children the same way as parseSubBeanList but returns them instead of adding a
		// row; returns null on null input, an Invalid type or an empty array. It also overwrites
		// rootBaseModel.typeEnum, so in toggleFloorData the selected tab model takes the content
		// type.
		if (rootBaseModel == null || jsonArrayDetail == null
				|| type == FloorTypeEnum.Invalid) {
			return null;
		}

		rootBaseModel.typeEnum = type;

		if (jsonArrayDetail.size() == 0) {
			return null;
		}
		List<BaseContentModel> tempList = new ArrayList<BaseContentModel>();

		for (int j = 0; j < jsonArrayDetail.size(); j++) {
			// 实际填充数据的model, 其head/des是来自title。
			BaseContentModel contentModel = copyTitleData(rootBaseModel);
			// title<BaseContentModel>的子节点，无下数据子节点
			// detailList。
			parseSimpleFloorData(contentModel, jsonArrayDetail.getJSONObject(j));
			contentModel.subPosition = j;
			contentModel.typeEnum = type;
			tempList.add(contentModel);
		}
		return tempList;
	}

	/**
	 * 此方法只负责处理单个子节点数据，而不处理子节点下的子节点了，所以typeEnum为需要解析的子节点类型。
	 * @param moduleArrays 
	 * @param rootBaseModel 子节点数据的父节点
	 * @param jsonArrayDetail 子节点数据Array
	 * @param typeEnum 子节点子类
	 */
	private void parseSubListAsSingleModule(
			ArrayList<BaseContentModel> moduleArrays, BaseContentModel rootBaseModel,
			JSONArray jsonArrayDetail, FloorTypeEnum typeEnum) {

		// Unlike parseSubBeanList, it never changes or adds rootBaseModel; each item becomes a
		// separate row in dataList order, with subPosition giving its index.
		if (moduleArrays == null || rootBaseModel == null || jsonArrayDetail == null
				|| typeEnum == FloorTypeEnum.Invalid) {
			return;
		}

		if (jsonArrayDetail.size() == 0) {
			return;
		}

		for (int j = 0; j < jsonArrayDetail.size(); j++) {
			// 实际填充数据的model, 其head/des是来自title。
			BaseContentModel contentModel = copyTitleData(rootBaseModel);
			// title<BaseContentModel>的子节点，无下数据子节点
			// detailList。
			contentModel.typeEnum = typeEnum;
			parseSimpleFloorData(contentModel, jsonArrayDetail.getJSONObject(j));
			contentModel.subPosition = j;
			moduleArrays.add(contentModel);
		}
	}

	/**
	 * 优惠券按图片数量选择样式：多于一张图为Coupon_2，否则为Coupon_1
	 * @param moduleArrays
	 * @param rootBaseModel
	 * @param jsonArrayDetail
	 */
	private void parseSubListAsSingleModuleForCoupon(
			ArrayList<BaseContentModel> moduleArrays, BaseContentModel rootBaseModel,
			JSONArray jsonArrayDetail) {

		// Takes no type: each item's type is chosen from its image count, and one row is added per
		// item in dataList order.
		if (moduleArrays == null || rootBaseModel == null || jsonArrayDetail == null) {
			return;
		}

		if (jsonArrayDetail.size() == 0) {
			return;
		}

		for (int j = 0; j < jsonArrayDetail.size(); j++) {
			// 实际填充数据的model, 其head/des是来自title。
			BaseContentModel contentModel = copyTitleData(rootBaseModel);
			// title<BaseContentModel>的子节点，无下数据子节点
			// detailList。
			parseSimpleFloorData(contentModel, jsonArrayDetail.getJSONObject(j));
			
			// Example: an item whose imageUrlArray has 3 entries becomes DiscoverType_Coupon_2;
			// one with 1 entry, or an empty array, becomes DiscoverType_Coupon_1.
			if(contentModel.getImageUrlArray().size() > 1) {
				contentModel.typeEnum = FloorTypeEnum.DiscoverType_Coupon_2;
				contentModel.subPosition = j;
				moduleArrays.add(contentModel);
			} else {
				contentModel.typeEnum = FloorTypeEnum.DiscoverType_Coupon_1;
				contentModel.subPosition = j;
				moduleArrays.add(contentModel);
			}
		}
	}

	/**
	 * 复制楼层标题相关数据
	 * @param baseModel
	 */
	private BaseContentModel copyTitleData(BaseContentModel baseModel) {
		// Copies only extra image, floor name, floor title, type and url into a fresh model;
		// colors, subList, selection and item fields are not carried. A null baseModel gives an
		// empty model. Callers rely on the copy being a separate object so that changing its type
		// or subList leaves the source row untouched.
		BaseContentModel contentModel = new BaseContentModel();
		if (baseModel != null) {
			contentModel.setExtraImage(baseModel.getExtraImage());
			contentModel.setFloorName(baseModel.getFloorName());
			contentModel.setFloorTitle(baseModel.getFloorTitle());
			contentModel.typeEnum = baseModel.typeEnum;
			contentModel.setUrl(baseModel.getUrl());
		}
		return contentModel;
	}

	/**
	 * 解析字符数据信息
	 * @param subContentModel
	 * @param singleListData
	 */
	private void parseSimpleFloorData(BaseContentModel subContentModel, JSONObject singleListData) {
		// Returns without changes on a null item, for example a null element of dataList. Missing
		// keys come back as null from fastjson getString and are stored as null, except url.
		if (subContentModel == null || singleListData == null) {
			return;
		}

		String title = singleListData.getString("title");
		String url = singleListData.getString("url");
		String loginEnableType = singleListData.getString("loginEnableType");
		String imageUrl = singleListData.getString("imageUrl");
		String cornerMarkerUrl = singleListData.getString("cornerMarkerUrl");

		String eventId = singleListData.getString("eventId");
		String eventName = singleListData.getString("eventName");
		String subTitle1 = singleListData.getString("subTitle1");
		String subTitle2 = singleListData.getString("subTitle2");
		String subTitle3 = singleListData.getString("subTitle3");
		String storeNotice = singleListData.getString("storeNotice");
		String status = singleListData.getString("status");
		String storeActive = singleListData.getString("storeActive");
		String storeActiveName = singleListData.getString("storeActiveName");
		String couponAmount = singleListData.getString("couponAmount");
		String merchantName = singleListData.getString("merchantName");
		String describes = singleListData.getString("describes");
		String couponUnit = singleListData.getString("couponUnit");
		String useRegulation = singleListData.getString("useRegulation");
		String enTime = singleListData.getString("enTime");
		String storeSlogan = singleListData.getString("storeSlogan");
		String voucherFaceValue = singleListData.getString("voucherFaceValue");
		String distance = singleListData.getString("distance");
		String discount = singleListData.getString("discount");
		String permitdate = singleListData.getString("permitdate");
		String batchNum = singleListData.getString("batchNum");
		String storeName = singleListData.getString("storeName");
		String voucherCashValue = singleListData.getString("voucherCashValue");
		String ticketName = singleListData.getString("ticketName");
		// 优惠活动协议
		JSONObject cardInfo = singleListData.getJSONObject("cardInfo");
		JSONObject packageInfo = singleListData.getJSONObject("packageInfo");
		JSONObject couponInfoNew = singleListData.getJSONObject("couponInfoNew");

		JSONArray imageUrlArray = singleListData.getJSONArray("imageUrlArray");

		// storeActive holds JSON array text; it is parsed into the mark list, and parse failures
		// are printed and ignored so the rest of the item still fills in. A parsed list with no
		// entries leaves the mark list unset.
		if (!TextUtils.isEmpty(storeActive)) {
			try {
				List<String> markList = JSON.parseArray(storeActive, String.class);
				if (markList != null && markList.size() > 0) {
					subContentModel.setMarkList(markList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		subContentModel.setTitle(title);
		// url becomes "" when absent, replacing the floor url copied in by copyTitleData.
		subContentModel.setUrl(url == null ? "" : url);
		subContentModel.setLoginEnableType(loginEnableType);
		subContentModel.setImage(imageUrl);
		subContentModel.setTopImage(cornerMarkerUrl);
		subContentModel.setEventId(eventId);
		subContentModel.setEventName(eventName);
		subContentModel.setSubTitle1(subTitle1);
		subContentModel.setSubTitle2(subTitle2);
		subContentModel.setSubTitle3(subTitle3);
		subContentModel.setStoreNotice(storeNotice);
		subContentModel.setStatus(status);
		subContentModel.setCouponAmount(couponAmount);
		subContentModel.setStoreActiveName(storeActiveName);
		subContentModel.setUseRegulation(useRegulation);
		// merchantName is stored as the coupon name.
		subContentModel.setCouponName(merchantName);
		subContentModel.setDescribes(describes);
		subContentModel.setCouponUnit(couponUnit);
		subContentModel.setEnTime(enTime);
		subContentModel.setStoreSlogan(storeSlogan);
		subContentModel.setVoucherCashValue(voucherCashValue);
		subContentModel.setDistance(distance);
		subContentModel.setDiscount(discount);
		subContentModel.setPermitdate(permitdate);
		subContentModel.setBatchNum(batchNum);
		subContentModel.setStoreName(storeName);
		subContentModel.setVoucherFaceValue(voucherFaceValue);
		subContentModel.setTicketName(ticketName);
		subContentModel.setCouponInfoNew(couponInfoNew);
		subContentModel.setPackageInfo(packageInfo);
		subContentModel.setCardInfo(cardInfo);
		subContentModel.setImageUrlArray(imageUrlArray);
	}
	
	/**
	 * Called for a tab click: type is the tab-title row type, tag the tab-title row and position
	 * the clicked tab index. The three cases differ only in the row types searched and, for
	 * ScrollGoods, in passing a url to the content row; any other type does nothing.
	 */
	public void toggleFloorData(FloorTypeEnum type, BaseContentModel tag, int position) {
		
		// Returns early when the listener has been reclaimed, since every path below notifies it.
		if(null == HomePageModuleArrayList || HomePageModuleArrayList.size() == 0 || null == type || null == tag || null == fragmentSoftReference.get()) {
			return;
		}
		
		List<BaseContentModel> subList = tag.getSubList();
		List<BaseContentModel> subTagList = null;
		String newUrl = null;
		
		switch (type) {
		case OneBeltThree_TitleTag:
			if(null != subList && subList.size() != 0 && position >= 0 && position < subList.size()) {
				
				boolean isSelected = subList.get(position).isSelected();
				if(isSelected) {
					// 当前已经是选中状态
					return;
				}
				int cachePosition = -1;
				int tagPosition = -1;
				int listMaxSize = HomePageModuleArrayList.size();
				// Scans the whole list without breaking, so cachePosition and tagPosition end at
				// the last tab-title row and the last content row of this kind; with two such
				// floors, the later floor's rows are updated whichever tag was clicked.
				for (int j = 0; j < listMaxSize; j++) {
					BaseContentModel header = (BaseContentModel) HomePageModuleArrayList.get(j);
					// 商品的带tag的数据集
					if (FloorTypeEnum.HomeType_OneBeltThree_WithTag == header.typeEnum) {
						tagPosition = j;
						continue;
					}
					// 商品的title tag
					if (FloorTypeEnum.OneBeltThree_TitleTag == header.typeEnum) {
						cachePosition = j;
						continue;
					}
				}
				
				if(cachePosition < 0 || tagPosition < 0) {
					return;
				}
				
				BaseContentModel cachedModel = (BaseContentModel) HomePageModuleArrayList.get(cachePosition);
				// Selection was read from tag's subList but is updated on the subList of the row
				// found here; these are the same list when tag is that row.
				List<BaseContentModel> titleList = cachedModel.getSubList();
				if (null == titleList || titleList.size() == 0 || (position >= titleList.size())) {
					// 缓存的标题为空／点击的位置越界
					return;
				}
				
				// Example: tabs A (selected), B, C and position 2 leave A and B unselected, select
				// C, and parse C's stored detailList into new content children with subPosition
				// counting from 0.
				for (int j = 0; j < titleList.size(); j++) {
					if (j == position) {
						titleList.get(j).setSelected(true);
						JSONArray dataList = titleList.get(j).dataList;
						
						// 解析选中项的tag
						subTagList = parseTagSubBeanList(titleList.get(j), dataList,FloorTypeEnum.HomeType_OneBeltThree_WithTag);
					} else {
						titleList.get(j).setSelected(false);
					}
				}
				// Notifies that the tab-title row changed, then toggleTagContent replaces the
				// content row's children; newUrl is still null in this case, so the content row's
				// url becomes null.
				fragmentSoftReference.get().moduleChangedNotify(1, cachePosition, -1);
				
				// 更新选中标题的标签内容
				toggleTagContent((BaseContentModel) HomePageModuleArrayList.get(tagPosition), newUrl, subTagList, tagPosition);
			}
			break;
			
		case OneBeltThree_Notext_TitleTag:
			if(null != subList && subList.size() != 0 && position >= 0 && position < subList.size()) {
				
				boolean isSelected = subList.get(position).isSelected();
				if(isSelected) {
					// 当前已经是选中状态
					return;
				}
				int cachePosition = -1;
				int tagPosition = -1;
				int listMaxSize = HomePageModuleArrayList.size();
				for (int j = 0; j < listMaxSize; j++) {
					BaseContentModel header = (BaseContentModel) HomePageModuleArrayList.get(j);
					// 商品的带tag的数据集
					if (FloorTypeEnum.HomeType_OneBeltThree_Notext_WithTag == header.typeEnum) {
						tagPosition = j;
						continue;
					}
					// 商品的title tag
					if (FloorTypeEnum.OneBeltThree_Notext_TitleTag == header.typeEnum) {
						cachePosition = j;
						continue;
					}
				}
				
				if(cachePosition < 0 || tagPosition < 0) {
					return;
				}
				
				BaseContentModel cachedModel = (BaseContentModel) HomePageModuleArrayList.get(cachePosition);
				List<BaseContentModel> titleList = cachedModel.getSubList();
				if (null == titleList || titleList.size() == 0 || (position >= titleList.size())) {
					// 缓存的标题为空／点击的位置越界
					return;
				}
				
				for (int j = 0; j < titleList.size(); j++) {
					if (j == position) {
						titleList.get(j).setSelected(true);
						JSONArray dataList = titleList.get(j).dataList;
						
						// 解析选中项的tag
						subTagList = parseTagSubBeanList(titleList.get(j), dataList,FloorTypeEnum.HomeType_OneBeltThree_Notext_WithTag);
					} else {
						titleList.get(j).setSelected(false);
					}
				}
				fragmentSoftReference.get().moduleChangedNotify(1, cachePosition, -1);
				
				// 更新选中标题的标签内容
				toggleTagContent((BaseContentModel) HomePageModuleArrayList.get(tagPosition), newUrl, subTagList, tagPosition);
			}
			break;
		
		case ScrollGoods_TitleTag:
			if (null != subList && subList.size() != 0 && position >= 0 && position < subList.size()) {

				boolean isSelected = subList.get(position).isSelected();
				if(isSelected) {
					// 当前已经是选中状态
					return;
				}
				int cachePosition = -1;
				int tagPosition = -1;
				int listMaxSize = HomePageModuleArrayList.size();
				for (int j = 0; j < listMaxSize; j++) {
					BaseContentModel header = (BaseContentModel) HomePageModuleArrayList.get(j);
					// 商品的带tag的数据集
					if (FloorTypeEnum.HomeType_ScrollGoods_WithTag == header.typeEnum) {
						tagPosition = j;
						continue;
					}
					// 商品的title tag
					if (FloorTypeEnum.ScrollGoods_TitleTag == header.typeEnum) {
						cachePosition = j;
						continue;
					}
				}
				
				if(cachePosition < 0 || tagPosition < 0) {
					return;
				}
				
				BaseContentModel cachedModel = (BaseContentModel) HomePageModuleArrayList.get(cachePosition);
				List<BaseContentModel> titleList = cachedModel.getSubList();
				if (null == titleList || titleList.size() == 0 || (position >= titleList.size())) {
					// 缓存的标题为空／点击的位置越界
					return;
				}
				
				// Defaults to "" so the content row's url is cleared when the clicked tab has no
				// items.
				newUrl = "";
				// 整个scrollGoods的选中项的更多要展现
				for (int j = 0; j < titleList.size(); j++) {
					if (j == position) {
						BaseContentModel tempModel = titleList.get(j);
						// A tab with no stored items is not marked selected and leaves subTagList
						// null, while all other tabs are still deselected, so the content row ends
						// up without children.
						if (null != tempModel && null != tempModel.dataList && !tempModel.dataList.isEmpty()) {
							tempModel.setSelected(true);
							newUrl = tempModel.getUrl();
							
							JSONArray dataList = tempModel.dataList;
							subTagList = parseTagSubBeanList(titleList.get(j), dataList,FloorTypeEnum.HomeType_ScrollGoods_WithTag);
						}
					} else {
						titleList.get(j).setSelected(false);
					}
				}

				fragmentSoftReference.get().moduleChangedNotify(1, cachePosition, -1);

				// 更新选中标题的标签内容 和更多图案
				toggleTagContent((BaseContentModel) HomePageModuleArrayList.get(tagPosition), newUrl, subTagList, tagPosition);

			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 更新每个title对应的tag的内容和更多
	 * @param tagModel
	 * @param tempUrl
	 * @param subList
	 * @param index
	 */
	private void toggleTagContent(BaseContentModel tagModel, String tempUrl,
			List<BaseContentModel> subList, int index) {

		// Replaces the content row's children and url in place, then reports its index to the
		// listener; a null subList, as parseTagSubBeanList returns for an empty tab, leaves the
		// row without children.
		if (HomePageModuleArrayList == null || HomePageModuleArrayList.size() == 0) {
			return;
		}

		int maxSize = HomePageModuleArrayList.size();

		if (index >= 0 && index < maxSize) {

			tagModel.setSubList(subList);
			tagModel.setUrl(tempUrl);
			fragmentSoftReference.get().moduleChangedNotify(1, index, -1);
		}
	}
	
}
