package com.lanrobex.office.word.style;

import com.lanrobex.office.word.model.props.PropertyMap;

import java.io.Serializable;

/**
 * A table style: its table props, and in its Entry the paragraph and run props it gives the
 * table's text.
 */
public class TableStyle extends StyleEntry {

	private static final long serialVersionUID = 1L;

	/**
	 * The paragraph and run props of a table style.
	 */
	public static class Entry implements Serializable {

		private static final long serialVersionUID = 1L;

		private PropertyMap paragraphProps;
		private PropertyMap runProps;

		public void setParagraphProps(PropertyMap props) {
			paragraphProps = props;
		}

		public void setRunProps(PropertyMap props) {
			runProps = props;
		}
	}

	private Entry entry;
	private PropertyMap tableProps;

	@Override
	public int getType() {
		return 3;
	}

	public Entry getEntry() {
		return entry;
	}

	public void setEntry(Entry entry) {
		this.entry = entry;
	}

	public void setTableProps(PropertyMap tableProps) {
		this.tableProps = tableProps;
	}
}
