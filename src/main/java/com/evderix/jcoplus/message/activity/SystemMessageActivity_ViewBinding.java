package com.evderix.jcoplus.message.activity;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.HeaderExpandableListView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

/**
 * Binds the activity's fields to views in its layout. Each lookup throws if the id is missing or
 * the view has the wrong type.
 */
public class SystemMessageActivity_ViewBinding implements Unbinder {
  private SystemMessageActivity target;

  public SystemMessageActivity_ViewBinding(SystemMessageActivity target) {
    // Without a source view, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public SystemMessageActivity_ViewBinding(SystemMessageActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.sysmsg_expandable_listview, "field 'listView'", HeaderExpandableListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.rl_empty, "field 'emptyView'");
    target.refreshSwl = Utils.findRequiredViewAsType(source, R.id.msg_refresh_swl, "field 'refreshSwl'", SwipeRefreshLayout.class);
    target.tvLoadMore = Utils.findRequiredViewAsType(source, R.id.tv_load_more, "field 'tvLoadMore'", TextView.class);
  }

  @Override
  public void unbind() {
    SystemMessageActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.listView = null;
    target.emptyView = null;
    target.refreshSwl = null;
    target.tvLoadMore = null;
  }
}
