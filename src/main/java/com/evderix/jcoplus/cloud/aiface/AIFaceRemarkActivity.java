/*
 * Lets the user enter a remark name for a face, either by typing or by tapping a preset button
 * that fills the field, and returns the name to the calling screen. A text watcher keeps the save
 * button's enabled state in step with the text length. Saving puts the text under "creatUserName"
 * in a RESULT_OK intent before finishing. Back navigation, from the title bar or the system back
 * key, goes through backPage, which passes the activity to ActivityStackUtil.remove without
 * setting a result.
 */
package com.evderix.jcoplus.cloud.aiface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.ToastUtil;

public class AIFaceRemarkActivity extends BaseActivity {
    //region 初始化变量

    protected static final int AI_REMARKS = 101;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.btn_nick_save)
    Button btnSave;
    @BindView(R.id.et_add_name)
    ClearEditText etName;

    /**
     * Value of the launching intent's "iotId" extra, read in loadData.
     */
    private String mIotId;

    //endregion

    //region 初始化

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_face_remark);
        // bind runs before initViews and addTextWatcher because both use tlTitle, etName and
        // btnSave.
        ButterKnife.bind(this);

        initViews();
        loadData();
        // The watcher reacts only to later edits, so until the first edit the save button keeps
        // the enabled state set in the layout.
        addTextWatcher();
    }

    private void initViews(){
        tlTitle.setTitle(R.string.btn_add_avatar_remarks);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backPage();
            }
        });
        // TYPE_CLASS_TEXT asks the keyboard for plain text input.
        etName.setInputType(EditorInfo.TYPE_CLASS_TEXT);
    }

    private void addTextWatcher(){
        etName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, clearing the field to "" disables save, and typing "A" (length 1)
                // enables it. Preset fills also pass through here.
                if (s.length() >= 1){
                    btnSave.setEnabled(true);
                }
                else{
                    btnSave.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // System back takes the same path as the title bar's left button, so both exits behave
        // alike.
        backPage();
    }

    private void backPage() {
        ActivityStackUtil.remove(AIFaceRemarkActivity.this);
    }

    private void loadData(){
        if (getIntent() == null) {
            ActivityStackUtil.remove(AIFaceRemarkActivity.this);
        }
        mIotId = getIntent().getStringExtra("iotId");
    }

    @Override
    protected void showError(Throwable error, IoTResponse response) {
        // Loading is cancelled before delegating, so the loading indicator does not stay over the
        // error shown by the base class.
        cancelLoading();
        super.showError(error, response);
    }

    //endregion

    //region 点击事件

    @OnClick(R.id.btn_nick_save)
    void onclickSave(){
        String creatUserName = etName.getText().toString();
        // TextUtils.isEmpty only rejects null or length 0, so a remark of " " passes and is
        // returned as is.
        if (TextUtils.isEmpty(creatUserName)){
            ToastUtil.show(R.string.put_remarks_no_empty);
            return;
        }
        Intent intent = new Intent();
        // The caller must read the result under this exact key, spelled "creatUserName".
        intent.putExtra("creatUserName", creatUserName);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.btn_location_father)
    void clickLocationBedroom(){
        // setText fires the text watcher, which enables save. Moving the selection to the text
        // length puts the cursor after the preset, so further typing appends to it.
        etName.setText(R.string.put_remarks_tip_father);
        etName.setSelection(etName.getText().length());
    }

    @OnClick(R.id.btn_location_mom)
    void clickLocationMom(){
        etName.setText(R.string.put_remarks_tip_mom);
        etName.setSelection(etName.getText().length());
    }

    @OnClick(R.id.btn_location_grandfather)
    void clickLocationGrandfather(){
        etName.setText(R.string.put_remarks_tip_grandfather);
        etName.setSelection(etName.getText().length());
    }

    @OnClick(R.id.btn_location_grandmother)
    void clickLocationGrandmother(){
        etName.setText(R.string.put_remarks_tip_grandmother);
        etName.setSelection(etName.getText().length());
    }

    @OnClick(R.id.btn_location_self)
    void clickLocationSelf(){
        etName.setText(R.string.put_remarks_tip_self);
        etName.setSelection(etName.getText().length());
    }

    @OnClick(R.id.btn_location_spouse)
    void clickLocationSpouse(){
        etName.setText(R.string.put_remarks_tip_spouse);
        etName.setSelection(etName.getText().length());
    }

    @OnClick(R.id.btn_location_son)
    void clickLocationSon(){
        etName.setText(R.string.put_remarks_tip_son);
        etName.setSelection(etName.getText().length());
    }

    @OnClick(R.id.btn_location_courtyard)
    void clickLocationCcourtyard(){
        // Fills the daughter preset, following the same pattern as the handlers above.
        etName.setText(R.string.put_remarks_tip_daughter);
        etName.setSelection(etName.getText().length());
    }

    private void closePage()
    {
        ActivityStackUtil.remove(AIFaceRemarkActivity.this);
    }

    //endregion
}
