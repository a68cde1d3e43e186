/*
 * Sends one device command string over the shared local session and hands the reply to an
 * IJcpCmdView, tagged with the caller's command type. A result code of 1 reaches onGetJCPInfo with
 * null text, and any other code passes the returned string.
 */
package com.evderix.jcoplus.localconnect.presenter;

import android.text.TextUtils;

import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.setting.view.IJcpCmdView;

public class LocalInfraredSettingPresenterImpl {

    private IJcpCmdView mView;

    public LocalInfraredSettingPresenterImpl(IJcpCmdView view) {
        this.mView = view;
    }

    private int cmdType;// 操作类型

    public void sendJcpCMD(final int cmdType, String cmdJcp) {
        // An empty or null command returns at once with no callback, so the view hears nothing.
        if (TextUtils.isEmpty(cmdJcp)) {
            return;
        }
        this.cmdType = cmdType;

        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            // The callback reads the final parameter cmdType, which shadows the field, so each
            // reply keeps its own type even if a later send overwrites the field.
            LocalSessionUtils.getInstance().getSession().jcpCmd(cmdJcp, new IJcpCallback() {
                @Override
                public void onResult(int downloadRate, int result, String resultString) {
                    if (result == 1) {
                        if (mView != null) {
                            mView.onGetJCPInfo(cmdType, null);
                        }
                    }else {
                        if (mView != null) {
                            mView.onGetJCPInfo(cmdType, resultString);
                        }
                    }
                }
            });
        }else {
            if (mView != null) {
                // When the device is not connected, nothing is sent and the view gets
                // onSendJcpSucc with false instead of onGetJCPInfo.
                mView.onSendJcpSucc(cmdType, false);
            }
        }
    }
}
