/*
 * Mutable pair of int extents cx and cy, zero by default.
 */
package com.albeno.engine.common;

public class Size {
    public int cx = 0;
    public int cy = 0;

    public Size() {
    }

    public Size(int cx, int cy) {
        this.cx = cx;
        this.cy = cy;
    }
}
