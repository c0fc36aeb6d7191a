package com.selsavel.chunghop.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A slide switch: a tap flips it and tells the listener. setChecked changes it without telling the
 * listener, so code can show a state without sending it back.
 */
public class WiperSwitch extends View
{
    private boolean checked;
    private OnChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public WiperSwitch(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isChecked()
    {
        return checked;
    }

    public void setChecked(boolean checked)
    {
        this.checked = checked;
        invalidate();
    }

    public void setOnChangedListener(OnChangedListener listener)
    {
        this.listener = listener;
    }

    @Override
    public boolean performClick()
    {
        setChecked(!checked);
        if (listener != null)
        {
            listener.OnChanged(this, checked);
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float h = getHeight();
        rect.set(0, 0, getWidth(), h);
        // green track when on, grey when off; a white knob on the side of the state
        paint.setColor(checked ? 0xFF43A047 : 0xFFBDBDBD);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(checked ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
    }

    public interface OnChangedListener
    {
        void OnChanged(WiperSwitch wiperSwitch, boolean checkState);
    }
}
