/*
 * Generic single-value callback: call receives one value of type T.
 */
package com.evderix.jcoplus.listener;

public interface Callback<T> {

    void call(T t);
}
