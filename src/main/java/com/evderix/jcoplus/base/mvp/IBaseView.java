package com.evderix.jcoplus.base.mvp;

/**
 * Marker for the view side of a screen's presenter.
 */
public interface IBaseView {
}
