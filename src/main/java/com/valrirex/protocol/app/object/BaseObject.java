package com.valrirex.protocol.app.object;

import java.io.Serializable;

/**
 * Base of the protocol's data objects: they are serializable.
 */
public abstract class BaseObject implements Serializable {

    private static final long serialVersionUID = 4609541377382129537L;
}
