/*
 * Holds a scene id and whether that scene is enabled. The two-argument constructor sets both
 * through the setters, and the no-arg one leaves the id null and the flag false.
 */
package com.valrirex.protocol.app.object.device;

import com.valrirex.protocol.app.object.BaseObject;

public class SceneDevice extends BaseObject {

	private static final long serialVersionUID = -200491005926202277L;
	
	private String sceneid;
	private boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getSceneid() {
		return sceneid;
	}

	public void setSceneid(String sceneid) {
		this.sceneid = sceneid;
	}

	public SceneDevice() {

	}

	public SceneDevice(String sceneid, boolean enabled) {

		setSceneid(sceneid);

		setEnabled(enabled);
	}
	
	/**
	 * Prints as "(sceneid:..., enabled:...)", with a null id shown as "null".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("(sceneid:").append(getSceneid());
		builder.append(", enabled:").append(isEnabled());
		builder.append(")");
		return builder.toString();
	}
	
}
