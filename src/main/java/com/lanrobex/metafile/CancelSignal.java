package com.lanrobex.metafile;

import com.lanrobex.edit.EditContext;

/**
 * Asked between metafile records whether rendering should stop. The base signal never cancels;
 * subclasses tie it to a request.
 */
public class CancelSignal {

	protected final EditContext context;

	public CancelSignal(EditContext context) {
		this.context = context;
	}

	public boolean isCanceled() {
		return false;
	}
}
