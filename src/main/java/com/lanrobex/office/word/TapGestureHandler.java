/*
 * Turns a press that is released without moving more than touchSlop from its down point into a
 * tap. The tap hit-tests the down point in the document layout, then opens a link, starts editing
 * or passes the location to the view.
 */
package com.lanrobex.office.word;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;

import com.lanrobex.api.OliveWordView;
import com.lanrobex.office.word.layout.DocumentLayout;
import com.lanrobex.office.word.layout.table.HitLocation;

public class TapGestureHandler extends BaseGestureHandler {

	private static final int MAX_TAP_DISTANCE = 20;
	private boolean pressed;
	public TapGestureHandler(OliveWordView wordView) {
		super(wordView, false);
	}
	@Override
	protected void onPrepareMenu(Menu menu) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	/**
	 * Down returns false so that the base class records the down point. A move within the slop is
	 * consumed, while a move past it drops the press and returns false; a later up then falls
	 * through to default and returns false.
	 */
	@Override
	protected boolean handleTouch(MotionEvent event) {
		onPress();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (((int) (Math.abs(event.getX() - downX) + Math.abs(event
					.getY() - downY))) > touchSlop) {
				pressed = false;
				break;
			}
			return true;
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			break;
		case MotionEvent.ACTION_UP:
			if (pressed) {
				performTap();
				return true;
			}
		default:
			break;
		}
		return false;
	}
	/**
	 * The link is checked before editability, so a tap on a link inside editable text opens the
	 * link.
	 */
	private void performTap() {
		DocumentLayout layout = wordView.documentLayout;
		HitLocation location = layout.hitTest(downX, downY);
		int style = layout.getStyle(location);
		// Only STYLE_TEXT opens a link or starts editing. Every other style is passed to the view.
		if (style == DocumentLayout.STYLE_TEXT) {
			String link = wordView.getLinkUnderCursor();
			if (link != null) {
				wordView.openLink(link);
			} else if (layout.isEditable(location)) {
				wordView.startEditing();
			}
		}
		else {
			wordView.onLocationTapped(location);
		}
	}

	@Override
	public void onEditModeChanged(boolean editMode) {
	}

	private void onPress() {
	}
}
