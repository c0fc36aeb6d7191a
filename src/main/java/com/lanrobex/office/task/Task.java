package com.lanrobex.office.task;

/**
 * A unit of work run by calling execute.
 */
public abstract class Task {
	protected TaskOptions options;

	public Task(TaskOptions options) {
		this.options = options;
	}

	public abstract void execute() throws Exception;
}
