/*
 * Presenter callbacks delivering fetched JSON and send outcomes, each tagged with iCSeq.
 */
package com.evderix.jcoplus.setting.view;

import com.evderix.jcoplus.base.mvp.IBaseView;

public interface IJcpCmdView extends IBaseView {
    void onGetJCPInfo(int iCSeq, String json);

    void onSendJcpSucc(int iCSeq, boolean isOk);
}
