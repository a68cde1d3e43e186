/*
 * Runs a five-tab bottom navigation bar (device, message, share, cloud and user buttons) that
 * swaps tab fragments inside a container owned by the hosting screen, and lets the host show or
 * hide a red dot on the message tab. Taps reach onClick, which passes the button to doSelect.
 * doSelect updates the selected states and hands the old and new buttons to doTabChanged, which
 * detaches one fragment and attaches or creates the other in a single transaction. setup has to
 * run before any tap, since it supplies the FragmentManager, container id and context, removes
 * leftover fragments and opens the device tab.
 */
package com.evderix.jcoplus.ui.nav;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.activity.UserCenterFragment;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseFragment;
import com.evderix.jcoplus.cloud.activity.CloudServiceFragment;
import com.evderix.jcoplus.device.activity.DeviceListFragment;
import com.evderix.jcoplus.flow.FlowFragment;
import com.evderix.jcoplus.localconnect.activity.LocalDeviceFragment;
import com.evderix.jcoplus.message.activity.MessageFragment;

import java.util.List;

public class NavFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.nav_item_device)
    NavigationButton mNavDevice;
    @BindView(R.id.nav_item_message)
    NavigationButton mNavMessage;
    @BindView(R.id.nav_item_share)
    NavigationButton mNavShare;
    @BindView(R.id.nav_item_cloud)
    NavigationButton mNavCloud;
    @BindView(R.id.nav_item_user)
    NavigationButton mNavUser;

    private FragmentManager mFragmentManager;
    private OnNavigationReselectListener mOnNavigationReselectListener;
    private int mContainerId;
    /**
     * Null until setup selects the device tab; after that it holds the tab whose fragment was last
     * switched in.
     */
    private NavigationButton mCurrentNavButton;
    private Context mContext;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nav;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // The device tab's fragment class is fixed here from the login mode: LocalDeviceFragment
        // when isLocalLogin is true, DeviceListFragment otherwise. A later change of mode applies
        // only once the view is built again.
        mNavDevice.init(R.drawable.icon_tab_device, R.string.device,
                JcoApplication.get().isLocalLogin() ? LocalDeviceFragment.class : DeviceListFragment.class);
        mNavUser.init(R.drawable.icon_tab_user, R.string.user, UserCenterFragment.class);
        mNavMessage.init(R.drawable.icon_tab_message, R.string.message, MessageFragment.class);
        mNavCloud.init(R.drawable.icon_tab_cloud, R.string.cloud_service, CloudServiceFragment.class);
        mNavShare.init(R.drawable.icon_tab_flow, R.string.flow_recharge, FlowFragment.class);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    @OnClick({R.id.nav_item_device, R.id.nav_item_message, R.id.nav_item_share, R.id.nav_item_cloud,
            R.id.nav_item_user})
    public void onClick(View v) {
        if (v instanceof NavigationButton) {
            this.doSelect((NavigationButton) v);
        }
    }

    /**
     * 初始化的方法
     *
     * @param context             上下文
     * @param fragmentManager     Fragment管理器
     * @param containerId         内容区域的id
     * @param reselectListener    二次点击底部Tab的监听器
     */
    public void setup(Context context, FragmentManager fragmentManager, int containerId,
               OnNavigationReselectListener reselectListener) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
        mOnNavigationReselectListener = reselectListener;
        // Removing leftovers first means the device fragment added next is not layered over
        // fragments the manager still holds.
        clearOldFragment();
        doSelect(mNavDevice);
    }

    /**
     * Forwards a second tap on the current tab to the setup listener, if one was given.
     */
    private void onReselect(NavigationButton navigationButton) {
        OnNavigationReselectListener listener = mOnNavigationReselectListener;
        if (listener != null) {
            listener.onReselect(navigationButton);
        }
    }

    /**
     * 选择某个Tab
     *
     * @param navigationButton NavigationButton
     */
    private void doSelect(NavigationButton navigationButton) {
        try {
            // Committing after the state is saved would throw IllegalStateException, so a tap that
            // arrives then is ignored completely.
            if (mFragmentManager.isStateSaved()) return;
            NavigationButton oldNavigationButton = null;
            if (mCurrentNavButton != null) {
                oldNavigationButton = mCurrentNavButton;
                // Example: with message current, tapping message calls only the reselect listener.
                // Tapping cloud unselects message and continues to the switch below.
                if (mCurrentNavButton == navigationButton) {
                    onReselect(navigationButton);
                    return;
                } else {
                    oldNavigationButton.setSelected(false);
                }
            }
            //新的Tab被点击
            //设置新的Button为选中状态
            navigationButton.setSelected(true);
            //交给FragmentTransaction处理
            this.doTabChanged(oldNavigationButton, navigationButton);
            // Set after the transaction is queued, so the following tap is judged against the tab
            // now on screen.
            mCurrentNavButton = navigationButton;
            //消除小红点
            navigationButton.showRedDot(View.GONE);
        } catch (Exception e){}
    }

    /**
     * 消除除自身以外的旧Fragment
     */
    private void clearOldFragment() {
        try {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            List<Fragment> old = mFragmentManager.getFragments();
            // An empty manager has nothing to clear.
            if (ft == null || old == null || old.size() == 0) return;

            // commitNow is used below so the removals finish before setup commits the first tab.
            boolean needCommit = false;
            for (Fragment oldFg : old) {
                // Skips this navigation fragment in case it sits in the same manager.
                if (oldFg == this) continue;
                if (oldFg != null) {
                    ft.remove(oldFg);
                    needCommit = true;
                }
            }
            // 提交
            if (needCommit) ft.commitNow();
        } catch (Exception e){}
    }

    /**
     * 处理Tab切换
     */
    private void doTabChanged(NavigationButton oldButton, NavigationButton newButton) {
        // Detach and attach share one transaction, so the old and new tab fragments are never
        // shown together.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (oldButton != null) {
            if (oldButton.getFragment() != null) {
                // detach destroys the fragment's view but leaves the instance in the manager, so
                // its state survives until attach brings the view back.
                ft.detach(oldButton.getFragment());
            }
        }
        if (newButton != null) {
            if (newButton.getFragment() == null) {
                // On a tab's first selection the fragment is created from the button's class with
                // no arguments and added under the button's tag. It is kept on the button, so
                // later selections reattach the same object.
                Fragment fragment = Fragment.instantiate(mContext,
                        newButton.getClx().getName(),
                        null);
                // 首次选中时创建Fragment并添加到容器中
                ft.add(mContainerId, fragment, newButton.getTag());
                newButton.setFragment(fragment);
            } else {
                // 从FragmentTransaction中支持的attach()和detach()才是真正的对Fragment的重新加载与移除
                ft.attach(newButton.getFragment());
            }
        }
        // commit is queued on the main thread rather than run at once.
        ft.commit();
    }

    public void select(int position) {
    }
    /**
     * true makes the message tab's red dot VISIBLE and false makes it GONE; selecting the message
     * tab also hides the dot through doSelect.
     */
    public void showMessageDot(boolean show){
        mNavMessage.showRedDot(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Receives the button tapped while it was already the current tab.
     */
    public interface OnNavigationReselectListener {
        /**
         * 二次点击底部按钮的监听
         *
         * @param navigationButton NavigationButton
         */
        void onReselect(NavigationButton navigationButton);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
