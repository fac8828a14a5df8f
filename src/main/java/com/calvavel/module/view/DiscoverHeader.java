package com.calvavel.module.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ecton.app.R;

/**
 * The life tab's top bar: HomeHeader's city and search, without its scan, service, message and
 * menu items. Events: 0 city, 1 search.
 */
public class DiscoverHeader extends HomeHeader implements HomeHeader.HomeHeaderListener {

    private DiscoverHeaderListener discoverListener;

    public DiscoverHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        int[] homeOnly = {R.id.layout_home_scan_item, R.id.layout_home_ser_item, R.id.layout_home_message_item, R.id.layout_home_menu};
        for (int id : homeOnly) {
            findViewById(id).setVisibility(GONE);
        }
        super.setListener(this);
    }

    public void setListener(DiscoverHeaderListener listener) {
        this.discoverListener = listener;
    }

    public void setDiscoverCityName(String name) {
        setCityName(name);
    }

    public String getDiscoverCityName() {
        return getCityName();
    }

    @Override
    public void homeHeaderEvent(int type) {
        if (discoverListener != null) {
            discoverListener.DiscoverHeaderEvent(type);
        }
    }

    public interface DiscoverHeaderListener {
        void DiscoverHeaderEvent(int position);
    }
}
