// Stand-in for the OpenAccount SDK's task with a progress dialog: execute() shows the dialog,
// then (posted to the main thread, since the stand-in account service answers at once from
// memory) runs asyncExecute and hands its result to onPostExecute, or the exception to
// doWhenException. onPostExecute closes the dialog.
package com.alibaba.sdk.android.openaccount.task;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.alibaba.sdk.android.openaccount.executor.ExecutorService;

public abstract class TaskWithDialog<P, G, R> {

    protected Activity context;
    protected ExecutorService executorService = ExecutorService.getInstance();
    private Dialog dialog;

    public TaskWithDialog(Activity context) {
        this.context = context;
    }

    @SafeVarargs
    public final void execute(final P... params) {
        if (!context.isFinishing()) {
            dialog = new Dialog(context);
            dialog.setContentView(new ProgressBar(context));
            dialog.setCancelable(false);
            dialog.show();
        }
        executorService.postUITask(() -> {
            R result;
            try {
                result = asyncExecute(params);
            } catch (Throwable t) {
                dismissDialog();
                doWhenException(t);
                return;
            }
            onPostExecute(result);
        });
    }

    protected abstract R asyncExecute(P... params);

    protected abstract void doWhenException(Throwable t);

    protected void onPostExecute(R result) {
        dismissDialog();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
