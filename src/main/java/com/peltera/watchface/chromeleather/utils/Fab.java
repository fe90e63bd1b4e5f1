/*
 * An ImageButton whose background is an oval ShapeDrawable inside a RippleDrawable; the ripple
 * colour starts as 0, fully transparent, so no ripple shows until setRippleColor sets one.
 */
package com.peltera.watchface.chromeleather.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class Fab extends ImageButton {

    public Fab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(new RippleDrawable(ColorStateList.valueOf(0), new ShapeDrawable(new OvalShape()), null));
    }

    /**
     * Casts the background, so it works only while the constructor's RippleDrawable is still the
     * background; any other background throws ClassCastException.
     */
    public void setRippleColor(int color) {
        ((RippleDrawable) getBackground()).setColor(ColorStateList.valueOf(color));
    }
}
