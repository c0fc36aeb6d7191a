package com.lanrobex.office.word.style;

import com.lanrobex.office.word.model.props.PropertyMap;

/**
 * One style of a document's style list. Its own property map holds style-level flags; the
 * paragraph and run properties it gives are held apart (getParagraphProps, getRunProps). Links to
 * other styles are indexes into the store's style list, -1 for none.
 */
public abstract class StyleEntry extends PropertyMap {

	private static final long serialVersionUID = 1L;

	protected String name;
	protected String id;
	protected boolean isDefault;
	protected int baseStyle = -1;
	protected int nextStyle = -1;
	protected boolean autoRedefine;
	protected boolean userDefined;
	protected boolean hidden;
	protected boolean locked;
	protected boolean semiHidden;

	protected PropertyMap paragraphProps;
	protected PropertyMap runProps;

	/**
	 * 0 paragraph, 1 character, 2 numbering, 3 table.
	 */
	public abstract int getType();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The id a .docx gives the style (w:styleId). */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	/** The style this one is based on. */
	public int getBaseStyle() {
		return baseStyle;
	}

	public void setBaseStyle(int baseStyle) {
		this.baseStyle = baseStyle;
	}

	public void setParent(int parent) {
		setBaseStyle(parent);
	}

	public void setNextStyle(int nextStyle) {
		this.nextStyle = nextStyle;
	}

	public void setAutoRedefine(boolean autoRedefine) {
		this.autoRedefine = autoRedefine;
	}

	public boolean isAutoRedefine() {
		return autoRedefine;
	}

	public void setUserDefined(boolean userDefined) {
		this.userDefined = userDefined;
	}

	public boolean isUserDefined() {
		return userDefined;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setSemiHidden(boolean semiHidden) {
		this.semiHidden = semiHidden;
	}

	public PropertyMap getParagraphProps() {
		return paragraphProps;
	}

	public void setParagraphProps(PropertyMap paragraphProps) {
		this.paragraphProps = paragraphProps;
	}

	public PropertyMap getRunProps() {
		return runProps;
	}

	public void setRunProps(PropertyMap runProps) {
		this.runProps = runProps;
	}

	/** The paragraph props of the style. */
	public PropertyMap getProperties() {
		return paragraphProps;
	}

	@Override
	public String toString() {
		return name;
	}
}
