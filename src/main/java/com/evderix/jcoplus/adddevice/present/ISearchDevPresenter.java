/*
 * Presenter contract with one call that begins device search and one that ends it.
 */
package com.evderix.jcoplus.adddevice.present;

import com.evderix.jcoplus.base.mvp.IBasePresenter;

public interface ISearchDevPresenter extends IBasePresenter {
    public void startSearchDevice();
    public void stopSearchDevice();
}
