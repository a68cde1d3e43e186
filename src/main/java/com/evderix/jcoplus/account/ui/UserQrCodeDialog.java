/*
 * Centered dialog showing the user's nickname, avatar, account and a QR code built from that
 * account. The constructor inflates the layout, sizes the window and looks up the views. setInfo
 * then fills those views, so it must run after construction; create chains the two. Nickname and
 * avatar come from the app's user and preference stores, not from the passed UserInfo.
 */
package com.evderix.jcoplus.account.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.login.data.UserInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.ui.CircleImageView;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.zxing.DisplayUtil;

public class UserQrCodeDialog extends Dialog {
    private String account;
    private CircleImageView myHead;
    private TextView tvNick,tvAccount;
    private ImageView ivQrCode;

    public UserQrCodeDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View rootView = getLayoutInflater().inflate(R.layout.dialog_user_qrcode_layout, null);
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is the screen width minus 36dp, leaving about 18dp on each side once
        // centered; e.g. a 1080px screen at density 3 gives 1080 - 108 = 972px.
        lp.width = ScreenUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 36);
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        tvNick = rootView.findViewById(R.id.dialog_tv_user_nick);
        tvAccount = rootView.findViewById(R.id.dialog_tv_user_account);
        ivQrCode = rootView.findViewById(R.id.dialog_iv_user_qrcode);
        myHead = rootView.findViewById(R.id.dialog_iv_user_head);
    }

    /**
     * Does nothing when userInfo is null or has no userId, leaving the views as inflated; returns
     * this so calls can be chained.
     */
    public UserQrCodeDialog setInfo(UserInfo userInfo){
        if(userInfo != null && !TextUtils.isEmpty(userInfo.userId)){
            if(!TextUtils.isEmpty(userInfo.userEmail)){
                tvAccount.setText(userInfo.userEmail);
                account = userInfo.userEmail;
            }
            // Checked after email, so a phone number, when present, replaces the email both on
            // screen and in the QR payload.
            if(!TextUtils.isEmpty(userInfo.userPhone)){
                tvAccount.setText(userInfo.userPhone);
                account = userInfo.userPhone;
            }
            if (TextUtils.isEmpty(UserUtil.getInstance().getNickName())) {
                tvNick.setText(UserUtil.getInstance().getUserName());
            } else {
                tvNick.setText(UserUtil.getInstance().getNickName());
            }
            String headPic = SharedPreferencesUtil.getJcoUserHeaderPic();
            if (TextUtils.isEmpty(headPic)) {
                myHead.setImageResource(R.drawable.default_header);
            } else {
                // The stored header-pic key is used as the Glide cache signature, so changing that
                // key forces a reload even when the URL stays the same.
                Glide.with(myHead.getContext()).load(headPic).placeholder(R.drawable.default_header)
                        .signature(new ObjectKey(SharedPreferencesUtil.getJcoUserHeaderPicKey()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).into(myHead);
            }

            // The payload is a small JSON object with qr_type 1 and the account as content; if
            // neither email nor phone was set, account keeps its prior value, which is null on a
            // new dialog.
            String qrCodeContent = "{\"qr_type\":\"1\",\"qr_content\":\"" + account + "\"}";
            Bitmap bitmap = BitmapUtil.createBarcodeBitmap(qrCodeContent, 200, 200);
            ivQrCode.setImageBitmap(bitmap);
        }
        return this;
    }

    public static UserQrCodeDialog create(Context context,UserInfo userInfo){
        UserQrCodeDialog dialog = new UserQrCodeDialog(context);
        dialog.setInfo(userInfo);
        return dialog;
    }
}
