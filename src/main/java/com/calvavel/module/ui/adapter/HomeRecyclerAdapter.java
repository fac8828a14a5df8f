/*
 * Builds the home page as a RecyclerView of floors plus one footer row. getItemViewType maps each
 * HomeFloor's floor name through typeMap to an integer view type, and the position just past the
 * list gets type 1000 for the footer. onCreateViewHolder turns a view type into a configMap key,
 * resolves the configured layout by name and creates the configured BaseFloorHolder subclass by
 * reflection. It then gives that holder the shared HolderListener, which opens pages for "more",
 * background and item clicks. setData swaps in a new list and redraws every row.
 */
package com.calvavel.module.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ecton.app.R;
import com.calvavel.module.common.DateUtils;
import com.calvavel.module.common.MyLog;
import com.calvavel.module.common.PageSkipUtil;
import com.calvavel.module.module.HomeFloor;
import com.calvavel.module.module.PageParam;
import com.calvavel.module.ui.home_holders.BaseFloorHolder;
import com.calvavel.module.ui.home_holders.BaseFloorHolder.HolderListener;
import com.calvavel.module.ui.home_holders.FloorBottomHolder;
import com.calvavel.module.utils.ResourceUtil;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeRecyclerAdapter extends RecyclerView.Adapter<BaseFloorHolder> {

    /**
     * Keyed by the view type as a string. Each entry names a holder class in the home_holders
     * package and a layout resource, and several keys share a class or a layout, for example "0"
     * and "2".
     */
    private Map<String, HolderBean> configMap = new HashMap<String, HolderBean>() {{

        // Shared click handler for every floor holder. When DateUtils.isFastDoubleClick2 returns
        // true the click is ignored. The type string is tested with contains for each of three
        // words, so one call can trigger more than one page jump.
        HolderListener listener = (context, entity, type, items) -> {
            boolean isLogin;
            if (!DateUtils.isFastDoubleClick2()) {
                if (type.contains("moreClick")) {
                    // needLogin is true only when the flag is exactly "0". Any other value, null
                    // included, opens the page without requiring login, and nothing opens when the
                    // link itself is null.
                    isLogin = "0".equals(entity.getMoreLogin());
                    if (entity.getMoreUrl() != null) {
                        MyLog.e("更多链接url====>" + entity.getMoreUrl());
                        PageParam pageParam = PageParam.newInstance()
                                .needLogin(isLogin)
                                .url(entity.getMoreUrl());
                        PageSkipUtil.pageSkip((Activity) context, pageParam);
                    }
                }

                if (type.contains("backgroundClick")) {
                    isLogin = "0".equals(entity.getLinkLogin());
                    if (entity.getFloorUrl() != null) {
                        MyLog.e("楼层链接url====>" + entity.getFloorUrl());
                        PageParam pageParam = PageParam.newInstance()
                                .needLogin(isLogin)
                                .url(entity.getFloorUrl());
                        PageSkipUtil.pageSkip((Activity) context, pageParam);
                    }
                }
                if (type.contains("itemClick")) {
                    // Item clicks use only the first element of items, so the caller must pass at
                    // least one item.
                    isLogin = "0".equals(items[0].getLoginEnableType());
                    if (items[0].getUrl() != null) {
                        MyLog.e("楼层子条目url====>" + items[0].getUrl());
                        PageParam pageParam = PageParam.newInstance()
                                .needLogin(isLogin)
                                .url(items[0].getUrl());
                        PageSkipUtil.pageSkip((Activity) context, pageParam);
                    }
                }
            }
        };

        put("0", new HolderBean("FloorScrollBannerOneHolder", "recycler_item_type_scroll_banner1", listener));
        put("1", new HolderBean("FloorCommonToolsHolder", "home_item_common_tools", listener));
        put("2", new HolderBean("FloorScrollBannerOneHolder", "recycler_item_type_scroll_banner1", listener));
        put("3", new HolderBean("FloorScrollBannerTwoHolder", "recycler_item_type_scroll_banner2", listener));
        put("4", new HolderBean("FloorScrollBannerThreeHolder", "recycler_item_type_scroll_banner3", listener));
        put("5", new HolderBean("FloorInnerThree", "home_item_floor_inner_three", listener));
        put("6", new HolderBean("FloorInnerTwo", "home_item_floor_inner_two", listener));
        put("7", new HolderBean("TitleFloorOneThreeHolder", "home_item_base_floor", listener));
        put("8", new HolderBean("TitleFloorQuadrangleHolder", "home_item_base_floor", listener));
        put("9", new HolderBean("TitleFloorThreeHolder", "home_item_base_floor", listener));
        put("10", new HolderBean("TitleFloorThreeHolder", "home_item_base_floor", listener));
        put("11", new HolderBean("TitleFloorThreeCellHolder", "home_item_base_floor", listener));
        put("12", new HolderBean("TitleFloorThreeHalfHolder", "home_item_base_floor", listener));
        put("13", new HolderBean("TitleFloorThreeWaterfallHolder", "home_item_base_floor", listener));
        put("14", new HolderBean("TitleFloorHexagramHolder", "home_item_base_floor", listener));
        put("15", new HolderBean("TitleFloorTwoHolder", "home_item_base_floor", listener));
        put("16", new HolderBean("TitleFloorHexagramHolder", "home_item_base_floor", listener));
        put("17", new HolderBean("TitleFloorHexagramHolder", "home_item_base_floor", listener));
        put("18", new HolderBean("FloorScrollMenuHolder", "recycler_item_type_custom_grid_menu", listener));
        put("19", new HolderBean("FloorNoScrollMenuHolder", "recycler_item_type_custom_grid_menu", listener));
        put("20", new HolderBean("TitleFloorThreeCellHolder", "home_item_base_floor", listener));
    }};

    /**
     * Pairs a holder class's simple name with a layout resource name and the listener to attach;
     * onCreateViewHolder resolves both names at runtime.
     */
    static class HolderBean {
        String floorHolder;
        String layoutName;
        HolderListener listener;

        public HolderBean(String floorHolder, String layoutName, HolderListener listener) {
            this.floorHolder = floorHolder;
            this.layoutName = layoutName;
            this.listener = listener;
        }

        public String getFloorHolder() {
            return floorHolder;
        }

        public void setFloorHolder(String floorHolder) {
            this.floorHolder = floorHolder;
        }

        public String getLayoutName() {
            return layoutName;
        }

        public void setLayoutName(String layoutName) {
            this.layoutName = layoutName;
        }

        public HolderListener getListener() {
            return listener;
        }

        public void setListener(HolderListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Maps a floor name from the data to the view type used as a configMap key. For a floor to get
     * its holder, the two maps must stay in step.
     */
    private Map<String, Integer> typeMap = new HashMap<String, Integer>() {{
        put("top-search-content", 0);
        put("comment-utils-content", 1);
        put("banner1-content", 2);
        put("banner2-content", 3);
        put("banner3-content", 4);
        put("inner-three-content1", 5);
        put("inner-three-content2", 6);
        put("one-three", 7);
        put("quadrangle1-content", 8);
        put("three-item-content", 9);
        put("nav-content", 10);
        put("list-content", 11);
        put("three-half-content", 12);
        put("three-waterfall-content", 13);
        put("hexagram-content", 14);
        put("two-content", 15);
        put("one-half-content", 16);
        put("one-add-three-content", 17);
        put("button-has-scroll", 18);
        put("button-no-scroll-content", 19);
        put("notice-content", 20);
    }};

    /**
     * Leaves the list null; getItemCount then returns zero.
     */
    private HomeRecyclerAdapter() {
    }

    private List<HomeFloor> mList;

    public HomeRecyclerAdapter(List<HomeFloor> mList) {
        this.mList = mList;
    }

    @Override
    public BaseFloorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 1000 is the footer type from getItemViewType and is not among configMap's keys.
        if (viewType == 1000) {
            return new FloorBottomHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_item_type_bottom, parent, false));
        }
        HolderBean holderBean = configMap.get(viewType + "");
        if (holderBean == null) return null;
        // Looks up the layout by name among the R.layout fields; -1 means no layout of that name
        // was found.
        int resId = ResourceUtil.getResId(holderBean.getLayoutName(), R.layout.class);
        if (resId == -1) return null;
        // 按配置的类名反射创建楼层 Holder
        String clazzName = "com.calvavel.module.ui.home_holders." + holderBean.getFloorHolder();
        try {
            Class<?> clazz = Class.forName(clazzName);
            // Each holder class must have a public constructor taking only the item View. A
            // missing class or constructor is caught below.
            Constructor<?> constructor = clazz.getConstructor(new Class[]{View.class});
            BaseFloorHolder baseFloorHolder = (BaseFloorHolder) constructor.newInstance(LayoutInflater.from(parent.getContext())
                    .inflate(resId, parent, false));
            // Every config entry carries the same listener, built once in configMap's initializer.
            baseFloorHolder.setEventListener(holderBean.getListener());
            return baseFloorHolder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onViewRecycled(@NonNull BaseFloorHolder holder) {
        // Gives the holder a chance to release its own state before RecyclerView's default
        // handling runs.
        holder.onRecycled();
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseFloorHolder holder, int position) {
        // The footer sits at the position equal to the list size and is left unbound.
        if (position < mList.size())
            holder.setData(mList.get(position));
    }

    @Override
    public int getItemCount() {
        // One more than the list for the footer row: 5 floors give 6 items, and the last has type
        // 1000.
        return mList == null ? 0 : mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mList.size())
            return typeMap.get(mList.get(position).getFloorName());
        else return 1000;
    }

    /**
     * Stores the given list reference and refreshes every row, since no finer change is computed.
     */
    public void setData(List<HomeFloor> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

}
