// Stand-in for the OpenAccount UI click listener that checks the network first: afterCheck runs
// only while a network is connected, otherwise a toast says there is none.
package com.alibaba.sdk.android.openaccount.ui.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

public abstract class NetworkCheckOnClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        ConnectivityManager cm = (ConnectivityManager) v.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            afterCheck(v);
        } else {
            Toast.makeText(v.getContext(), "No network connection", Toast.LENGTH_SHORT).show();
        }
    }

    public abstract void afterCheck(View v);
}
