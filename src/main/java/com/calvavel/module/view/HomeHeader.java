/*
 * Home-page toolbar with a city picker, a search box and scan, service, message and menu buttons,
 * each reporting its click to one HomeHeaderListener as an int event code. initItem inflates
 * view_home_header and wires every clickable layout to this view's onClick, which drops rapid
 * repeat clicks and maps the clicked id to one of the constants declared here. changeAlpha
 * restyles the bar between a translucent state with white text and an opaque white state with dark
 * text as its value crosses 0.9, and the setters update the city name, search hint and message
 * badge.
 */
package com.calvavel.module.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ecton.app.R;
import com.calvavel.module.common.DateUtils;

public class HomeHeader extends RelativeLayout implements View.OnClickListener {

    /**
     * 选择城市
     */
    public static final int selectCityEvent = 0;
    /**
     * 搜索
     */
    public static final int searchEvent = 1;
    /**
     * 扫一扫
     */
    public static final int homeScan= 2;
    /**
     * Event code sent when layout_home_ser_item is clicked.
     */
    public static final int homeSer= 3;
    /**
     * 消息
     */
    public static final int homeMessage= 4;
    /**
     * 更多
     */
    public static final int homeMenu = 5;
    private LayoutInflater mInflater = null;
    private TextView textView, toolbar_search_text_hint,messageNum;
    private ImageView image_arr, toolbar_search_icon,scanImage,serImage,messageImage;
    private RelativeLayout toolbar_search_layout, header_layout,layoutHomeMessge;
    private LinearLayout city_layout,layoutHomeScan,layoutHomeSer,layoutHomeMenu;
    private Context mContext;
    /**
     * Only one listener is held; setListener replaces it, and while it is null, clicks are
     * consumed without any event.
     */
    private HomeHeaderListener listener;

    public HomeHeader(Context context) {
        super(context);
        this.mContext = context;
        initItem();
    }

