/*
 * Lets the user edit one OSD text entry handed in by the caller and returns it. onCreate binds the
 * views, sets the field up for multi-line input, attaches an input filter and only then loads the
 * extras "osd_content" and "osd_content_position". Save hands both back with RESULT_OK, and the
 * position is returned unchanged.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.StringUtil;

/**
 * osd命名
 */
public class OsdNameActivity extends BaseActivity {

    /**
     * Filled in by ButterKnife.bind in onCreate, so these fields are null before that call.
     */
    @BindView(R.id.rl_title) TitleBarRelativeLayout tlTitle;
    @BindView(R.id.et_osd) ClearEditText etOsd;
    @BindView(R.id.btn_save) Button btnSave;

    /**
     * Holds the text as it arrived in the intent; the saved value is read from etOsd, not from
     * this field.
     */
    private String osd_content;   //osd字符
    private int osd_content_position; //osd_content请求时索引

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_osd_title);
        ButterKnife.bind(this);
        initViews();
        // The watcher is attached before initData, so the initial text set from the intent also
        // passes through StringUtil.stringFilter.
        addTextWatcher();
        initData();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.osd_title_content);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {//左键点击监听
            @Override public void onClick(View view) {
                // Leaving through the title bar closes the page without calling setResult, so no
                // edited text is returned on this path.
                ActivityStackUtil.remove(OsdNameActivity.this);
            }
        });
        // Only the multi-line flag is given as input type; the next calls allow wrapping instead
        // of one scrolling line.
        etOsd.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        etOsd.setGravity(Gravity.TOP);
        etOsd.setSingleLine(false);             //允许多行输入文本
        etOsd.setHorizontallyScrolling(false);  //设置不能横向滚动，即多行输入
    }

    private void initData() {
        // If the extra is absent, setText receives null and the field shows empty text; the
        // position then defaults to 0.
        osd_content = getCurrentIntent().getStringExtra("osd_content");
        osd_content_position = getCurrentIntent().getIntExtra("osd_content_position", 0);
        etOsd.setText(osd_content);
        // Places the cursor after the last character so typing appends to the existing text.
        etOsd.setSelection(etOsd.getText().toString().length()); //让光标处于文本最后位置
    }

    /**
     * 监听文本框输入变化
     */
    private void addTextWatcher() {
        etOsd.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change re-reads the whole text rather than the changed range s, so the
                // filter always sees the full content.
                String editContent = etOsd.getText().toString();           //获取EditText的String类型对象
                String newEditContent = StringUtil.stringFilter(editContent.toString()); //过滤输入内容
                // setText re-enters onTextChanged; this equality check ends that loop once the
                // filter leaves the text unchanged.
                if (!editContent.equals(newEditContent)) {  //若两者不相等，则需要将过滤后的内容设置给EditText
                    etOsd.setText(newEditContent);
                    etOsd.setSelection(newEditContent.length());    //设置EditText光标位置 为文本编辑框的内容长度
                }
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 保存OSD
     */
    @OnClick(R.id.btn_save) void clickSave() {
        // The caller gets back the position it sent along with the current text, even if nothing
        // was edited.
        Intent intent = new Intent();
        intent.putExtra("osd_content_position", osd_content_position);
        intent.putExtra("osd_content", etOsd.getText().toString());
        setResult(RESULT_OK, intent);
        ActivityStackUtil.remove(this);
    }
}
