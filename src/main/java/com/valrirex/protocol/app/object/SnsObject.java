package com.valrirex.protocol.app.object;

/**
 * One social-network account bound to a user (UserInfo's snsList).
 */
public class SnsObject extends BaseObject {

    private static final long serialVersionUID = -1392842402566519270L;
}
