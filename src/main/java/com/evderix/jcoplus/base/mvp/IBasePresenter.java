package com.evderix.jcoplus.base.mvp;

/**
 * Marker for a screen's presenter.
 */
public interface IBasePresenter {
}
