/*
 * Checks an email address and the verification code sent to it, then opens the screen that sets
 * the new password. The next button runs CheckEmailTask, which posts the email, a fixed action
 * type and the code to the SDK's checkEmailTokenRequest RPC. When the reply code is 1, the email
 * is stored as the app's current account and passed, with the code, to
 * ConfirmRestEmailPasswordActivity, which is started for a result. Any other reply shows a toast.
 */
package com.evderix.jcoplus.account.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.sdk.android.openaccount.model.Result;
import com.alibaba.sdk.android.openaccount.task.TaskWithDialog;
import com.alibaba.sdk.android.openaccount.ui.model.EmailRegisterResult;
import com.alibaba.sdk.android.openaccount.ui.ui.EmailResetPasswordActivity;
import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.alibaba.sdk.android.openaccount.ui.widget.NetworkCheckOnClickListener;
import com.alibaba.sdk.android.openaccount.util.OpenAccountUtils;
import com.alibaba.sdk.android.openaccount.util.RpcUtils;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EmailRestActivity extends EmailResetPasswordActivity {
	private String cSessionId;
	private String nocToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleBarRelativeLayout title_root = (TitleBarRelativeLayout) findViewById(R.id.rl_title);
		title_root.setTitle(R.string.mail_reset_password);
		title_root.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// The click reaches goVerifyEmailCode only through afterCheck of the SDK's network-check
		// listener.
		next.setOnClickListener(new NetworkCheckOnClickListener() {
			@Override
			public void afterCheck(View v) {
				goVerifyEmailCode();
			}
		});
	}

	@Override
	protected void goVerifyEmailCode() {
		new CheckEmailTask(this).execute();
	}

	@Override
	protected String getLayoutName() {
		return "mail_reset_local";
	}

	public class CheckEmailTask extends TaskWithDialog<Void, Void, Result<EmailRegisterResult>> {
		public CheckEmailTask(Activity activity) {
			super(activity);
		}

		@Override
		protected Result<EmailRegisterResult> asyncExecute(Void... voids) {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("email", mailInputBox.getEditText().getText());
			param.put("actionType", "sdk_email_reset_password");
			param.put("emailToken", checkCodeInputBox.getInputBoxWithClear().getEditTextContent());
			Result<JSONObject> result = RpcUtils.invokeWithRiskControlInfo("checkEmailTokenRequest", param, "emailvalidatetoken");
			return parseJsonResult(result);
		}

		/**
		 * A reply without data still keeps its code and message, so onPostExecute can report the
		 * failure.
		 */
		protected Result<EmailRegisterResult> parseJsonResult(Result<JSONObject> result) {
			if (result.data == null) {
				return Result.result(result.code, result.message);
			} else {
				return Result.result(result.code, result.message, parseData(result.data));
			}
		}

		/**
		 * loginSuccessResult stays unset unless the reply contains that key.
		 */
		protected EmailRegisterResult parseData(JSONObject obj) {
			EmailRegisterResult data = new EmailRegisterResult();
			if (obj.has("loginSuccessResult")) {
				data.loginSuccessResult = OpenAccountUtils.parseLoginSuccessResult(obj);
			}
			return data;
		}

		@Override
		protected void doWhenException(Throwable exception) {
		}

		@Override
		protected void onPostExecute(Result<EmailRegisterResult> result) {
			super.onPostExecute(result);
			if (result == null) {
				ToastUtils.toastSystemError(context);
			} else if (result.code != 1) {
				if (TextUtils.isEmpty(result.message)) {
					ToastUtils.toastSystemError(context);
				} else {
					ToastUtils.toast(context, result.message, result.code);
				}
			} else {
				// The email is saved as the app account before the next screen opens. The extras
				// carry the same email and code, and request code 1 is the code any reply from
				// that screen will come back with.
				JcoApplication.get().setAccount(mailInputBox.getEditText().getText().toString());
				Intent intent = new Intent(EmailRestActivity.this, ConfirmRestEmailPasswordActivity.class);
				intent.putExtra("emailToken", checkCodeInputBox.getInputBoxWithClear().getEditTextContent());
				intent.putExtra("email", mailInputBox.getEditText().getText().toString());
				startActivityForResult(intent,1);
			}
		}
	}
}
