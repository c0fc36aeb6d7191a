/*
 * Carries one user account's details: name, password, phone, email, a double offset, an app id, an
 * icon version and a list of SNS entries. The seven-argument constructor routes its values through
 * the setters. iconVer is not a parameter there, so it stays 0 until setIconVer is called.
 * toString prints each instance field in one parenthesised line.
 */
package com.valrirex.protocol.app.object;

import java.util.List;

public class UserInfo extends BaseObject {
	
	private List<SnsObject> snsList;

	/**
	 * Leaves the strings and the list null and the numbers at 0.
	 */
	public UserInfo() {}

	public List<SnsObject> getSnsList() {
		return snsList;
	}

	/**
	 * Keeps the list reference as given, so later changes the caller makes to that list show
	 * through this object.
	 */
	public void setSnsList(List<SnsObject> snsList) {
		this.snsList = snsList;
	}

	private static final long serialVersionUID = -5058688215633241626L;
	
	private int iconVer;
	
	public int getIconVer() {
		return iconVer;
	}

	public void setIconVer(int iconVer) {
		this.iconVer = iconVer;
	}

	private String name;
	
	private String pass;
	
	public int getAppid() {
		return appid;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	private String phone;
	
	private String email;
	
	private double offset;
	
	private int appid;
	
	public double getOffset() {
		return offset;
	}

	public void setOffset(double offset) {
		this.offset = offset;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The setter order has no effect, since no setter reads another field.
	 */
	public UserInfo(String name, String pass, String phone, String email,
			double offset, int appid, List<SnsObject> snsList) {
	
		setName(name);
		setPass(pass);
		setPhone(phone);
		setEmail(email);
		setOffset(offset);
		setAppid(appid);
		setSnsList(snsList);
		
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("(name:").append(getName());
		builder.append(", pass:").append(getPass());
		builder.append(", phone:").append(getPhone());
		builder.append(", email:").append(getEmail());
		builder.append(", offset:").append(getOffset());
		builder.append(", appid:").append(getAppid());
		builder.append(", iconVer:").append(getIconVer());
		// Each SnsObject is printed by its own toString through the list's, and a null list prints
		// as "null".
		builder.append(", snsList:").append(getSnsList());
		builder.append(")");
		return builder.toString();
	}

}
