/*
 * Binds a mobile number to an account that logged in through WeChat without one. It receives that
 * account's UserInfo as a serializable extra from CameraLoginActivity and shows its avatar and
 * nickname. It then sends an SMS code to the typed number and submits the account token with the
 * number and the code. On success it records the login with TYPE 3 and finishes, after which
 * CameraLoginActivity closes in its onRestart. init reads mUser, so it relies on handleIntent
 * having run first.
 */
package com.lanrilio.www;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.libhttp.beauty.HttpManager;
import com.libhttp.beauty.entities.BaseBean;
import com.libhttp.beauty.entities.BaseJsonBean;
import com.libhttp.beauty.listener.call.DefaultGetListener;
import com.libhttp.beauty.request.JsonRequestZip;
import com.libhttp.beauty.request.OnCallSnakeServiceListener;
import com.lanrilio.www.api.NetApi;
import com.lanrilio.www.base.BaseActivity;
import com.lanrilio.www.bean.UserInfo;
import com.lanrilio.www.helper.LoginHelper;
import com.lanrilio.www.loading.LoadingPopupListener;
import com.lanrilio.www.model.UserManager;
import com.lanrilio.www.toast.MyToast;

import java.util.List;

import retrofit.Call;

public class CameraLoginBindActivity extends BaseActivity {

    /**
     * Extra key shared by enter and handleIntent.
     */
    private static final String USER = "USER";
    private UserInfo mUser;

    /**
     * Passes the user through the Serializable overload of putExtra, which getSerializableExtra in
     * handleIntent reads back.
     */
    public static void enter(Activity activity, UserInfo user) {
        Intent intent = new Intent(activity, CameraLoginBindActivity.class);
        intent.putExtra(USER, user);
        activity.startActivity(intent);
    }

    private EditText edPhone, edCode;
    private TextView tvCode, tvLogin;
    private CountDownTimer mTimer;

    @Override
    protected void handleIntent(Intent intent) {
        mUser = (UserInfo) intent.getSerializableExtra(USER);
    }

    @Override
    protected void setView() {
        setContentView(R.layout.c_activity_login_bind);
    }

    @Override
    protected void findView() {
        edPhone = findViewById(R.id.edPhone);
        edCode = findViewById(R.id.edCode);
        tvCode = findViewById(R.id.tvCode);
        tvLogin = findViewById(R.id.tvLogin);
    }

    @Override
    protected void net() {

    }

    @Override
    protected void init() {
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code();
            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        // Avatar loading is wrapped so that a missing or malformed avatar URL does not stop init.
        // The nickname below is set outside the try.
        try {
            SimpleDraweeView ivThumb = findViewById(R.id.ivThumb);
            ivThumb.setImageURI(Uri.parse(mUser.getAvatar()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tvName = findViewById(R.id.tvName);
        tvName.setText(mUser.getNickname());
    }

    /**
     * 验证码
     */
    private void code() {
        // Only the 11-character length is checked, and no picture captcha is needed on this
        // screen.
        if (edPhone.length() != 11) {
            MyToast.open(mActivity, getString(R.string.camera_login_activity_1));
            return;
        }
        // The request is asynchronous, so the countdown below starts at once, without waiting for
        // the server. A failed send still locks the button for the full 60 seconds, and the
        // failure only shows a toast.
        sendCode();

        tvCode.setEnabled(false);
        tvCode.setText(getString(R.string.camera_login_activity_2));
        mTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division shows whole seconds, so 12,700 ms remaining displays as 12s.
                tvCode.setText(getString(R.string.camera_login_activity_4) + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                tvCode.setText(getString(R.string.camera_login_activity_3));
                tvCode.setEnabled(true);
            }
        }.start();
        edCode.requestFocus();
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        String phone = edPhone.getText().toString();
        JsonRequestZip<BaseJsonBean<BaseBean>> request = new JsonRequestZip<>(this,
                new OnCallSnakeServiceListener<BaseJsonBean<BaseBean>>() {
                    @Override
                    public Call<BaseJsonBean<BaseBean>> callSnakeServiceListener(List<String> params) {
                        // This endpoint takes only the phone number, unlike the captcha-guarded
                        // send on the main login screen.
                        return NetApi.getApi().getSmsSend(phone);
                    }
                }, new DefaultGetListener<BaseBean>() {

            @Override
            public void handleSuccessResult(String strMessage, BaseBean baseInfo) {
                super.handleSuccessResult(strMessage, baseInfo);
            }

            //失败的处理
            @Override
            public void handleFailResult(String strCode, String strMessage, BaseBean baseInfo) {
                super.handleFailResult(strCode, strMessage, baseInfo);
                // Uses the application context, so the toast does not depend on this activity
                // still being shown.
                MyToast.open(getApplicationContext(), strMessage);
            }

            //异常的处理
            @Override
            public void handleErrorException(HttpManager.HttpManagerException exception) {
                super.handleErrorException(exception);
                MyToast.open(getApplicationContext(), getString(R.string.camera_login_activity_7));
            }
        });
        HttpManager.getInstance().call(request);
    }


    /**
     * 登录
     */
    private void login() {
        String phone = edPhone.getText().toString();
        String code = edCode.getText().toString();
        // Same checks as on the main screen, except that there is no captcha and no agreement
        // checkbox.
        if (phone.length() != 11) {
            MyToast.open(mActivity, getString(R.string.camera_login_activity_5));
            return;
        }
        if (code.length() == 0) {
            MyToast.open(mActivity, getString(R.string.camera_login_activity_9));
            return;
        }
        JsonRequestZip<BaseJsonBean<UserInfo>> request = new JsonRequestZip<>(this,
                new OnCallSnakeServiceListener<BaseJsonBean<UserInfo>>() {
                    @Override
                    public Call<BaseJsonBean<UserInfo>> callSnakeServiceListener(List<String> params) {
                        // The token from the WeChat login's UserInfo identifies the account that
                        // receives the number; the UserInfo in the response is what gets stored in
                        // UserManager.
                        return NetApi.getApi().getBindMobile(mUser.getToken(), phone, code);
                    }
                }, new DefaultGetListener<UserInfo>() {

            @Override
            public void handleSuccessResult(String strMessage, UserInfo userInfo) {
                super.handleSuccessResult(strMessage, userInfo);
                // 3 marks a login completed by binding a mobile number.
                UserInfo.TYPE = 3;
                LoginHelper.loginDone(mActivity);
                UserManager.INSTANCE.setUserInfo(userInfo);
                finish();
            }

            //失败的处理
            @Override
            public void handleFailResult(String strCode, String strMessage, UserInfo
                    userInfo) {
                super.handleFailResult(strCode, strMessage, userInfo);
                MyToast.open(getApplicationContext(), strMessage);
            }

            //异常的处理
            @Override
            public void handleErrorException(HttpManager.HttpManagerException exception) {
                super.handleErrorException(exception);
                MyToast.open(getApplicationContext(), getString(R.string.camera_login_activity_7));
            }
        });
        request.registerLoadingController(new LoadingPopupListener(this));
        HttpManager.getInstance().call(request);
    }

    @Override
    protected String getActivityName() {
        return "登录-手机号绑定";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not update tvCode after the screen is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
        this.edCode = null;
        this.edPhone = null;
    }

}