    public HomeHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initItem();
    }

    public HomeHeaderListener getListener() {
        return listener;
    }

    public void setListener(HomeHeaderListener listener) {
        this.listener = listener;
    }

    private View rootView;

    private void initItem() {
        mInflater = LayoutInflater.from(mContext);
        rootView = mInflater.inflate(R.layout.view_home_header, this, true);
        header_layout = rootView.findViewById(R.id.header_layout);
        textView = rootView.findViewById(R.id.textView);
        toolbar_search_text_hint = rootView.findViewById(R.id.toolbar_search_text_hint);
        image_arr = rootView.findViewById(R.id.image_arr);
        scanImage = rootView.findViewById(R.id.scan_image);
        serImage = rootView.findViewById(R.id.ser_image);
        messageImage = rootView.findViewById(R.id.message_image);
        messageNum = rootView.findViewById(R.id.message_total);
        toolbar_search_icon = rootView.findViewById(R.id.toolbar_search_icon);
        toolbar_search_layout = rootView.findViewById(R.id.toolbar_search_layout);
        city_layout = rootView.findViewById(R.id.city_layout);
        layoutHomeScan = rootView.findViewById(R.id.layout_home_scan_item);
        layoutHomeSer = rootView.findViewById(R.id.layout_home_ser_item);
        layoutHomeMessge = rootView.findViewById(R.id.layout_home_message_item);
        layoutHomeMenu=rootView.findViewById(R.id.layout_home_menu);

        // Each layout registered here needs a matching case in onClick, or its clicks produce no
        // event.
        city_layout.setOnClickListener(this);
        layoutHomeScan.setOnClickListener(this);
        toolbar_search_layout.setOnClickListener(this);
        layoutHomeSer.setOnClickListener(this);
        layoutHomeMessge.setOnClickListener(this);
        layoutHomeMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When DateUtils.isFastDoubleClick2 reports a repeat click, the event is dropped before
        // any listener call.
        if (DateUtils.isFastDoubleClick2() == true) {
            return;
        }
        // The city layout maps to selectCityEvent, the search box to searchEvent, and the four
        // icon layouts to homeScan, homeSer, homeMessage and homeMenu.
        switch (v.getId()) {
            case R.id.city_layout:
                if(listener!=null){
                    listener.homeHeaderEvent(selectCityEvent);
                }
                break;
            case R.id.layout_home_scan_item:
                if(listener!=null){
                    listener.homeHeaderEvent(homeScan);
                }
                break;
            case R.id.toolbar_search_layout:
                if(listener!=null){
                    listener.homeHeaderEvent(searchEvent);
                }
                break;
            case R.id.layout_home_ser_item:
                if(listener!=null){
                    listener.homeHeaderEvent(homeSer);
                }
                break;
            case R.id.layout_home_message_item:
                if(listener!=null){
                    listener.homeHeaderEvent(homeMessage);
                }
                break;
            case R.id.layout_home_menu:
                if(listener!=null){
                    listener.homeHeaderEvent(homeMenu);
                }
                break;
        }


    }


    /**
     * Receives one of the event constants above; the type is the only value passed.
     */
    public interface HomeHeaderListener {
        void homeHeaderEvent(int type);
    }

    /**
     * The null checks here and in setCityName cover ids missing from the inflated layout, making
     * such calls no-ops.
     */
    public void setDefaultSearchText(String text) {
        if (toolbar_search_text_hint != null) {
            toolbar_search_text_hint.setText(text);
        }
    }

    public void setCityName(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Returns the displayed city text, or an empty string when the text view was not found in the
     * layout.
     */
    public String getCityName() {
        if (textView != null) {
            return textView.getText().toString();
        }else{
            return "";
        }
    }


    /**
     * 根据透明度，修改标题状态
     *
     * @param alpha （0--1）
     */
    public void changeAlpha(float alpha) {
        // Values outside 0 to 1 leave the bar unchanged.
        if (alpha < 0 || alpha > 1) {
            return;
        }
        // Above 0.9 the bar snaps to fully opaque white with dark text and icons; 0.9 itself still
        // takes the translucent branch.
        if (alpha > 0.9) {
            header_layout.setBackgroundColor(Color.argb(255, 255, 255, 255));
            toolbar_search_layout.setBackgroundResource(R.drawable.search_layout_scroll_down_bg_shape);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_232323));
            image_arr.setImageResource(R.drawable.home_icon_jiantou2);
            scanImage.setImageResource(R.drawable.home_nav_icon_scan_b);
            serImage.setImageResource(R.drawable.mine_icon_nav_ser);
            messageImage.setImageResource(R.drawable.home_nav_icon_messag_black);
            toolbar_search_icon.setImageResource(R.drawable.home_icon_search2);
            toolbar_search_text_hint.setTextColor(ContextCompat.getColor(getContext(), R.color.color_bbbbbb));
        } else {
            // Background alpha scales linearly, e.g. 0.5 gives (int) 127.5 = 127 and 0.9 gives
            // 229, while the city and hint text turn white.
            header_layout.setBackgroundColor(Color.argb((int) (alpha * 255), 255, 255, 255));
            toolbar_search_layout.setBackgroundResource(R.drawable.search_layout_bg_shape);
            toolbar_search_text_hint.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            image_arr.setImageResource(R.drawable.home_icon_jiantou);
            scanImage.setImageResource(R.drawable.home_nav_icon_scan_w);
            serImage.setImageResource(R.drawable.mine_icon_nav_ser_w);
            messageImage.setImageResource(R.drawable.home_nav_icon_message_white);
            toolbar_search_icon.setImageResource(R.drawable.home_icon_search);
        }
    }

    /**
     * Only toggles the badge: it is shown for any non-empty string other than "0" and hidden
     * otherwise, and the count itself is not written into messageNum here.
     */
    public void setMessageCount(String messageCount){
        if(messageNum==null){
            return;
        }
        if(!TextUtils.isEmpty(messageCount)&& !"0".equals(messageCount)){
            messageNum.setVisibility(VISIBLE);
        }else{
            messageNum.setVisibility(GONE);
        }
    }

}
