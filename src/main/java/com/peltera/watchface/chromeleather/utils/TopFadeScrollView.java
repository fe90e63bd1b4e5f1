/*
 * ScrollView with vertical fading edges turned on, whose bottom fade can be switched off: the
 * override reports zero bottom strength when it is off, and the setter invalidates so the next
 * draw uses the change.
 */
package com.peltera.watchface.chromeleather.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class TopFadeScrollView extends ScrollView {
    private boolean showBottomFade = true;

    public TopFadeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalFadingEdgeEnabled(true);
    }

    public void setShowbottomFade(boolean show) {
        showBottomFade = show;
        invalidate();
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return showBottomFade ? super.getBottomFadingEdgeStrength() : 0f;
    }
}
