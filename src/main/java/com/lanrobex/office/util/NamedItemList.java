package com.lanrobex.office.util;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list of items that are also found by a name, the key a subclass gives for each item. An entry
 * may be null; it keeps its place and has no name.
 */
public abstract class NamedItemList implements Externalizable {

	private static final long serialVersionUID = 1L;

	protected ArrayList<Serializable> items = new ArrayList<Serializable>();
	private transient HashMap<String, Integer> indexes = new HashMap<String, Integer>();

	public NamedItemList() {
	}

	/**
	 * Copies the entries of source whose mapping flag is set; the others become null, so every
	 * entry keeps its index.
	 */
	public NamedItemList(NamedItemList source, boolean[] mapping) {
		final int end = source.items.size();
		for (int i = 0; i < end; ++i)
			put(i < mapping.length && mapping[i] ? source.items.get(i) : null);
	}

	protected abstract String getKey(Serializable item);

	/**
	 * Appends the item and returns its index. A later item with the same name is the one found.
	 */
	public int add(Serializable item) {
		return put(item);
	}

	private int put(Serializable item) {
		int index = items.size();
		items.add(item);
		if (item != null) {
			String key = getKey(item);
			if (key != null)
				indexes.put(key, index);
		}
		return index;
	}

	/** Returns null for an index outside the list. */
	public Object get(int index) {
		return (index >= 0 && index < items.size()) ? items.get(index) : null;
	}

	/** Returns -1 when no item has the name. */
	public int indexOf(String key) {
		Integer index = indexes.get(key);
		return index != null ? index.intValue() : -1;
	}

	public int getSize() {
		return items.size();
	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeInt(items.size());
		for (Serializable item : items)
			output.writeObject(item);
	}

	@Override
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		items = new ArrayList<Serializable>();
		indexes = new HashMap<String, Integer>();
		final int size = input.readInt();
		for (int i = 0; i < size; ++i)
			put((Serializable) input.readObject());
	}
}
