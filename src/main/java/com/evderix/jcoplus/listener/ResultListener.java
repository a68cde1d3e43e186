/*
 * Two-way result callback: onSuccess with a value of type T, or onFailure with a message string.
 */
package com.evderix.jcoplus.listener;

public interface ResultListener<T> {
    void onSuccess(T o);
    void onFailure(String message);
}
