package xmutils.adapter_holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a data list and one row layout; subclasses fill a row in convert. A position
 * past the data gets a null item (e.g. a subclass's extra last row).
 */
public abstract class XMBaseAdapter<T> extends BaseAdapter
{
    protected Context mContext;
    protected List<T> mDatas;
    protected int mLayoutId;
    /** Width in px handed in by the subclass (TimerListAdapter: 10/25 of the screen); 0 when not given. */
    protected int mItemWidth;

    public XMBaseAdapter(Context context, List<T> datas, int layoutId)
    {
        this(context, datas, layoutId, 0);
    }

    public XMBaseAdapter(Context context, List<T> datas, int layoutId, int itemWidth)
    {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
        mItemWidth = itemWidth;
    }

    public abstract void convert(XMBaseHolder holder, T obj, int position);

    @Override
    public int getCount()
    {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position)
    {
        return mDatas != null && position < mDatas.size() ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        XMBaseHolder holder = XMBaseHolder.get(mContext, convertView, parent, mLayoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }
}
