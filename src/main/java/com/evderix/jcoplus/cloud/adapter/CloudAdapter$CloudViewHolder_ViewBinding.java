/*
 * Fills the six view fields of a CloudAdapter.CloudViewHolder by id when ButterKnife.bind runs in
 * its constructor, and nulls them on unbind. findRequiredViewAsType throws if an id is missing or
 * has the wrong type, naming the field in its message.
 */
package com.evderix.jcoplus.cloud.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.CircleImageView;

public class CloudAdapter$CloudViewHolder_ViewBinding implements Unbinder {
  private CloudAdapter.CloudViewHolder target;

  public CloudAdapter$CloudViewHolder_ViewBinding(CloudAdapter.CloudViewHolder target,
      View source) {
    this.target = target;

    target.deviceNick = Utils.findRequiredViewAsType(source, R.id.tv_cloud_nick, "field 'deviceNick'", TextView.class);
    target.cloudState = Utils.findRequiredViewAsType(source, R.id.tv_cloud_state, "field 'cloudState'", TextView.class);
    target.deviceType = Utils.findRequiredViewAsType(source, R.id.tv_cloud_type, "field 'deviceType'", TextView.class);
    target.btnCloud = Utils.findRequiredViewAsType(source, R.id.btn_cloud, "field 'btnCloud'", TextView.class);
    target.btnCloudRecord = Utils.findRequiredViewAsType(source, R.id.btn_cloud_record, "field 'btnCloudRecord'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    CloudAdapter.CloudViewHolder target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceNick = null;
    target.cloudState = null;
    target.deviceType = null;
    target.btnCloud = null;
    target.btnCloudRecord = null;
    target.ivHead = null;
  }
}
