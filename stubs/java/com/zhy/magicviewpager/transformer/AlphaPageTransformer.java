// Stand-in for the MagicViewPager library (com.zhy.magicviewpager.transformer); no registry serves it.
package com.zhy.magicviewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades pages out as they leave the middle (opacity from 1 in the middle down to 0.5 one page
 * away), then lets the wrapped transformer do its part.
 */
public class AlphaPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_ALPHA = 0.5f;

    private final ViewPager.PageTransformer next;

    public AlphaPageTransformer(ViewPager.PageTransformer next) {
        this.next = next;
    }

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * (1 - distance));
        if (next != null) {
            next.transformPage(page, position);
        }
    }
}
