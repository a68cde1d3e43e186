package com.evderix.jcoplus.listener.entity;

/**
 * Plain pair of two untyped values, held in public mutable fields.
 */
public class TwoObject {
    public Object obj1;
    public Object obj2;

    public TwoObject(Object obj1,Object obj2){
        this.obj1 = obj1;
        this.obj2 = obj2;
    }
}
