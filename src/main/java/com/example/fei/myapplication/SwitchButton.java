/*
 * Switch subclass with no behaviour of its own; its single attribute constructor means it is only
 * built from layout XML.
 */
package com.example.fei.myapplication;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * Two-state switch of the settings screen. LED reads it with isChecked(); a tap toggles it.
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
