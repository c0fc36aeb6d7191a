package com.lanrobex.office;

/**
 * Told when a task starts and when it finishes.
 */
public interface ProgressListener {

	void onStart();

	void onFinish();
}
