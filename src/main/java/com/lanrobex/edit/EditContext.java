package com.lanrobex.edit;

/** The one editing context of the process, which long-running work is tied to. */
public class EditContext {

	private static final EditContext INSTANCE = new EditContext();

	public static EditContext getInstance() {
		return INSTANCE;
	}
}
