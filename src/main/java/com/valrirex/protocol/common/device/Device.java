/*
 * Abstract base that holds the identity and status fields shared by device kinds, as plain getters
 * and setters with no checks. Subclasses add their own state and may fix the type, as the air
 * purifier constructors do with setType. Version, icon version and icon URL have setters only in
 * this class, and toString leaves them out.
 */
package com.valrirex.protocol.common.device;

import com.valrirex.protocol.app.object.BaseObject;

/**
 * The fields every device has. Category is the channel (the first two digits of the id); type
 * tells the kind of device within it.
 */
public abstract class Device extends BaseObject {

    private static final long serialVersionUID = 1894452632016585702L;

    private String id;

    private String pid;

    private String name;

    private String place;

    /**
     * Stored as given. AirPurifierDevice passes 0 here when its caller gives no version.
     */
    private int version;

    private boolean online;

    private int iconVer;

    private String iconUrl;

    private boolean center;

    /**
     * Callers set this directly. Nothing here derives it from the id or checks that it matches the
     * id's first two digits.
     */
    private int category;

    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setIconVer(int iconVer) {
        this.iconVer = iconVer;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isCenter() {
        return center;
    }

    public void setCenter(boolean center) {
        this.center = center;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints the shared fields. Subclasses wrap this text in parentheses and append their own
        // state.
        return "id:" + getId() + ", pid:" + getPid() + ", name:" + getName() + ", place:" + getPlace()
                + ", category:" + getCategory() + ", type:" + getType() + ", online:" + isOnline()
                + ", center:" + isCenter();
    }
}
