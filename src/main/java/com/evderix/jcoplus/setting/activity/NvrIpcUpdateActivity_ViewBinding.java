/*
 * Connects the activity's four views to its fields by resource id and routes clicks on the query
 * button to clickRefresh through a debouncing listener; unbind clears the fields and the listener
 * and may run only once.
 */
package com.evderix.jcoplus.setting.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class NvrIpcUpdateActivity_ViewBinding implements Unbinder {
  private NvrIpcUpdateActivity target;

  private View btnQueryInfoView;

  /**
   * Searches from the window's decor view, so the layout must already be set.
   */
  public NvrIpcUpdateActivity_ViewBinding(NvrIpcUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NvrIpcUpdateActivity_ViewBinding(final NvrIpcUpdateActivity target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.tvVersionTip = Utils.findRequiredViewAsType(source, R.id.tv_version_tip, "field 'tvVersionTip'", TextView.class);
    // The description names the field and the method in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_query_info, "field 'btnQueryInfo' and method 'clickRefresh'");
    target.btnQueryInfo = Utils.castView(view, R.id.btn_query_info, "field 'btnQueryInfo'", TextView.class);
    btnQueryInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRefresh();
      }
    });
  }

  @Override
  public void unbind() {
    NvrIpcUpdateActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.listView = null;
    target.tvVersionTip = null;
    target.btnQueryInfo = null;

    btnQueryInfoView.setOnClickListener(null);
    btnQueryInfoView = null;
  }
}
