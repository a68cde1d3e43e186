/*
 * A password row that pairs a ClearEditText with an eye icon that switches the text between hidden
 * and visible. Each tap flips the flag, swaps the icon background and the input type, and moves
 * the caret to the end. getPassword and setHint pass straight through to the field.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evderix.caihongyun.R;

public class PasswordItemView extends LinearLayout {
	private Context context;

	/**
	 * Tracks whether the text is shown; it starts false, so the first tap reveals the password.
	 */
	private boolean isPasswordShow;
	//密码输入框
	private ClearEditText etPwd;
	//显示/隐藏图标
	private ImageView ivEye;
	public PasswordItemView(Context context) {
		super(context);
		this.context = context;
		initView();
		
	}

	public PasswordItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public PasswordItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}


	public ClearEditText getEtPwd() {
		return etPwd;
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.item_password_view, this);
		etPwd = (ClearEditText)findViewById(R.id.et_pwd);
		ivEye = findViewById(R.id.iv_eye);
		ivEye.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// After the input type changes, each branch puts the caret back at the end, for
				// example at 6 for a six-character password.
				if(isPasswordShow) {
					isPasswordShow = false;
					ivEye.setBackgroundResource(R.drawable.btn_eye_close);
					etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					etPwd.setSelection(etPwd.getText().toString().length());
				} else {
					isPasswordShow = true;
					ivEye.setBackgroundResource(R.drawable.btn_eye_open);
					etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					etPwd.setSelection(etPwd.getText().toString().length());
				}
			}
		});
	}

	/**
	 * 获取密码
	 */
	public String getPassword(){
		return etPwd.getText().toString();
	}

	/**
	 * 设置输入框提示信息
	 */

	public void setHint(int resId){
		etPwd.setHint(resId);
	}

}
