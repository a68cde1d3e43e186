/*
 * Holds a text with an optional color and pixel size; the one-argument constructor leaves color
 * and pxSize at 0.
 */
package com.evderix.jcoplus.listener;

public class SpannableBean {
    public String text;
    public int color;//自定义颜色
    public int pxSize;//自定义字体大小

    public SpannableBean(String text){
        this.text = text;
    }

    public SpannableBean(String text, int color, int pxSize) {
        this.text = text;
        this.color = color;
        this.pxSize = pxSize;
    }
}
