/*
 * Filters touch events for a word view before a subclass sees them, and holds the state that
 * gesture handlers share: edit mode, the pointer's down position and the slop distances.
 * onTouchEvent passes each event to handleTouch, then uses the event type to record the down point
 * or to cancel a pending long-press task. Subclasses read downX and downY back for hit testing.
 */
package com.lanrobex.office.word;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;

import com.lanrobex.api.OliveWordView;

import java.util.TimerTask;

public abstract class BaseGestureHandler {
	OliveWordView wordView;
	Menu menu = null;
	boolean editMode;
	private TimerTask longPressTask;

	protected int longPressSlop = 30;
	protected int touchSlop = 10;
	private boolean touchLocked;
	public int downX;
	public int downY;

	private static final int DEFAULT_TOUCH_SLOP_DP = 5;
	private static final int DEFAULT_LONG_PRESS_DP = 15;

	/**
	 * If the id is not in the menu, nothing changes; each sub-menu item has its visibility and its
	 * enabled state set to the same value.
	 */
	public static void setMenuItemVisible(Menu menu, int id, boolean visible) {
		MenuItem item = menu.findItem(id);
		if (item != null) {
			item.setVisible(visible);
			if (item.hasSubMenu()) {
				SubMenu submenu = item.getSubMenu();
				int size = submenu.size();
				for (int i = 0; i < size; ++i) {
					MenuItem subitem = submenu.getItem(i);
					subitem.setVisible(visible);
					subitem.setEnabled(visible);
				}
			}
		}
	}

	public BaseGestureHandler(OliveWordView wordView, boolean editMode) {
		this.wordView = wordView;
		this.editMode = editMode;
	}

	public void destroy() {
		longPressTask = null;
	}

	public boolean isInEditMode() {
		return editMode;
	}

	public void clearMenu() {
		menu = null;
	}

	/**
	 * A down event always unlocks handling, so a lock lasts at most until the next gesture; while
	 * locked, events skip handleTouch and are reported as consumed.
	 */
	public final boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			touchLocked = false;
		boolean result;
		if (!touchLocked) {
			result = handleTouch(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Distance is the sum of the x and y offsets from the down point, so a move of 6
				// px across and 5 px down cancels the task when the slop is 10.
				if (longPressTask != null
						&& ((int) (Math.abs(event.getX() - downX) + Math
								.abs(event.getY() - downY))) > touchSlop) {
					longPressTask.cancel();
					longPressTask = null;
				}
				break;
			case MotionEvent.ACTION_DOWN:
				// The down point is kept only when the subclass left the down event unconsumed.
				if (!result) {
					if (longPressTask != null) {
						longPressTask.cancel();
					}
					downX = (int) event.getX();
					downY = (int) event.getY();
				}
				break;
			default:
				if (longPressTask != null) {
					longPressTask.cancel();
					longPressTask = null;
				}
			}
		}
		else
			result = true;
		return result;
	}


	protected abstract boolean handleTouch(MotionEvent event);

	public void setDensity(float density) {
		// Both slops scale with density over 72: at density 160 the long-press slop is 160*15/72 =
		// 33 and the touch slop is 160*5/72 = 11.
		longPressSlop = (int) ((double) (density * DEFAULT_LONG_PRESS_DP) / 72);
		touchSlop = (int) ((double) (density * DEFAULT_TOUCH_SLOP_DP) / 72);
	}

	public void disable() {
	}

	public abstract void onEditModeChanged(boolean editMode);

	public void onResume() {
	}

	public void onPause() {
	}

	public abstract boolean onKeyDown(int keyCode, KeyEvent event);

	protected abstract void onPrepareMenu(Menu menu);

}
