/*
 * Connects LocalFileListActivity's fields to the layout views by id and attaches click handlers
 * for the cloud-album entry and the two tabs. unbind clears all of this again. The constructor
 * looks up each view by id, casts it where the field needs a TextView, CheckBox or
 * HeaderExpandableListView, and stores it. The three clickable views are also kept here so unbind
 * can detach their listeners.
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

public class LocalFileListActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which makes a second unbind call fail.
     */
    private LocalFileListActivity target;

    /**
     * Kept only so unbind can remove the listeners from these views.
     */
    private View cloudAlbumView;
    private View tvVideoView;
    private View tvPicView;

    public LocalFileListActivity_ViewBinding(LocalFileListActivity target) {
        // With no root view given, the activity's window decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public LocalFileListActivity_ViewBinding(final LocalFileListActivity target, View source) {
        this.target = target;

        // ButterKnife's findRequiredView fails when the id is missing from the layout, and the
        // description string names the field in that error.
        target.ibLeft = Utils.findRequiredView(source, R.id.ivLeft, "field 'ibLeft'");
        View view = Utils.findRequiredView(source, R.id.cloud_album, "field 'cloudAlbum' and method 'clickCloudAlbum'");
        target.cloudAlbum = Utils.castView(view, R.id.cloud_album, "field 'cloudAlbum'", TextView.class);
        cloudAlbumView = view;
        // DebouncingOnClickListener ignores rapid repeat taps, so one tap starts the cloud screen
        // or reloads a tab only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCloudAlbum();
            }
        });
        // Views with no click method are looked up and cast in a single call.
        target.localAlbum = Utils.findRequiredViewAsType(source, R.id.local_album, "field 'localAlbum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_video, "field 'tvVideo' and method 'clickVideo'");
        target.tvVideo = Utils.castView(view, R.id.tv_video, "field 'tvVideo'", TextView.class);
        tvVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickVideo();
            }
        });
        target.vVideoLine = Utils.findRequiredView(source, R.id.v_video_line, "field 'vVideoLine'");
        view = Utils.findRequiredView(source, R.id.tv_pic, "field 'tvPic' and method 'clickPic'");
        target.tvPic = Utils.castView(view, R.id.tv_pic, "field 'tvPic'", TextView.class);
        tvPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPic();
            }
        });
        target.vPicLine = Utils.findRequiredView(source, R.id.v_pic_line, "field 'vPicLine'");
        target.tvChoose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tvChoose'", TextView.class);
        target.mExpandListView = Utils.findRequiredViewAsType(source, R.id.image_expandable_listview, "field 'mExpandListView'", HeaderExpandableListView.class);
        target.mBottomView = Utils.findRequiredView(source, R.id.bottom_popup, "field 'mBottomView'");
        target.mEmptyView = Utils.findRequiredView(source, R.id.local_file_empty_file_rl, "field 'mEmptyView'");
        target.mFullCheckBox = Utils.findRequiredViewAsType(source, R.id.popup_select_all_cb, "field 'mFullCheckBox'", CheckBox.class);
        target.mFullSelectTv = Utils.findRequiredViewAsType(source, R.id.popup_select_all_tv, "field 'mFullSelectTv'", TextView.class);
        target.mSelectRl = Utils.findRequiredView(source, R.id.popup_select_all_rl, "field 'mSelectRl'");
        target.mDeleteBtn = Utils.findRequiredView(source, R.id.popup_delete_btn, "field 'mDeleteBtn'");
    }

    @Override
    public void unbind() {
        LocalFileListActivity target = this.target;
        // Guards against unbinding twice: the target is cleared before the fields, so a repeated
        // call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ibLeft = null;
        target.cloudAlbum = null;
        target.localAlbum = null;
        target.tvVideo = null;
        target.vVideoLine = null;
        target.tvPic = null;
        target.vPicLine = null;
        target.tvChoose = null;
        target.mExpandListView = null;
        target.mBottomView = null;
        target.mEmptyView = null;
        target.mFullCheckBox = null;
        target.mFullSelectTv = null;
        target.mSelectRl = null;
        target.mDeleteBtn = null;

        // Listeners are removed before the references are dropped, so a late tap cannot call into
        // the released activity.
        cloudAlbumView.setOnClickListener(null);
        cloudAlbumView = null;
        tvVideoView.setOnClickListener(null);
        tvVideoView = null;
        tvPicView.setOnClickListener(null);
        tvPicView = null;
    }
}
