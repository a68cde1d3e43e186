/*
 * Selects how GLFrameRenderer crops the frame horizontally within the viewport.
 */
package com.evderix.jcoplus.ipcview.view.opengl;

public enum GLType {
    NORMAL,LEFT60,RIGHT60,FULL
}
