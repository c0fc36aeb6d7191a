package com.selsavel.chunghop.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The main screen's pages: it shows one child page at a time; pages change only through the tabs
 * (no swiping).
 */
public class MyViewPager extends FrameLayout
{
    public MyViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setCurrentItem(int item)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            getChildAt(i).setVisibility(i == item ? VISIBLE : GONE);
        }
    }
}
