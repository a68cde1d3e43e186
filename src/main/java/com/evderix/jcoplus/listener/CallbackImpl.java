/*
 * A Callback whose call ignores its value; subclasses may override it.
 */
package com.evderix.jcoplus.listener;

/**
 * Callback接口的具体实现
 * */
public class CallbackImpl<T> implements Callback<T> {

    @Override
    public void call(T value) {

    }
}
