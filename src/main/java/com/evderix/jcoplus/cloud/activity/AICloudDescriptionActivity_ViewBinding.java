/*
 * Looks up each annotated view of AICloudDescriptionActivity by id under a source view and assigns
 * it to the matching activity field; unbind sets those fields back to null.
 */
package com.evderix.jcoplus.cloud.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.MultiItemCheckView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class AICloudDescriptionActivity_ViewBinding implements Unbinder {
  private AICloudDescriptionActivity target;

  public AICloudDescriptionActivity_ViewBinding(AICloudDescriptionActivity target) {
    // The one-argument form searches from the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AICloudDescriptionActivity_ViewBinding(AICloudDescriptionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name goes into that error message.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, skin.support.R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.cloudAiAlarmPush = Utils.findRequiredViewAsType(source, R.id.cloud_ai_alarm_push, "field 'cloudAiAlarmPush'", MultiItemCheckView.class);
    target.listLvAi = Utils.findRequiredViewAsType(source, R.id.list_lv_ai, "field 'listLvAi'", ListView.class);
    target.tvAiGoOpen = Utils.findRequiredViewAsType(source, R.id.tv_ai_go_open, "field 'tvAiGoOpen'", TextView.class);
  }

  @Override
  public void unbind() {
    AICloudDescriptionActivity target = this.target;
    // A second unbind throws. The target is cleared before the fields, so this binder no longer
    // holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.mScrollView = null;
    target.cloudAiAlarmPush = null;
    target.listLvAi = null;
    target.tvAiGoOpen = null;
  }
}
