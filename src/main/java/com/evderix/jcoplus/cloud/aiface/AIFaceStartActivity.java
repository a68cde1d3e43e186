/*
 * Manages the face users of one device, after the user agrees to the face service. On creation it
 * asks the server whether consent was already given, and the answer comes back on mHandler as
 * MSG_WHAT_QUERY_PACT with a Boolean in msg.obj. Once consent is known, queryUserInfo loads the
 * user list. A non-empty list replaces the agreement screen with a three-column grid, and the
 * title bar's right button turns delete mode on and off. btnFaceStart records consent until a user
 * list has loaded, and after that it opens the add tip screen. Screens started with AI_REFRESH
 * make the list reload when they return RESULT_OK with a true "refresh" extra.
 */
package com.evderix.jcoplus.cloud.aiface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.activity.WebViewActivity;
import com.evderix.jcoplus.cloud.adapter.ShowFaceAdapter;
import com.evderix.jcoplus.cloud.model.FaceUserInfo;
import com.evderix.jcoplus.cloud.presenter.FaceDeleteHelper;
import com.evderix.jcoplus.cloud.presenter.FaceIdentifyPactHelper;
import com.evderix.jcoplus.cloud.presenter.FaceShowHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.CountryUtils;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AIFaceStartActivity extends BaseActivity {

    /**
     * Request code used by both the add tip screen and the upload screen; onActivityResult reloads
     * only for this code.
     */
    protected static final int AI_REFRESH = 102;
    /**
     * Message codes for mHandler: the two pact codes carry a Boolean result in msg.obj, and the
     * other two are sent as empty messages.
     */
    private static final int MSG_WHAT_QUERY_PACT = 0;
    private static final int MSG_WHAT_SET_PACT = 1;
    private static final int MSG_USER_INFO_UI = 2;
    private static final int MSG_WHAT_UPDATE_UI = 3;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.iv_select)
    ImageView ivSelect;

    @BindView(R.id.tv_info)
    TextView tvInfo;

    @BindView(R.id.linear_show_tip)
    LinearLayout linearShowTip;

    @BindView(R.id.rv_face_show)
    RecyclerView rvFaceShow;

    @BindView(R.id.linear_pact_show)
    LinearLayout linearPactShow;

    @BindView(R.id.scroll_layout_face)
    ScrollView scrollLayoutFace;

    @BindView(R.id.btn_face_start)
    Button btnFaceStart;
    /**
     * Agreement checkbox state, flipped by clickIscheck; consent is sent only while this is true.
     */
    private boolean mIscheck;
    private String mDeviceId;
    /**
     * Set to true by every successful user-list load, even an empty one, which switches
     * btnFaceStart from recording consent to opening the add tip screen.
     */
    private boolean isAddFace;
    /**
     * Replaced by the list each successful load returns; the adapter is built on this same
     * reference, so a removal here is what the grid shows after notifyDataSetChanged.
     */
    private List<FaceUserInfo> userInfoList = new ArrayList<>();
    private ShowFaceAdapter showFaceAdapter;
    private GestureDetector gestureDetector;
    /**
     * True while the grid is in delete mode; item clicks delete only in this state.
     */
    private boolean isDeleteState;
    private int mChannel = 1;

    /**
     * Created with no Looper argument, so it runs on the looper of the thread that constructs the
     * activity, and every case below touches views from there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            boolean result;
            switch (msg.what) {
                // True means consent already exists, so the agreement block is skipped and users
                // are loaded; false leaves the agreement block on screen.
                case MSG_WHAT_QUERY_PACT:
                    result = (boolean) msg.obj;
                    if (result) {
                        linearPactShow.setVisibility(View.GONE);
                        queryUserInfo();
                    }
                    break;
                // Consent was recorded. The agreement block is hidden, the face users are loaded,
                // and the add tip screen is started with AI_REFRESH, so coming back from it can
                // trigger the refresh in onActivityResult.
                case MSG_WHAT_SET_PACT:
                    result = (boolean) msg.obj;
                    if (result){
                        linearPactShow.setVisibility(View.GONE);
                        queryUserInfo();
                        Intent intent = new Intent(AIFaceStartActivity.this, AIFaceAddTipActivity.class);
                        intent.putExtra("device_id",mDeviceId);
                        startActivityForResult(intent, AI_REFRESH);
                    }else{
                        ToastUtil.show(R.string.request_exception);
                    }
                    break;
                // A non-empty list arrived: the agreement and tip views are hidden and the title's
                // right button becomes the delete icon.
                case MSG_USER_INFO_UI:
                    scrollLayoutFace.setVisibility(View.GONE);
                    linearShowTip.setVisibility(View.GONE);
                    btnFaceStart.setText(R.string.btn_add_face_title);
                    tlTitle.setRightVisibility(View.VISIBLE);
                    tlTitle.setRightBackground(R.drawable.ic_delete);
                    rvFaceShow.setVisibility(View.VISIBLE);
                    // With 10 or more users the add button is hidden; setDeleteSuccessful shows it
                    // again once the count drops below 10.
                    if (userInfoList.size()>=10){
                        btnFaceStart.setVisibility(View.GONE);
                    }
                    // A new adapter is built on every load, so clickAdapter must run again
                    // afterwards to attach the item listener to it.
                    showFaceAdapter = new ShowFaceAdapter(mContext, userInfoList,mChannel);
                    // Change animations are switched off here and two lines below, so toggling
                    // delete mode with notifyDataSetChanged redraws the items without a
                    // cross-fade.
                    rvFaceShow.getItemAnimator().setChangeDuration(0);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(AIFaceStartActivity.this, 3,
                            GridLayoutManager.VERTICAL, false);
                    gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                    rvFaceShow.setLayoutManager(gridLayoutManager);
                    Fresco.initialize(mContext);
                    showFaceAdapter.setHasStableIds(true);
                    ((SimpleItemAnimator)rvFaceShow.getItemAnimator()).setSupportsChangeAnimations(false);
                    rvFaceShow.setAdapter(showFaceAdapter);
                    clickAdapter();
                    break;
                // Sent only after a delete, which is reachable only from the grid, so
                // showFaceAdapter already exists here.
                case MSG_WHAT_UPDATE_UI:
                    showFaceAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_face_start);
        // Views must be bound before initViews uses them; initVariables starts the asynchronous
        // consent query first.
        ButterKnife.bind(this);
        initVariables();
        initViews();
    }

    /**
     * @description for query user's FaceAgree state
     */
    private void initVariables() {
        // Device id from the launching intent, forwarded to the add tip screen.
        mDeviceId = getIntent().getStringExtra("device_id");
        FaceIdentifyPactHelper.queryFaceAgree(UserUtil.getInstance().getUserName()
                , UserUtil.getInstance().getIdentityId()
                , mHandler
                , MSG_WHAT_QUERY_PACT);
    }

    /**
     * @description for init views
     */
    private void initViews() {
        tlTitle.setTitle(R.string.view_face_manage);
        btnFaceStart.setText(R.string.btn_start_used);
        String agreeText = getString(R.string.face_read_and_agree);
        String agreementLinkText = getString(R.string.face_read_and_agree_tip);
        SpannableStringBuilder ss = new SpannableStringBuilder();
        ss.append(agreeText+agreementLinkText);
        // The spans cover only the appended link text: if agreeText has 5 characters and the link
        // text has 8, all three spans cover [5, 13).
        ss.setSpan(new UnderlineSpan(),agreeText.length(),agreeText.length()+agreementLinkText.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tip_color_green)),agreeText.length(),agreeText.length()+agreementLinkText.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan cs = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Opens the service page in WebViewActivity; the URL is the app server base plus
                // the page path and the current locale language.
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("TITLE", getString(R.string.face_read_and_agree_tip));
                intent.putExtra("URL", CountryUtils.getAppServerUrl() +"/resourcesTask/v2/getAIFaceServicePage?language="+ LanguageUtil.getLocaleLanguageStr());
                startActivity(intent);
            }
        };
        //设置部分文字点击事件
        ss.setSpan(cs, agreeText.length(), agreeText.length()+agreementLinkText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tvInfo.setText(ss);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
        //光是显示链接  但是点击文字后背景是有颜色的  所以设置背景颜色透明即可
        tvInfo.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving delete mode restores the adapter and title through deleteFinish and
                // shows the add button again.
                if (isDeleteState) {
                    deleteFinish();
                    btnFaceStart.setVisibility(View.VISIBLE);
                } else {
                    // Entering delete mode hides the add button, shows "finish" on the right
                    // button and redraws items in their delete look.
                    btnFaceStart.setVisibility(View.GONE);
                    isDeleteState = true;
                    tlTitle.setRightText(R.string.finish);
                    showFaceAdapter.setClickDelete(true);
                    showFaceAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    /**
     * @description for adapter item clicks
     */
    private void clickAdapter() {
        // Item taps delete only in delete mode; the other callback opens the upload screen in
        // update mode with the user's id and thumbnail, and its result goes through
        // onActivityResult as AI_REFRESH.
        if (showFaceAdapter != null) {
            showFaceAdapter.setOnItemClickListener(new ShowFaceAdapter.OnItemClickListener() {
                @Override
                public void onItemClickListener(int pos, FaceUserInfo data) {
                    if (isDeleteState) {
                        SureDelete(data);
                    }
                }

                @Override
                public void onItemListener(int pos, FaceUserInfo data) {
                    Intent intent = new Intent(AIFaceStartActivity.this, AIAddFaceUploadActivity.class);
                    intent.putExtra("faceUserId", data.getFaceUserId());
                    intent.putExtra("faceThumbPicUrl", data.getFaceThumbPicUrl());
                    intent.putExtra("update",true);
                    startActivityForResult(intent, AI_REFRESH);
                }
            });
        }
    }

    /**
     * Returns the adapter to normal mode and restores the title's right button to the bare delete
     * icon with no text.
     */
    private void deleteFinish() {
        isDeleteState = false;
        showFaceAdapter.setClickDelete(false);
        showFaceAdapter.notifyDataSetChanged();
        tlTitle.setRightText("");
        tlTitle.setRightBackground(R.drawable.ic_delete);

    }

    /**
     * Asks for confirmation. On OK it shows loading and requests the delete: success goes to
     * setDeleteSuccessful, and failure clears loading and shows the error code as a toast.
     */
    private void SureDelete(FaceUserInfo data) {
        SureDialog.create(mContext, ""+mContext.getResources().getString(R.string.delete_face_user))
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(SureDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(SureDialog dialog) {
                        dialog.dismiss();
                        loading(true);
                        FaceDeleteHelper.getInstance().setFaceUserDelete(data.getFaceUserId(), new FaceDeleteHelper.DeleteUserResultCallback() {
                            @Override
                            public void onResult(boolean result, String errorCode) {
                                if (result) {
                                    setDeleteSuccessful(data);
                                } else {
                                    cancelLoading();
                                    ToastUtil.show(errorCode);
                                }
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * remove(Object) drops the first element equal to data by equals, and delete mode ends at once
     * after a single removal.
     */
    public void setDeleteSuccessful(FaceUserInfo data) {
        cancelLoading();
        if (userInfoList != null) {
            userInfoList.remove(data);
            isDeleteState = false;
            // View changes are posted with runOnUiThread, and the grid refresh is sent through
            // mHandler, so both reach the UI thread whichever thread the delete callback uses.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (userInfoList.size()<10){
                        btnFaceStart.setVisibility(View.VISIBLE);
                    }
                    tlTitle.setRightText("");
                    tlTitle.setRightBackground(R.drawable.ic_delete);

                }
            });
            showFaceAdapter.setClickDelete(false);

            mHandler.sendEmptyMessage(MSG_WHAT_UPDATE_UI);

        }
    }

    /**
     * @description for select check
     */
    @OnClick(R.id.iv_select)
    void clickIscheck(){
        if (mIscheck){
            mIscheck = false;
            ivSelect.setBackgroundResource(R.drawable.ico_select2_no);
        }else{
            ivSelect.setBackgroundResource(R.drawable.ico_select1_yes);
            mIscheck = true;
        }
    }

    /**
     * @description for Start AI FACE
     */
    @OnClick(R.id.btn_face_start)
    void clickFaceStart(){
        // After a user list has loaded, the button opens the add tip screen directly; before that
        // it records consent, and only when the checkbox is ticked.
        if (isAddFace){
            Intent intent = new Intent(this, AIFaceAddTipActivity.class);
            intent.putExtra("device_id",mDeviceId);
            startActivityForResult(intent, AI_REFRESH);
        }else{
            if (mIscheck){
                // The result comes back asynchronously as MSG_WHAT_SET_PACT.
                FaceIdentifyPactHelper.setFaceAgree(UserUtil.getInstance().getUserName()
                        , UserUtil.getInstance().getIdentityId()
                        , mHandler
                        , MSG_WHAT_SET_PACT);
            }else{
                // Unticked: a warning toast is shown and no request is made.
                ToastUtil.show(R.string.face_warm_agree_please);
            }
        }
    }

    /**
     * On success, an empty list changes no views and only sets isAddFace. On failure, only a toast
     * is shown and isAddFace keeps its value.
     */
    private void queryUserInfo() {
        FaceShowHelper.getInstance().getFaceUserInfo(new FaceShowHelper.UserInfoResultCallback() {
            @Override
            public void onSucceed(List<FaceUserInfo> list) {
                isAddFace = true;
                if (!list.isEmpty()) {
                    userInfoList = list;
                    mHandler.sendEmptyMessage(MSG_USER_INFO_UI);
                }
            }

            @Override
            public void onFailed(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning without an intent never triggers a reload, whatever the result code.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK && requestCode == AI_REFRESH) {
            boolean isRefresh = data.getBooleanExtra("refresh", false);
            if (isRefresh) {
                // 获取数据
                queryUserInfo();
            }
        }
    }

}
