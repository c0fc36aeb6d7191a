package com.lanrobex.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.lanrobex.office.word.BaseGestureHandler;
import com.lanrobex.office.word.TapGestureHandler;
import com.lanrobex.office.word.format.HyperlinkFieldParser;
import com.lanrobex.office.word.layout.DocumentLayout;
import com.lanrobex.office.word.layout.metrics.TextMetrics;
import com.lanrobex.office.word.layout.table.HitLocation;
import com.lanrobex.office.word.model.TextDocument;
import com.lanrobex.office.word.model.props.PropertyMap;

/**
 * Shows a document laid out at the view's width and hands touches to its gesture handler: a tap
 * on a link opens it, a tap on text of an editable document starts editing, any other tap is
 * reported to the OnLocationTappedListener.
 */
public class OliveWordView extends View {

	/** Told of taps that hit no text. */
	public interface OnLocationTappedListener {
		void onLocationTapped(HitLocation location);
	}

	public DocumentLayout documentLayout;
	private final BaseGestureHandler gestureHandler = new TapGestureHandler(this);
	private OnLocationTappedListener locationListener;
	private boolean editing;

	public OliveWordView(Context context) {
		super(context);
		gestureHandler.setDensity(context.getResources().getDisplayMetrics().densityDpi);
	}

	public void setDocument(TextDocument document) {
		documentLayout = new DocumentLayout(document, new TextMetrics(getResources().getDisplayMetrics().densityDpi));
		requestLayout();
		invalidate();
	}

	public void setOnLocationTappedListener(OnLocationTappedListener listener) {
		locationListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		if (documentLayout != null) {
			documentLayout.layout(width);
			height = documentLayout.getHeight();
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (documentLayout != null) {
			documentLayout.draw(canvas);
		}
	}

	/**
	 * The view takes the whole gesture of a shown document; the handler leaves the down
	 * unconsumed, which is how it records the down point.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (documentLayout == null) {
			return false;
		}
		gestureHandler.onTouchEvent(event);
		return true;
	}

	/** The target of the hyperlink under the last touch, or null. */
	public String getLinkUnderCursor() {
		HitLocation location = documentLayout.hitTest(gestureHandler.downX, gestureHandler.downY);
		if (location.offset < 0) {
			return null;
		}
		PropertyMap codes = documentLayout.getDocument().getFieldCodes(location.offset);
		if (codes == null) {
			return null;
		}
		HyperlinkFieldParser parser = new HyperlinkFieldParser();
		parser.parseFromProps(codes);
		return parser.getURL();
	}

	public void openLink(String link) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}

	public void startEditing() {
		editing = true;
		gestureHandler.onEditModeChanged(true);
	}

	public boolean isEditing() {
		return editing;
	}

	public void onLocationTapped(HitLocation location) {
		if (locationListener != null) {
			locationListener.onLocationTapped(location);
		}
	}
}
