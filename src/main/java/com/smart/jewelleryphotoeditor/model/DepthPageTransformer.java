/*
 * ViewPager calls transformPage on each attached page at every scroll step, passing the page's
 * offset in page widths: 0 is centred, -1 is one page to the left and 1 is one page to the right.
 */
package com.smart.jewelleryphotoeditor.model;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Depth effect: the page leaving to the left slides away as usual, while the page coming from the
 * right stays in place, fading in and growing from three quarters of its size.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // Wholly off screen.
            page.setAlpha(0);
        } else if (position <= 0) {
            // Resets every property, because the same page view may carry values left by an
            // earlier right-hand pass.
            page.setAlpha(1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else {
            // Cancels the pager's own slide, so the page keeps its place under the leaving one.
            page.setAlpha(1 - position);
            page.setTranslationX(page.getWidth() * -position);
            // At position 0.5: alpha is 0.5, the shift is minus half the width, and the scale is
            // 0.75 + 0.25 × 0.5 = 0.875.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
