/*
 * Presents a login screen with two routes: a phone number with an SMS code guarded by a picture
 * captcha, and WeChat authorization. On start the captcha image is fetched through LoginHttpUtil
 * with the device's Android ID (udid), and its bytes come back to mHandler. The same udid is later
 * sent with the SMS request, so getPicCode must have run before sendCode. The WeChat route runs
 * wxLogin, wxGetOpenId, wxLoadUser and loginFromWx in turn, moving each network callback onto the
 * main thread through mMainHandler. A successful login sets UserInfo.TYPE, calls
 * LoginHelper.loginDone, stores the user in UserManager and finishes; a WeChat account without a
 * mobile number goes to CameraLoginBindActivity instead.
 */
package com.lanrilio.www;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.libhttp.beauty.HttpManager;
import com.libhttp.beauty.entities.BaseBean;
import com.libhttp.beauty.entities.BaseJsonBean;
import com.libhttp.beauty.listener.call.DefaultGetListener;
import com.libhttp.beauty.request.JsonRequestZip;
import com.libhttp.beauty.request.OnCallSnakeServiceListener;
import com.libloading.beauty.LoadingPopup;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanrilio.www.api.NetApi;
import com.lanrilio.www.base.BaseActivity;
import com.lanrilio.www.base.BaseApplication;
import com.lanrilio.www.bean.UserInfo;
import com.lanrilio.www.bean.WXTokenInfo;
import com.lanrilio.www.bean.WXUserInfo;
import com.lanrilio.www.constant.Constant;
import com.lanrilio.www.helper.LoginHelper;
import com.lanrilio.www.helper.PermissionHelper;
import com.lanrilio.www.loading.LoadingPopupListener;
import com.lanrilio.www.model.UserManager;
import com.lanrilio.www.toast.MyToast;
import com.lanrilio.www.util.LoginHttpUtil;
import com.lanrilio.www.widget.extensions.ExtensionsKt;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zzother.wx.OnLoginListener;
import com.zzother.wx.WXNet;
import com.zzother.wx.WXStatic;
import com.zzother.wx.WXUtil;

import java.util.Arrays;
import java.util.List;

import retrofit.Call;

public class CameraLoginActivity extends BaseActivity {

