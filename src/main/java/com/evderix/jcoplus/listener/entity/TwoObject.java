package com.evderix.jcoplus.listener.entity;

/**
 * Plain pair of two typed values, held in public mutable fields.
 */
public class TwoObject<A, B> {
    public A obj1;
    public B obj2;

    public TwoObject(A obj1,B obj2){
        this.obj1 = obj1;
        this.obj2 = obj2;
    }
}
