/*
 * Lets a user set a new password after a phone-based reset and then records it locally. Tapping
 * next starts FillPasswordTask, which RSA-encrypts the typed password and sends it with the reset
 * token through the SDK's risk-controlled RPC. On success the task refreshes the session, stores
 * the password in the SDK's SQLite store and in the remembered-account list, marks the app account
 * as updated and closes with RESULT_OK. The remembered list is loaded in onCreate, and the task
 * later searches and saves that same list. A touch outside the focused text field hides the soft
 * keyboard.
 */
package com.evderix.jcoplus.account.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.model.LoginSuccessResult;
import com.alibaba.sdk.android.openaccount.model.Result;
import com.alibaba.sdk.android.openaccount.model.SessionData;
import com.alibaba.sdk.android.openaccount.ui.task.TaskWithToastMessage;
import com.alibaba.sdk.android.openaccount.ui.ui.ResetPasswordFillPasswordActivity;
import com.alibaba.sdk.android.openaccount.util.OpenAccountUtils;
import com.alibaba.sdk.android.openaccount.util.RpcUtils;
import com.alibaba.sdk.android.openaccount.util.safe.RSAKey;
import com.alibaba.sdk.android.openaccount.util.safe.Rsa;
import com.google.gson.Gson;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.bean.AccountBean;
import com.evderix.jcoplus.account.util.RememberUtil;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringEncrypt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ConfirmRestPhonePasswordActivity extends ResetPasswordFillPasswordActivity {
	private static final String TAG = "ConfirmRestPhonePasswordActivity";

	/**
	 * Remembered accounts read through RememberUtil in onCreate; the success path looks up the
	 * current account here and either updates its password or adds it.
	 */
	private List<AccountBean> accounList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		passwordLevelView.setVisibility(View.GONE);
		if (accounList == null) {
			accounList = new ArrayList<>();
		}
		// This is the list the success handler later searches and rewrites.
		accounList = RememberUtil.getDataList();

		TitleBarRelativeLayout title_root = (TitleBarRelativeLayout) findViewById(R.id.rl_title);
		title_root.setTitle(R.string.resetpwd);

		title_root.setLeftButtonListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				}
		);


		// Fills 6 and 20 into the SDK's password rule text as the shown length limits.
		text.setText(getString(R.string.ali_sdk_openaccount_text_reset_password_rule,
				6,
				20));
		text.setTextColor(getResources().getColor(R.color.font_color_gray));
		// Sets the next button to run resetPassword, which starts the local FillPasswordTask with
		// its account-saving success path.
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resetPassword();
			}
		});
	}

	@Override
	protected void resetPassword() {
		new FillPasswordTask(this).execute();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 获得当前得到焦点的View
			View v = getCurrentFocus();
			// Checked only on ACTION_DOWN, so the keyboard is hidden once per touch and not on
			// every move event.
			if (isShouldHideKeyboard(v, ev)) {
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside its
	 * rectangle in the window. Example: a field at (40, 200) sized 300 by 80 spans x 40 to 340 and
	 * y 200 to 280, so a touch at (100, 300) falls below it and returns true. The comparisons are
	 * strict, so a touch exactly on an edge also counts as outside.
	 */
	private boolean isShouldHideKeyboard(View v, MotionEvent event) {
		if ((v != null) && (v instanceof EditText)) {
			int[] l = {0, 0};
			v.getLocationInWindow(l);
			int left = l[0],
					top = l[1],
					bottom = top + v.getHeight(),
					right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略
		return false;
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideKeyboard(IBinder token) {
		// A null token means there is no window to hide the keyboard from, so nothing is done.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected String getLayoutName() {
		return "activity_reset_password_fill";
	}

	protected class FillPasswordTask extends TaskWithToastMessage<LoginSuccessResult> {

		public FillPasswordTask(Activity activity) {
			super(activity);
		}

		@Override
		protected Result<LoginSuccessResult> asyncExecute(Void... args) {
			// The reset token comes from the inherited token field; the request key and target
			// used below come from the inherited getRequestKey and getTarget.
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("token", token);
			try {
				// Without a public key the password cannot be encrypted, so the task returns null
				// and no request is made.
				String rsa = RSAKey.getRsaPubkey();
				if (TextUtils.isEmpty(rsa)) {
					return null;
				}

				String passwd = Rsa.encrypt(inputBoxWithClear.getEditTextContent(), rsa);
				param.put("password", passwd);
			} catch (Exception e) {
				// Any failure while encrypting also ends the task with a null result before the
				// RPC.
				return null;
			}
			param.put("updatedProfile", getUpdatedOpenAccountProfile());
			Result<JSONObject> result = RpcUtils.invokeWithRiskControlInfo(getRequestKey(), param, getTarget());
			return parseJsonResult(result);
		}

		@Override
		protected LoginSuccessResult parseData(JSONObject obj) {
			return OpenAccountUtils.parseLoginSuccessResult(obj);
		}

		@Override
		protected void doSuccessAfterToast(Result<LoginSuccessResult> loginResult) {
			// The session is rebuilt from the returned login data, and a missing scenario is
			// filled from getScenario before the session manager stores it.
			SessionData session = OpenAccountUtils.createSessionDataFromLoginSuccessResult(loginResult.data);
			if (session.scenario == null) {
				session.scenario = getScenario();
			}
			sessionManagerService.updateSession(session);
			String password = inputBoxWithClear.getEditTextContent();
			// The SDK's SQLite copy is written only when a login id is known, using the text from
			// inputBoxWithClear.
			if (!TextUtils.isEmpty(loginId)) {
				OpenAccountSDK.getSqliteUtil().saveToSqlite(loginId, password);
			}

			boolean isAddData = false;

			//记录登录数据
			if (!accounList.isEmpty()) {
				// Matches entries against the account held in JcoApplication. On the first match
				// the encoded password from passwordInputBox is stored, the whole list is saved as
				// JSON, and the loop stops.
				for (int i = 0; i < accounList.size(); i++) {
					if (accounList.get(i).getAccount().equals(JcoApplication.get().getAccount())) {
						accounList.get(i).setAccount(JcoApplication.get().getAccount());
						//保存账号数据  记住密码
						accounList.get(i).setPassword(StringEncrypt.encodeToString(passwordInputBox.getEditText().getText().toString()));

						SharedPreferencesUtil.setJcoUpdateUserAndPassword(new Gson().toJson(accounList));
						isAddData = true;
						break;
					}
				}
			}
			//若列表中没有该账号则保存数据
			if (!isAddData) {
				RememberUtil.saveAccount(accounList, JcoApplication.get().getAccount(), passwordInputBox.getEditText().getText().toString());
			}
			JcoApplication.get().setOtherOperations(true);
			LogUtils.e("Rset in phone passwordEdits");
			// Both calls here read the current app account, so the account can be cleared only
			// after them.
			SharedPreferencesUtil.setJcoUpdateUserInfo(JcoApplication.get().getAccount(),"update_user_info_"+JcoApplication.get().getAccount());
			JcoApplication.get().setAccount(null);

			// RESULT_OK tells the screen that started this one for a result that the reset
			// finished.
			setResult(Activity.RESULT_OK);
			finish();
		}

		@Override
		protected void doFailAfterToast(Result<LoginSuccessResult> loginResult) {
		}
	}

}
