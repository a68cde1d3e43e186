/*
 * Runs a two-tab bottom navigation bar (device and user) that swaps fragments inside a container
 * owned by the hosting screen. Taps on either button reach onClick, which hands the button to
 * doSelect. doSelect updates the selected state and has doTabChanged detach the previous tab's
 * fragment and attach or create the new one in one transaction. setup must be called before any
 * tap: it supplies the FragmentManager, container id and context those methods use, clears
 * leftover fragments and selects the device tab.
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
import com.evderix.jcoplus.base.context.BaseFragment;
import com.evderix.jcoplus.localconnect.activity.LocalDeviceFragment;
import com.evderix.jcoplus.localconnect.activity.LocalUserCenterFragment;

import java.util.List;

public class LocalConnectNavFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.nav_item_device)
    NavigationButton mNavDevice;
    @BindView(R.id.nav_item_user)
    NavigationButton mNavUser;

    /**
     * Supplied by setup and used by every transaction here, so all tab fragments live in this
     * manager.
     */
    private FragmentManager mFragmentManager;
    private OnNavigationReselectListener mOnNavigationReselectListener;
    private int mContainerId;
    /**
     * Tab whose fragment was last switched in; it stays null until setup's first doSelect, so that
     * first switch detaches nothing.
     */
    private NavigationButton mCurrentNavButton;
    private Context mContext;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nav_localconnect;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Each button is paired with an icon, a label string and the fragment class to show for
        // that tab.
        mNavDevice.init(R.drawable.icon_tab_device, R.string.device, LocalDeviceFragment.class);
        mNavUser.init(R.drawable.icon_tab_user, R.string.user, LocalUserCenterFragment.class);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    @OnClick({R.id.nav_item_device, R.id.nav_item_user})
    public void onClick(View v) {
        // The type check keeps taps on any other kind of view out of doSelect.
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
        // Leftover fragments are removed before the first selection, so the device tab's fragment
        // is not stacked over fragments the manager still holds.
        clearOldFragment();
        doSelect(mNavDevice);
    }

    /**
     * Passes a repeated tap on the current tab to the listener given to setup; with a null
     * listener a repeated tap does nothing.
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
            // Once the manager has saved its state, committing a transaction throws
            // IllegalStateException. The tap is therefore dropped, and not even the selected look
            // changes.
            if (mFragmentManager.isStateSaved()) return;
            NavigationButton oldNavigationButton = null;
            if (mCurrentNavButton != null) {
                oldNavigationButton = mCurrentNavButton;
                // Worked case: if device is current and device is tapped again, only the reselect
                // callback runs and no transaction is made. Tapping user instead deselects device
                // and falls through to the switch.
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
            // Recorded only after the transaction is queued, so the next tap is compared against
            // the tab now shown.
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
            // There is nothing to remove when the manager holds no fragments.
            if (ft == null || old == null || old.size() == 0) return;

            // Tracks whether any fragment was queued for removal. commitNow runs synchronously, so
            // the removal is finished before setup selects the first tab.
            boolean needCommit = false;
            for (Fragment oldFg : old) {
                // This navigation fragment may sit in the same manager; skipping it keeps the tab
                // bar alive.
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
        // One transaction both hides the old tab and shows the new one, so the container never
        // holds both.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (oldButton != null) {
            if (oldButton.getFragment() != null) {
                // detach drops the fragment's view but keeps the instance in the manager, so the
                // tab keeps its state until its next attach.
                ft.detach(oldButton.getFragment());
            }
        }
        if (newButton != null) {
            if (newButton.getFragment() == null) {
                // On a tab's first selection the fragment is built from the button's class name
                // with no arguments and stored on the button. Later selections reattach this same
                // instance.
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
        // commit is asynchronous; the switch is applied on a later pass of the main thread's
        // queue.
        ft.commit();
    }

    public void select(int position) {
    }

    /**
     * Receives the button that was tapped while it was already the current tab.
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
