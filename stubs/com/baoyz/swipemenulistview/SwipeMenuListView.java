// Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView (no reachable registry serves it):
// a plain ListView that layouts can name; the app slides its rows itself (DeviceListAdapter).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SwipeMenuListView extends ListView
{
    public SwipeMenuListView(Context context)
    {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
