package com.lanrobex.office.task;

/**
 * Options a task is started with; no task reads any yet.
 */
public class TaskOptions {
}
