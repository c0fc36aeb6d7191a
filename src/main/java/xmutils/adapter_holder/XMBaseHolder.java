/*
 * Keeps one inflated list row and a cache of its child views by id, so a row recycled by an
 * adapter brings back its holder and the lookups made before. The holder is stored as the row's
 * tag when the row is inflated, and get takes it back from a reused row. The setters find views
 * through the cache and return the holder so calls chain.
 */
package xmutils.adapter_holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one list row and the views found in it; setters return the holder so calls chain.
 */
public class XMBaseHolder
{
    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;

    private XMBaseHolder(Context context, ViewGroup parent, int layoutId)
    {
        // The row is inflated against parent for its layout params but not attached to it; the
        // adapter returns it instead.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * The holder of a reused row, or a new row inflated from layoutId.
     */
    public static XMBaseHolder get(Context context, View convertView, ViewGroup parent, int layoutId)
    {
        if (convertView == null)
        {
            return new XMBaseHolder(context, parent, layoutId);
        }
        // A reused row must have been inflated here, or its tag is not a holder and the cast
        // fails.
        return (XMBaseHolder) convertView.getTag();
    }

    public View getConvertView()
    {
        return convertView;
    }

    public View getView(int viewId)
    {
        View view = views.get(viewId);
        if (view == null)
        {
            view = convertView.findViewById(viewId);
            // A null result is stored too, but because views.get then returns null, the lookup
            // runs again on the next call.
            views.put(viewId, view);
        }
        return view;
    }

    public XMBaseHolder setText(int viewId, CharSequence text)
    {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public XMBaseHolder setImageResource(int viewId, int resId)
    {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    public XMBaseHolder setViewVisible(int viewId)
    {
        getView(viewId).setVisibility(View.VISIBLE);
        return this;
    }

    public XMBaseHolder setViewInVisible(int viewId)
    {
        getView(viewId).setVisibility(View.INVISIBLE);
        return this;
    }

    public XMBaseHolder setViewGone(int viewId)
    {
        getView(viewId).setVisibility(View.GONE);
        return this;
    }
}
