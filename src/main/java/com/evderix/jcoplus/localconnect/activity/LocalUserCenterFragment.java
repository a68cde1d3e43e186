/*
 * User-center tab shown in local-connection mode, offering local files, About, Help and logout.
 * BaseFragment takes the layout from getLayoutId and calls initWidget to set the title and row
 * texts; the title's left button is hidden. Each row starts its screen. Logout clears the
 * application's local-login flag, starts StartActivity with a "login" extra of 1, and then clears
 * the whole activity stack through ActivityStackUtil.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.activity.AboutActivity;
import com.evderix.jcoplus.account.activity.HelpCommonQuestionActivity;
import com.evderix.jcoplus.account.activity.StartActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseFragment;
import com.evderix.jcoplus.localfile.activity.LocalFileListActivity;
import com.evderix.jcoplus.localfile.constant.ImageType;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;

public class LocalUserCenterFragment extends BaseFragment {

    @BindView(R.id.rl_title)                TitleBarRelativeLayout tlTitle;

    @BindView(R.id.view_about)              SettingsItemView viewAbout;

    @BindView(R.id.view_help)               SettingsItemView viewHelp;

    @BindView(R.id.view_localfile)          SettingsItemView viewLocalFile;

    @BindView(R.id.btn_logout)              Button btnLogout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_localconnect;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initWidget(View rootView) {
        tlTitle.setTitle(R.string.user_center);
        // The title bar's left button is hidden on this screen.
        tlTitle.setLeftVisibility(View.GONE);

        viewLocalFile.setLeftText(R.string.local_file);
        viewAbout.setLeftText(R.string.about);
        viewHelp.setLeftText(R.string.help);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.view_localfile)
    void clickLocalFile() {
        Intent intent = new Intent(getActivity(), LocalFileListActivity.class);
        // Opens the file list with ImageType.BOTH as the IMAGE_TYPE extra.
        intent.putExtra("IMAGE_TYPE", ImageType.BOTH);
        startActivity(intent);
    }

    @OnClick(R.id.view_about)
    void clickAbout() {
        startActivity(new Intent(getActivity(), AboutActivity.class));
    }

    @OnClick(R.id.view_help)
    void clickHelp() {
        startActivity(new Intent(getActivity(), HelpCommonQuestionActivity.class));
    }

    @OnClick(R.id.btn_logout)
    void clickLogout() {
        // The local-login flag is turned off before the start screen opens.
        JcoApplication.get().setLocalLogin(false);

        Intent intent = new Intent(getActivity(), StartActivity.class);
        intent.putExtra("login", 1);
        // StartActivity is started before ActivityStackUtil.clearAll runs.
        getActivity().startActivity(intent);
        ActivityStackUtil.clearAll();
    }
}
