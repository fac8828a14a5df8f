package com.calvavel.module.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvavel.module.listener.FloorItemClickListener;
import com.calvavel.module.module.BaseContentModel;

/**
 * One coupon card of the discover coupon floor: amount and unit, name, rules and end time. The
 * caller sets the click.
 */
public class DiscoverPouons extends LinearLayout {

    private final TextView amount, name, regulation, endTime;

    public DiscoverPouons(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#FFF3E0"));
        amount = addText(22, "#F46264");
        name = addText(15, "#232323");
        regulation = addText(12, "#666666");
        endTime = addText(12, "#999999");
    }

    private TextView addText(int sp, String color) {
        TextView text = new TextView(getContext());
        text.setTextSize(sp);
        text.setTextColor(Color.parseColor(color));
        text.setSingleLine(true);
        addView(text);
        return text;
    }

    public void setData(BaseContentModel bean, FloorItemClickListener listener) {
        amount.setText(text(bean.getCouponAmount()) + text(bean.getCouponUnit()));
        name.setText(text(bean.getCouponName()));
        regulation.setText(text(bean.getUseRegulation()));
        endTime.setText(text(bean.getEnTime()));
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
