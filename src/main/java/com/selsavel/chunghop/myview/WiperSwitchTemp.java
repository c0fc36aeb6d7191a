package com.selsavel.chunghop.myview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The slide switch of the air-conditioner screen.
 */
public class WiperSwitchTemp extends WiperSwitch
{
    public WiperSwitchTemp(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
