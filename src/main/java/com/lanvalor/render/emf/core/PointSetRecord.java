package com.lanvalor.render.emf.core;

import android.graphics.Rect;

import com.lanvalor.render.graphics.PointSet;

/** A record that carries a bounding rectangle (device units) and a list of logical points. */
public abstract class PointSetRecord extends EmfRecord {

    protected Rect frame;
    protected PointSet pointSet;

    public PointSetRecord(Rect frame, PointSet pointSet) {
        this.frame = frame;
        this.pointSet = pointSet;
    }
}
