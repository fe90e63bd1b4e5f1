/*
 * Touch listener that gives a virtual-key haptic pulse when a finger goes down, and returns false
 * so the view still handles the touch itself.
 */
package com.peltera.watchface.chromeleather.utils;

import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

public class HapticListner implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        return false;
    }
}
