// Stand-in for the OpenAccount UI task that toasts the account service's message: after the
// call, a result with code 1 goes to doSuccessAfterToast, any other to doFailAfterToast; the
// message is toasted first when toastMessageRequired says so; no result is a system error.
package com.alibaba.sdk.android.openaccount.ui.task;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.openaccount.model.Result;
import com.alibaba.sdk.android.openaccount.task.TaskWithDialog;
import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;

import org.json.JSONObject;

public abstract class TaskWithToastMessage<T> extends TaskWithDialog<Void, Void, Result<T>> {

    public TaskWithToastMessage(Activity context) {
        super(context);
    }

    protected Result<T> parseJsonResult(Result<JSONObject> result) {
        if (result == null) {
            return null;
        }
        return result.data == null ? Result.<T>result(result.code, result.message)
                : Result.result(result.code, result.message, parseData(result.data));
    }

    protected abstract T parseData(JSONObject json);

    protected boolean toastMessageRequired(Result<T> result) {
        return true;
    }

    protected abstract void doSuccessAfterToast(Result<T> result);

    protected abstract void doFailAfterToast(Result<T> result);

    @Override
    protected void doWhenException(Throwable t) {
        ToastUtils.toastSystemError(context);
    }

    @Override
    protected void onPostExecute(Result<T> result) {
        super.onPostExecute(result);
        if (result == null) {
            ToastUtils.toastSystemError(context);
            return;
        }
        if (toastMessageRequired(result) && !TextUtils.isEmpty(result.message)) {
            ToastUtils.toast(context, result.message, result.code);
        }
        if (result.code == 1) {
            doSuccessAfterToast(result);
        } else {
            doFailAfterToast(result);
        }
    }
}