    /**
     * Starts the screen directly, without the phone-state permission check that enter performs, so
     * the caller's onActivityResult is invoked with requestCode when this activity finishes.
     */
    public static void enterForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CameraLoginActivity.class), requestCode);
    }

    private CheckBox cbSelected;
    private EditText edPhone, edCode;
    private TextView tvCode, tvLogin;
    private LoadingPopup mLoadingPop;
    /**
     * Bound to the thread that constructs the activity, which is the main thread, so runnables
     * posted here can touch views; pending posts are dropped in onDestroy.
     */
    private Handler mMainHandler = new Handler();
    /**
     * Created in init, registered in wxLogin and detached in onDestroy.
     */
    private IWXAPI iwxapi;
    /**
     * Set only after the server accepts an SMS send; cancelled in onDestroy so no tick updates
     * tvCode after the screen is gone.
     */
    private CountDownTimer mTimer;


    @Override
    protected void setView() {
        setContentView(R.layout.c_activity_login);
        ExtensionsKt.withImmersive(this);
        // The container pads for system bars only when ExtensionsKt reports immersive mode, which
        // keeps the layout in step with withImmersive above.
        findViewById(R.id.clContainer).setFitsSystemWindows(ExtensionsKt.immersiveEnable());
    }

    @Override
    protected void findView() {
        edPhone = findViewById(R.id.edPhone);
        this.edCode = findViewById(R.id.edCode);
        this.edPicCode = findViewById(R.id.edPicCode);
        this.ivPicCode = findViewById(R.id.ivPicCode);
        tvCode = findViewById(R.id.tvCode);
        tvLogin = findViewById(R.id.tvLogin);
        tv_send_hongbao = findViewById(R.id.tv_send_hongbao);
        this.tvPrivacyPolicy = findViewById(R.id.tvPrivacyPolicy);
        this.tvServiceAgreement = findViewById(R.id.tvServiceAgreement);
        this.cbSelected = findViewById(R.id.cbSelected);
        // The popup is built here so it already exists when wxGetOpenId shows it and wxLoadUser
        // dismisses it.
        mLoadingPop = new LoadingPopup(this);
    }

    @Override
    protected void init() {
        if (!BaseApplication.getLanguage().contentEquals("zh-CN")) {
            tv_send_hongbao.setVisibility(View.GONE);
        } else {
            tv_send_hongbao.setVisibility(View.GONE);
        }
        // Tapping the captcha image fetches a new one, and this also re-reads udid.
        this.ivPicCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPicCode();
            }
        });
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

        // Closes the screen without logging in.
        findViewById(R.id.tvJump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ivWeixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxLogin();
            }
        });
        // Opens the policy page in whatever app handles ACTION_VIEW for the URI; no result comes
        // back to this screen.
        this.tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐私政策
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("http://docs.example/web/#/25?page_id=286");
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        this.tvServiceAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //服务协议
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("http://docs.example/web/#/25?page_id=308");
                intent.setData(content_url);
                startActivity(intent);
            }
        });


        // The last argument disables signature checking; the app id is registered with the SDK
        // later, in wxLogin, just before each authorization request.
        iwxapi = WXAPIFactory.createWXAPI(getApplicationContext(), Constant.getWxAppId(this), false);
    }

    /**
     * Shows a toast and stops if the WeChat app is missing. The authorization result is not
     * delivered to this activity, so the listener is parked in the static WXStatic.sLoginListener.
     * Only onSuccess is overridden here, so the code it receives drives the rest of the chain.
     */
    private void wxLogin() {
        if (!iwxapi.isWXAppInstalled()) {
            MyToast.openN(mActivity, getString(R.string.camera_login_activity_8));
            return;
        }
        iwxapi.registerApp(Constant.getWxAppId(getApplicationContext()));
        WXStatic.sLoginListener = new OnLoginListener() {
            @Override
            public void onSuccess(String code) {
                wxGetOpenId(code);
            }
        };
        SendAuth.Req req = new SendAuth.Req();
        // The user-info scope is what lets wxLoadUser read the nickname, avatar and unionid later.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_for_mlsq";
        iwxapi.sendReq(req);
    }

    /**
     * Exchanges the authorization code for a token, using the app id and secret from Constant. The
     * token callback is reposted to mMainHandler so wxLoadUser and the later view work run on the
     * main thread. The loading popup shown here stays up until wxLoadUser's callback dismisses it.
     */
    private void wxGetOpenId(String code) {
        mLoadingPop.show(false);
        String url = WXUtil.GetWeiXinTokenURL(Constant.getWxAppId(this), Constant.getWxAppSecret(this), code);
        WXNet.getToken(mActivity, url, new WXNet.OnWXTokenListener() {
            @Override
            public void onWXToken(WXTokenInfo token) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        wxLoadUser(token);
                    }
                });
            }
        });
    }


    /**
     * The token is captured by the callback: its openid, together with the unionid, nickname and
     * avatar URL from the user info, makes up the four values that loginFromWx sends to the app's
     * server.
     */
    private void wxLoadUser(WXTokenInfo token) {
        String url = WXUtil.GetWeiXinUserInfoURL(token.getAccess_token(), token.getOpenid());
        WXNet.getUserInfo(mActivity, url, new WXNet.OnWXUserListener() {
            @Override
            public void onWXUser(WXUserInfo info) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingPop.dismiss();
                        loginFromWx(token.getOpenid(), info.getUnionid(),
                                info.getNickname(), info.getHeadimgurl());
                    }
                });
            }
        });
    }

    /**
     * Logs in to the app's own server with the WeChat identifiers; a loading controller shows
     * progress while the request runs.
     */
    private void loginFromWx(String openid, String unionid, String nickName, String headimgurl) {
        JsonRequestZip<BaseJsonBean<UserInfo>> request = new JsonRequestZip<>(this,
                new OnCallSnakeServiceListener<BaseJsonBean<UserInfo>>() {
                    @Override
                    public Call<BaseJsonBean<UserInfo>> callSnakeServiceListener(List<String> params) {
                        return NetApi.getApi().getWeixinLogin(openid, unionid, nickName, headimgurl);
                    }
                }, new DefaultGetListener<UserInfo>() {

            @Override
            public void handleSuccessResult(String strMessage, UserInfo userInfo) {
                super.handleSuccessResult(strMessage, userInfo);
                // Both a null and an empty mobile count as unbound. The user goes to the bind
                // screen carrying this UserInfo, whose token is used there, and this activity
                // stays open so that onRestart can close it once the bind logs the user in.
                if (userInfo.getMobile() == null || "".equals(userInfo.getMobile())) {
                    CameraLoginBindActivity.enter(mActivity, userInfo);
                } else {
                    // 1 marks a WeChat login; phone login sets 2 and binding sets 3.
                    UserInfo.TYPE = 1;
                    LoginHelper.loginDone(mActivity);
                    UserManager.INSTANCE.setUserInfo(userInfo);
                    finish();
                }

            }
        });
        request.registerLoadingController(new LoadingPopupListener(this));
        HttpManager.getInstance().call(request);
    }


    /**
     * 验证码
     */
    private void code() {
        // The length check only requires exactly 11 characters; content is not checked. For
        // example, a 10-digit entry gets the toast and sends nothing.
        if (edPhone.length() != 11) {
            MyToast.open(mActivity, getString(R.string.camera_login_activity_1));
            return;
        }
        // The typed captcha must be non-empty because the server receives it together with udid to
        // match the image that was fetched.
        if (edPicCode.length() == 0) {
            MyToast.open(mActivity, getString(R.string.camera_login_activity_6));
            return;
        }
        sendCode();
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // The field values are read once here and captured by the call factory, so edits made
        // while the request is in flight do not change what is sent.
        String phone = edPhone.getText().toString();
        String picCode = edPicCode.getText().toString();
        JsonRequestZip<BaseJsonBean<BaseBean>> request = new JsonRequestZip<>(this,
                new OnCallSnakeServiceListener<BaseJsonBean<BaseBean>>() {
                    @Override
                    public Call<BaseJsonBean<BaseBean>> callSnakeServiceListener(List<String> params) {
                        // udid must be the value used to fetch the captcha on screen, otherwise
                        // the server cannot pair the image with the typed answer.
                        return NetApi.getApi().getSmsNewSend(phone, picCode, udid);
                    }
                }, new DefaultGetListener<BaseBean>() {

            @Override
            public void handleSuccessResult(String strMessage, BaseBean baseInfo) {
                super.handleSuccessResult(strMessage, baseInfo);
                // The button is locked only after the server accepts the send, and it is
                // re-enabled when the 60-second timer finishes.
                tvCode.setEnabled(false);
                tvCode.setText(getString(R.string.camera_login_activity_2));
                mTimer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division drops the fraction, so 59,400 ms remaining shows as
                        // 59s.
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

            //失败的处理
            @Override
            public void handleFailResult(String strCode, String strMessage, BaseBean baseInfo) {
                // Clears the typed captcha and fetches a new image, so the next attempt always
                // pairs a fresh image with the current udid.
                super.handleFailResult(strCode, strMessage, baseInfo);
                MyToast.open(mActivity, strMessage);
                edPicCode.setText("");
                getPicCode();
            }

            //异常的处理
            @Override
            public void handleErrorException(HttpManager.HttpManagerException exception) {
                // Network or parse failures get the same captcha reset as a server-side failure,
                // plus a generic toast.
                super.handleErrorException(exception);
                MyToast.open(mActivity, getString(R.string.camera_login_activity_7));
                edPicCode.setText("");
                getPicCode();
            }
        });
        HttpManager.getInstance().call(request);
    }

    /**
     * Loads the first captcha when the screen starts.
     */
    @Override
    protected void net() {
        getPicCode();
    }

    // 获取验证码
    String udid = "";

    /**
     * The ID is re-read on every fetch. The image arrives asynchronously in mHandler as a message
     * with what equal to 1.
     */
    private void getPicCode() {
        udid=getAndroidId(this);
        Log.e("55555","uuid=>"+udid);
        LoginHttpUtil.requestNetForGetLogin(mHandler, udid);
    }

    /**
     * 登录
     */
    private void login() {
        // The checks run in a fixed order: phone length, SMS code, captcha, then the agreement
        // checkbox. The first failure shows its toast and sends nothing.
        String phone = edPhone.getText().toString();
        String code = edCode.getText().toString();
        String picCode = edPicCode.getText().toString();
        if (phone.length() != 11) {
            MyToast.open(mActivity, getString(R.string.camera_login_activity_5));
            return;
        }
        if (code.length() == 0) {
            MyToast.open(mActivity, getString(R.string.camera_login_activity_9));
            return;
        }
        // The captcha must be filled in, but the login request itself carries only the phone, the
        // code, the app id and the channel name.
        if (picCode.length() == 0) {
            MyToast.open(mActivity, getString(R.string.camera_login_activity_6));
            return;
        }

        if (!cbSelected.isChecked()) {
            MyToast.open(mActivity, getString(R.string.camera_login_activity_10));
            return;
        }
        JsonRequestZip<BaseJsonBean<UserInfo>> request = new JsonRequestZip<>(this,
                new OnCallSnakeServiceListener<BaseJsonBean<UserInfo>>() {
                    @Override
                    public Call<BaseJsonBean<UserInfo>> callSnakeServiceListener(List<String> params) {
                        // The app id and channel name are read when HttpManager asks for the call,
                        // not when the button is pressed.
                        String appId = Constant.getAppId(getApplicationContext());
                        String channelName = Constant.getChannelName(getApplicationContext());
                        return NetApi.getApi().getLogin(phone, code, appId, channelName);
                    }
                }, new DefaultGetListener<UserInfo>() {

            @Override
            public void handleSuccessResult(String strMessage, UserInfo userInfo) {
                super.handleSuccessResult(strMessage, userInfo);
                // 2 marks a phone-and-SMS login.
                UserInfo.TYPE = 2;
                LoginHelper.loginDone(mActivity);
                UserManager.INSTANCE.setUserInfo(userInfo);
                finish();
            }

            //失败的处理
            @Override
            public void handleFailResult(String strCode, String strMessage, UserInfo
                    userInfo) {
                super.handleFailResult(strCode, strMessage, userInfo);
                MyToast.open(mActivity, strMessage);
            }

            //异常的处理
            @Override
            public void handleErrorException(HttpManager.HttpManagerException exception) {
                super.handleErrorException(exception);
                MyToast.open(mActivity, getString(R.string.camera_login_activity_7));
            }
        });
        request.registerLoadingController(new LoadingPopupListener(this));
        HttpManager.getInstance().call(request);
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected String getActivityName() {
        return "登录";
    }

    /**
     * Covers returning from CameraLoginBindActivity: after a successful bind UserManager reports a
     * login, so this screen closes too instead of asking again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (UserManager.INSTANCE.isLogin()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iwxapi != null) {
            iwxapi.detach();
        }
        // Removing pending runnables keeps wxLoadUser and loginFromWx from running after
        // destruction, when mLoadingPop has already been set to null.
        mMainHandler.removeCallbacksAndMessages(null);
        if (mTimer != null) {
            mTimer.cancel();
        }
        this.edCode = null;
        this.edPhone = null;
        mLoadingPop = null;
    }


    private static final int REQUEST_PHONEINFO_PERMISSION = 4;
    /**
     * Static so the helper outlives the call to enter; 4 is the request code that the helper
     * passes with its permission request.
     */
    static PermissionHelper mPhoneInfoPermission;

    /**
     * Asks for READ_PHONE_STATE with the main_activity_10 rationale and starts the screen only
     * from the helper's callback; the callback's timing depends on PermissionHelper.
     */
    public static void enter(Activity activity) {
        mPhoneInfoPermission = new PermissionHelper(activity,
                new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                },
                activity.getString(R.string.main_activity_10),
                REQUEST_PHONEINFO_PERMISSION);
        mPhoneInfoPermission.checkPermissions(new PermissionHelper.AfterPermissionListener() {
            @Override
            public void afterPermission() {
                activity.startActivity(new Intent(activity, CameraLoginActivity.class));
            }
        });
    }

    RoundedImageView ivPicCode;
    private EditText edPicCode;
    TextView tvPrivacyPolicy, tvServiceAgreement;
    private TextView tv_send_hongbao;
    /**
     * Handles only messages with what equal to 1, whose obj is expected to be the image bytes;
     * other messages are ignored. Any exception, such as a cast failure or null bytes, is caught
     * and printed, so a bad reply leaves the previous image in place.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                //接收到服务器回应消息
                if (msg.what == 1) {
                    byte[] result = (byte[]) msg.obj;
                    Log.e("666", "=====================服务器返回的信息2：：" + Arrays.toString(result));
                    Bitmap bitmap = getPicFromBytes(result);
                    // decodeByteArray returns null for bytes it cannot decode, and then the image
                    // view is left unchanged.
                    if (bitmap != null) {
                        Log.e("6666666", "999999");
                        //显示图片验证码
                        ivPicCode.setImageBitmap(bitmap);
                    } else {
                        Log.e("6666666", "8888");
                        //图片解码失败
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /*
     * Function  :   字节数组转图片
     * Param     :   byte[]
     * Return    :   Bitmap
     */
    public static Bitmap getPicFromBytes(byte[] bytes) {
        Log.e("66666", "999999999" + bytes.length);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }


    /**
     * Reads ANDROID_ID through this activity's content resolver; getPicCode stores the result as
     * udid.
     */
    public String getAndroidId(Context ctx) {
        ContentResolver cr = getContentResolver();
        return Settings.System.getString(cr, Settings.System.ANDROID_ID);
    }

}
