/*
 * Binds the views of a GroupTransferActivity layout to the activity's fields, wires three click
 * handlers, and undoes all of it in unbind. The constructor looks up each view by id under a root
 * view, which is the window's decor view for the one-argument form, and fails if a view is missing
 * or of the wrong type. The three clickable views are also kept in private fields so unbind can
 * detach their listeners. unbind may run only once, because it nulls target and a second call
 * throws.
 */
package com.evderix.jcoplus.device.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

public class GroupTransferActivity_ViewBinding implements Unbinder {
  private GroupTransferActivity target;

  /**
   * Kept next to target.layoutOpenSearch so unbind can still reach the view and remove its
   * listener after the target's fields are nulled.
   */
  private View layoutOpenSearchView;

  private View viewCloseSearchView;

  private View viewOkView;

  public GroupTransferActivity_ViewBinding(GroupTransferActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupTransferActivity_ViewBinding(final GroupTransferActivity target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.tlTitle, "field 'tlTitle'", TitleBarRelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layoutOpenSearch, "field 'layoutOpenSearch' and method 'layoutOpenSearch'");
    target.layoutOpenSearch = view;
    layoutOpenSearchView = view;
    // The debouncing listener drops a rapid burst of taps, so layoutOpenSearch on the activity
    // runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.layoutOpenSearch();
      }
    });
    target.layoutSearch = Utils.findRequiredView(source, R.id.layoutSearch, "field 'layoutSearch'");
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.viewCloseSearch, "field 'viewCloseSearch' and method 'viewCloseSearch'");
    target.viewCloseSearch = view;
    viewCloseSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewCloseSearch();
      }
    });
    target.selectRecyclerView = Utils.findRequiredViewAsType(source, R.id.selectRecyclerView, "field 'selectRecyclerView'", RecyclerView.class);
    target.layoutSearchResult = Utils.findRequiredView(source, R.id.layoutSearchResult, "field 'layoutSearchResult'");
    target.tvSearchNum = Utils.findRequiredViewAsType(source, R.id.tvSearchNum, "field 'tvSearchNum'", TextView.class);
    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.searchRecyclerView, "field 'searchRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.viewOk, "field 'viewOk' and method 'viewOk'");
    // castView checks that the view found above is a TextView for the typed field, while the raw
    // View gets the listener and is kept for unbind.
    target.viewOk = Utils.castView(view, R.id.viewOk, "field 'viewOk'", TextView.class);
    viewOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewOk();
      }
    });
  }

  @Override
  public void unbind() {
    GroupTransferActivity target = this.target;
    // A repeat call lands here because target is cleared just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.layoutOpenSearch = null;
    target.layoutSearch = null;
    target.etSearch = null;
    target.viewCloseSearch = null;
    target.selectRecyclerView = null;
    target.layoutSearchResult = null;
    target.tvSearchNum = null;
    target.searchRecyclerView = null;
    target.viewOk = null;

    // Listeners are removed from the views themselves because each anonymous listener captures
    // target and would otherwise keep referring to the activity.
    layoutOpenSearchView.setOnClickListener(null);
    layoutOpenSearchView = null;
    viewCloseSearchView.setOnClickListener(null);
    viewCloseSearchView = null;
    viewOkView.setOnClickListener(null);
    viewOkView = null;
  }
}
