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
    private int currentItem;

    public MyViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public int getCurrentItem()
    {
        return currentItem;
    }

    public void setCurrentItem(int item)
    {
        currentItem = item;
        for (int i = 0; i < getChildCount(); i++)
        {
            getChildAt(i).setVisibility(i == item ? VISIBLE : GONE);
        }
    }
}
