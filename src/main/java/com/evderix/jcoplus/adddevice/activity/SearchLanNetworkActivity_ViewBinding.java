/*
 * Connects SearchLanNetworkActivity's fields to its layout views and routes two view clicks to its
 * handlers. The constructor looks up each view by id in the source view, which fails when a
 * required view is missing or has the wrong type. It stores the views into the activity fields and
 * attaches listeners that call clickNotFind and clickRest. unbind reverses all of this, and it may
 * be called only once.
 */
package com.evderix.jcoplus.adddevice.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.CircularProgressBar;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class SearchLanNetworkActivity_ViewBinding implements Unbinder {
  private SearchLanNetworkActivity target;

  private View tvNotFindDeviceView;
  private View btnRestSearchView;

  /**
   * Uses the window's decor view as the root, so all ids are searched in the activity's whole view
   * tree.
   */
  public SearchLanNetworkActivity_ViewBinding(SearchLanNetworkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchLanNetworkActivity_ViewBinding(final SearchLanNetworkActivity target,
      View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.viewProgress = Utils.findRequiredViewAsType(source, R.id.viewProgress, "field 'viewProgress'", CircularProgressBar.class);
    target.tvSearchTime = Utils.findRequiredViewAsType(source, R.id.tv_search_time, "field 'tvSearchTime'", TextView.class);
    target.tvSearchCount = Utils.findRequiredViewAsType(source, R.id.tv_search_count, "field 'tvSearchCount'", TextView.class);
    target.lvDevice = Utils.findRequiredViewAsType(source, R.id.lv_device, "field 'lvDevice'", ListView.class);
    // This view is kept in a field as well as on the activity, so that unbind can still remove its
    // listener after the activity field is cleared.
    view = Utils.findRequiredView(source, R.id.tv_not_find_device, "field 'tvNotFindDevice' and method 'clickNotFind'");
    target.tvNotFindDevice = Utils.castView(view, R.id.tv_not_find_device, "field 'tvNotFindDevice'", TextView.class);
    tvNotFindDeviceView = view;
    // The debouncing listener guards against several rapid taps starting the dialog or a restarted
    // search more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNotFind();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rest_search, "field 'btnRestSearch' and method 'clickRest'");
    target.btnRestSearch = Utils.castView(view, R.id.btn_rest_search, "field 'btnRestSearch'", Button.class);
    btnRestSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRest();
      }
    });
  }

  @Override
  public void unbind() {
    SearchLanNetworkActivity target = this.target;
    // A second call throws, because target has already been cleared to mark the binding as
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.viewProgress = null;
    target.tvSearchTime = null;
    target.tvSearchCount = null;
    target.lvDevice = null;
    target.tvNotFindDevice = null;
    target.btnRestSearch = null;

    // Detaching the listeners drops their references to the activity, so the views no longer keep
    // it reachable.
    tvNotFindDeviceView.setOnClickListener(null);
    tvNotFindDeviceView = null;
    btnRestSearchView.setOnClickListener(null);
    btnRestSearchView = null;
  }
}
