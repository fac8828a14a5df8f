/*
 * Builds a price label for display by prefixing a currency sign and shrinking the digits after the
 * decimal point. The sign uses a private superscript span that scales the paint down and moves the
 * baseline up.
 */
package com.calvavel.module.common;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;

public class TextUtil {


    /**
     * 价格展示：¥ 以上标显示，小数部分缩小
     */
    public static SpannableString changTVsize(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        SpannableString ss = new SpannableString("¥" + data);
        ss.setSpan(new TopAlignSuperscriptSpan(0.7f, 0.8f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (data.contains(".")) {
            // Indices are one past those in data because the sign was prepended; for "12.50",
            // indexOf is 2, so the span runs from 3 to 6 of "¥12.50" and covers "50".
            ss.setSpan(new RelativeSizeSpan(0.8f), data.indexOf(".") + 1, data.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return ss;
    }

    private static class TopAlignSuperscriptSpan extends SuperscriptSpan {
        protected float fontScale = 1.0f;
        protected float shiftPercentage = 0.0f;

        TopAlignSuperscriptSpan() {

        }

        TopAlignSuperscriptSpan(float percent, float fontScale) {
            this.fontScale = fontScale;
            // A percent outside the open range 0 to 1 leaves the shift at zero.
            if (percent > 0 && percent < 1.0)
                this.shiftPercentage = percent;

        }

        @Override
        public void updateDrawState(TextPaint ds) {

            float previousTop = ds.ascent();//获取字体的top

            // 按比例缩放字体
            ds.setTextSize(ds.getTextSize() * fontScale);

            float currentTop = ds.getFontMetrics().ascent;
            // The shift equals (1 - p) times (old ascent - new ascent), and ascents are negative;
            // with ascent -20, scale 0.8 (new -16) and p 0.7, it adds -1.2, raising the sign. The
            // parent's own shift is not applied here.
            ds.baselineShift += (previousTop - previousTop * (shiftPercentage)) - (currentTop - shiftPercentage * currentTop);

        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            updateDrawState(paint);
        }
    }
}
