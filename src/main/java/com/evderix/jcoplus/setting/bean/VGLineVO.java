package com.evderix.jcoplus.setting.bean;

import android.graphics.Point;

/**
 * Direction marker of a virtual guard line: the two points A and B, with the line's angle and
 * length.
 */
public class VGLineVO {
    private Point pointA;
    private Point pointB;
    private double fDegree;
    private double fLength;

    public Point getPointA() {
        return pointA;
    }

    public void setPointA(Point pointA) {
        this.pointA = pointA;
    }

    public Point getPointB() {
        return pointB;
    }

    public void setPointB(Point pointB) {
        this.pointB = pointB;
    }

    public double getfDegree() {
        return fDegree;
    }

    public void setfDegree(double fDegree) {
        this.fDegree = fDegree;
    }

    public double getfLength() {
        return fLength;
    }

    public void setfLength(double fLength) {
        this.fLength = fLength;
    }
}
