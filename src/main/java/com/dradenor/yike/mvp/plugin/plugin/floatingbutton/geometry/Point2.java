/*
 * Mutable pair of float x and y coordinates in public fields, printed by toString as Point{x=...,
 * y=...}.
 */
package com.dradenor.yike.mvp.plugin.plugin.floatingbutton.geometry;

public class Point2 {

    public float x, y;

    public Point2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "Point{"
                + "x=" + x
                + ", y=" + y
                + '}';
    }
}
