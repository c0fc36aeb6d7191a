package com.lanvalor.render.emf.core;

import com.lanvalor.render.graphics.Graphics;

/**
 * One drawing record of an EMF, read from its bytes and played onto a Graphics with the state
 * that the earlier records left in the DeviceContext.
 */
public abstract class EmfRecord {

    public abstract void draw(Graphics g, DeviceContext p);
}
