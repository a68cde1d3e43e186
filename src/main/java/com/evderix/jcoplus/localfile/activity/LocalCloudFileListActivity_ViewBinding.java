/*
 * Looks up the views of LocalCloudFileListActivity under a root view, stores them in its fields,
 * and sends debounced clicks on the local album text to clickLocalFile. unbind later nulls every
 * bound field and detaches that click listener. The constructor must run before unbind, because
 * unbind reads target and view7f0904d8, which the constructor sets. A second call to unbind
 * throws.
 */
package com.evderix.jcoplus.localfile.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.HeaderExpandableListView;

public class LocalCloudFileListActivity_ViewBinding implements Unbinder {
  private LocalCloudFileListActivity target;

  private View view7f0904d8;

  /**
   * This constructor uses the activity window's decor view as the lookup root, so the activity's
   * content view must already be set or the required lookups fail.
   */
  public LocalCloudFileListActivity_ViewBinding(LocalCloudFileListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LocalCloudFileListActivity_ViewBinding(final LocalCloudFileListActivity target,
      View source) {
    this.target = target;

    View view;
    target.ibLeft = Utils.findRequiredView(source, R.id.ivLeft, "field 'ibLeft'");
    target.cloudAlbum = Utils.findRequiredViewAsType(source, R.id.cloud_album, "field 'cloudAlbum'", TextView.class);
    // The local album view is looked up once and kept in view7f0904d8 so that unbind can clear the
    // same listener it set here. The description string names both the field and the method, for
    // the failure message.
    view = Utils.findRequiredView(source, R.id.local_album, "field 'localAlbum' and method 'clickLocalFile'");
    target.localAlbum = Utils.castView(view, R.id.local_album, "field 'localAlbum'", TextView.class);
    view7f0904d8 = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap calls clickLocalFile only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocalFile();
      }
    });
    target.mExpandListView = Utils.findRequiredViewAsType(source, R.id.image_expandable_listview, "field 'mExpandListView'", HeaderExpandableListView.class);
    target.mBottomView = Utils.findRequiredView(source, R.id.bottom_popup, "field 'mBottomView'");
    target.mEmptyView = Utils.findRequiredView(source, R.id.local_file_empty_file_rl, "field 'mEmptyView'");
    target.tvChoose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tvChoose'", TextView.class);
    target.mFullCheckBox = Utils.findRequiredViewAsType(source, R.id.popup_select_all_cb, "field 'mFullCheckBox'", CheckBox.class);
    target.mFullSelectTv = Utils.findRequiredViewAsType(source, R.id.popup_select_all_tv, "field 'mFullSelectTv'", TextView.class);
    target.mSelectRl = Utils.findRequiredView(source, R.id.popup_select_all_rl, "field 'mSelectRl'");
    target.mDeleteBtn = Utils.findRequiredView(source, R.id.popup_delete_btn, "field 'mDeleteBtn'");
  }

  @Override
  public void unbind() {
    // Copying target and nulling the field first makes unbind a one-time call: a second call finds
    // null and throws IllegalStateException.
    LocalCloudFileListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibLeft = null;
    target.cloudAlbum = null;
    target.localAlbum = null;
    target.mExpandListView = null;
    target.mBottomView = null;
    target.mEmptyView = null;
    target.tvChoose = null;
    target.mFullCheckBox = null;
    target.mFullSelectTv = null;
    target.mSelectRl = null;
    target.mDeleteBtn = null;

    // Clearing the listener drops the anonymous class's captured reference to the activity, which
    // the view would otherwise keep holding.
    view7f0904d8.setOnClickListener(null);
    view7f0904d8 = null;
  }
}
