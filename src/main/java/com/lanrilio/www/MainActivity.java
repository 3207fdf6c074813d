/*
 * Home screen activity that shows a grid of feature entries, a ViewPager carousel of banner and
 * native ads, a rotating three-title info panel and a marquee notice, and routes taps to the
 * feature screens. HttpManager answers arrive in listener callbacks, update fields such as mInfos,
 * mBannerInfos and the ad view lists, and hand cache writes to the five-thread pool. Both ad
 * sources report through mAdsLoadedHandler message 1, which pushes the current lists into the
 * adapter, rebuilds the page dots and restarts the 15-second auto-scroll. mMainHandler drives the
 * info rotation from onResume until onStop. onStart refreshes the user profile on every start
 * while a user is logged in.
 */
package com.lanrilio.www;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.igexin.sdk.PushManager;
import com.libhttp.beauty.HttpManager;
import com.libhttp.beauty.entities.BaseBean;
import com.libhttp.beauty.entities.BaseJsonBean;
import com.libhttp.beauty.entities.ListWrapper;
import com.libhttp.beauty.listener.call.DefaultGetListener;
import com.libhttp.beauty.listener.call.DefaultListener;
import com.libhttp.beauty.request.JsonRequestZip;
import com.libhttp.beauty.request.OnCallSnakeServiceListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.lanrilio.www.adapter.AdvertisementAdapter;
import com.lanrilio.www.adapter.HomeActionAdapter;
import com.lanrilio.www.adapter.base.SimpleRecyclerAdapter;
import com.lanrilio.www.api.NetApi;
import com.lanrilio.www.base.BaseActivity;
import com.lanrilio.www.base.BaseApplication;
import com.lanrilio.www.bean.BannerInfo;
import com.lanrilio.www.bean.BannerWrapper;
import com.lanrilio.www.bean.CompleteInfo;
import com.lanrilio.www.bean.HomeActionBean;
import com.lanrilio.www.bean.NotifyInfo;
import com.lanrilio.www.bean.PuzzleBgInfo;
import com.lanrilio.www.bean.PuzzleBgMapInfo;
import com.lanrilio.www.bean.PuzzleInfo;
import com.lanrilio.www.bean.UpdateInfo;
import com.lanrilio.www.bean.UserInfo;
import com.lanrilio.www.bean.VInfo;
import com.lanrilio.www.config.TTAdManagerHolder;
import com.lanrilio.www.fragment.FragmentExtensionKt;
import com.lanrilio.www.helper.FileHelper;
import com.lanrilio.www.helper.FirstHelper;
import com.lanrilio.www.helper.LoginHelper;
import com.lanrilio.www.helper.PermissionHelper;
import com.lanrilio.www.helper.StartAdHelper;
import com.lanrilio.www.helper.UiHelper;
import com.lanrilio.www.helper.mini.MiniPro;
import com.lanrilio.www.loading.LoadingPopupListener;
import com.lanrilio.www.model.Global;
import com.lanrilio.www.model.UserManager;
import com.lanrilio.www.pop.UpdatePop;
import com.lanrilio.www.service.PushIntentService;
import com.lanrilio.www.service.PushService;
import com.lanrilio.www.toast.MyToast;
import com.lanrilio.www.util.ActivityUtils;
import com.lanrilio.www.util.LogUtils;
import com.lanrilio.www.util.SpUtils;
import com.lanrilio.www.videowatermark.ExtractVideoUrlActivity;
import com.lanrilio.www.widget.BanFastClickListener;
import com.lanrilio.www.widget.extensions.ExtensionsKt;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.Call;

/**
 * The activity is its own NativeExpressADListener, so the ad callbacks near the end of the class
 * run against these fields. Of those callbacks, only onADLoaded changes state; the others only
 * log.
 */
public class MainActivity extends BaseActivity implements NativeExpressAD.NativeExpressADListener {

    private static final String TAG = "MainActivity";

    private static final int REQUEST_CAMERA_PERMISSION = 2;

    /**
     * REQUEST_CAMERA is an activity-result code and REQUEST_TOTAL_PERMISSION is a permission code.
     * Both are 3, but they arrive in different callbacks, onActivityResult and
     * onRequestPermissionsResult, so they cannot be confused.
     */
    private static final int REQUEST_CAMERA = 3;

    private static final int REQUEST_WRITE_PERMISSION = 1;

    /**
     * REQUEST_FIRST_LOGIN makes onActivityResult call loadUpdate whatever resultCode comes back.
     * REQUEST_PICK is handled only with RESULT_OK.
     */
    private static final int REQUEST_FIRST_LOGIN = 10;
    private static final int REQUEST_PICK = 101;

    //视频去水印
    public static final int VIDEO_CLEAR_WATER = 1;

    //视频编辑
    public static final int VIDEO_EDIT = 2;

    //视频水印
    public static final int VIDEO_EDIT_WATER = 0;

    private static final int REQUEST_TOTAL_PERMISSION = 3;

    /**
     * Created in findView from TTAdManagerHolder and used by loadListAd, so banner ads can only be
     * requested after findView has run.
     */
    private TTAdNative mTTAdNative;

    private PermissionHelper mPermission;

    private PermissionHelper mWriteReadPermission;

    private PermissionHelper mTotalPermission;

    private PermissionHelper mCameraPermission;

    LinearLayout dot_horizontal;

    /**
     * initDots sizes this to the adapter's page count, and onPageSelected indexes it by page
     * position. It must therefore be rebuilt whenever the adapter data changes, which
     * mAdsLoadedHandler does on every message 1.
     */
    private ImageView[] dotImageViews; //下面加载多个小圆点的容器

    private TextView tvNotify;

    /**
     * Holds the panel from the previous rotation. It is assigned only when the slide-in animation
     * ends, so a rotation that starts during the one-second animation still sees the older panel.
     */
    private View mLastInfoView;

    private ViewGroup mVgInfos;

    private HomeActionAdapter homeActionAdapter;

    private RecyclerView rv_action;

    private MiniPro mMiniPro;

    private ViewPager viewPager;

    private AdvertisementAdapter advertisementAdapter;

    private NativeExpressAD nativeExpressAD;

    /**
     * Counts VIPGet events that carried a non-VIP answer during this activity's life. Only the
     * first such event increases the persisted in_count.
     */
    private int first_in = 0;

    /**
     * Runs cache writes and background image downloads off the main thread, with at most five at
     * once. onDestroy lets its idle threads time out instead of shutting it down.
     */
    private ExecutorService pools = Executors.newFixedThreadPool(5);

    /**
     * Created while the activity is constructed on the main thread, so everything posted here, the
     * info rotation and the camera-result continuation, runs on the UI thread.
     */
    private Handler mMainHandler = new Handler();

    /**
     * Read only in onActivityResult for REQUEST_CAMERA; while it is null, a camera result does
     * nothing.
     */
    private Uri mCameraUri;

    /**
     * afterLoadBanners replaces this with the "home-1" page's list. The adapter sees the new list
     * only when mAdsLoadedHandler calls setData.
     */
    private List<BannerInfo> mBannerInfos = new ArrayList<>();

    /**
     * Delay in milliseconds between two automatic carousel steps, also used as the first delay
     * after each restart.
     */
    private final int INTERVAL = 15 * 1000;// 15秒

    @Override
    protected void setView() {
        setContentView(R.layout.c_activity_camera_main);

        ExtensionsKt.withImmersive(this);
        // The root content's fitsSystemWindows flag follows the same immersiveEnable() switch that
        // withImmersive uses on the line before.
        findViewById(R.id.clContent).setFitsSystemWindows(ExtensionsKt.immersiveEnable());
    }

    @Override
    protected void findView() {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getApplicationContext());

        mVgInfos = findViewById(R.id.flInfos);
        tvNotify = findViewById(R.id.tvNotify);

        rv_action = findViewById(R.id.rv_action);
        homeActionAdapter = new HomeActionAdapter();
        // Four columns, so the seven or eight entries built in init fill two rows.
        rv_action.setLayoutManager(new GridLayoutManager(this, 4));
        rv_action.setAdapter(homeActionAdapter);

        dot_horizontal = findViewById(R.id.dot_horizontal);
        // The listener is created here but attached to the pager only in setAutoChangeViewPager.
        // Until the first ad message arrives, swipes do not move the dots.
        mPageChangeListenerImpl = new PageChangeListenerImpl();

        viewPager = findViewById(R.id.viewpager);

        // The adapter is built with mAdsLoadedHandler and the three list fields as they stand at
        // this point.
        advertisementAdapter = new AdvertisementAdapter(mAdsLoadedHandler, nativeExpressADViews, mBannerInfos, views, this);
        viewPager.setAdapter(advertisementAdapter);
        viewPager.setCurrentItem(0);
        // While the pager is touched, it asks not to be intercepted; returning false leaves the
        // gesture to the pager itself. init later replaces this listener with one that makes the
        // request through the pager's parent.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
                                         @Override
                                         public boolean onTouch(View view, MotionEvent motionEvent) {
                                             viewPager.requestDisallowInterceptTouchEvent(true);
                                             return false;
                                         }
                                     }
        );
        // A signed-out user is sent to the login screen as soon as the views are found, with the
        // home screen left underneath.
        if (!UserManager.INSTANCE.isLogin()) {
            CameraLoginActivity.enter(mActivity);
        }
    }

    private void setVipShown() {
        View iv = findViewById(R.id.ivVipCircle);
        iv.setVisibility(View.VISIBLE);
        findViewById(R.id.flLoginVIP).setVisibility(View.VISIBLE);
    }

    ArrayList<NativeExpressADView> nativeExpressADViews = new ArrayList<>();

    ArrayList<View> views = new ArrayList<>();

    private List<TTNativeExpressAd> mData = new ArrayList<>();

    @Override
    protected void init() {
        // These replace the lists passed to the adapter in findView. The adapter sees the new ones
        // only when mAdsLoadedHandler calls setData. init relies on findView having already created
        // viewPager and homeActionAdapter.
        nativeExpressADViews = new ArrayList<>();
        mData = new ArrayList<>();
        mBannerInfos = new ArrayList<>();
        // Makes the request through the pager's parent so an enclosing view does not take the
        // gesture once it starts on the pager; returning false still lets the pager scroll.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
                                         @Override
                                         public boolean onTouch(View view, MotionEvent motionEvent) {
                                             view.getParent().requestDisallowInterceptTouchEvent(true);
                                             return false;
                                         }
                                     }
        );
        // The insertion order here defines the positions that gotoActivity switches on. Adding or
        // reordering an entry requires changing the matching case there.
        homeActionBeans.add(new HomeActionBean(getResources().getString(R.string.activity_camera_main_2), R.drawable.c_icon_198));
        homeActionBeans.add(new HomeActionBean(getResources().getString(R.string.activity_camera_main_3), R.drawable.c_icon_197));
        homeActionBeans.add(new HomeActionBean(getResources().getString(R.string.activity_camera_main_video_edit), R.drawable.ic_main_video_edit));
        homeActionBeans.add(new HomeActionBean(getResources().getString(R.string.activity_camera_main_clip_image), R.drawable.ic_main_clip_image));
        homeActionBeans.add(new HomeActionBean(getResources().getString(R.string.activity_camera_jgsaw_puzzle_video), R.drawable.ic_main_jigsaw_puzzle_video));
        // The link-clear entry is added only when the app language is "zh-CN". It makes the list 8
        // entries instead of 7 and shifts video-clear to position 6 and the last entry to position
        // 7.
        if(BaseApplication.getLanguage().contentEquals("zh-CN")) {
            homeActionBeans.add(new HomeActionBean(getResources().getString(R.string.activity_camera_main_link_clear), R.drawable.ic_main_link_clear_new));
        }
        homeActionBeans.add(new HomeActionBean(getResources().getString(R.string.activity_camera_main_video_clear), R.drawable.ic_main_video_clear));
        homeActionBeans.add(new HomeActionBean(getResources().getString(R.string.activity_camera_main_5), R.drawable.c_icon_192));
        homeActionAdapter.setListData(homeActionBeans);

        // Paired with the unregister in onDestroy. EventBus throws if the same subscriber object
        // is registered twice, so this must run once per instance.
        EventBus.getDefault().register(VIPNotify);
        mMiniPro = new MiniPro(this);

        PushManager.getInstance().initialize(this.getApplicationContext(), PushService.class);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), PushIntentService.class);

        // The camera button needs camera, microphone and both storage permissions together, and is
        // checked with request code 2. The button continues only through this helper's
        // afterPermission callback.
        mCameraPermission = new PermissionHelper(this, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE

        }, getString(R.string.main_activity_1), REQUEST_CAMERA_PERMISSION);

        mWriteReadPermission = new PermissionHelper(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE

        }, getString(R.string.main_activity_2), REQUEST_WRITE_PERMISSION);

        // This is the only helper built with a denial listener: refusing the storage permissions
        // here closes the home screen.
        mTotalPermission = new PermissionHelper(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE

        }, getString(R.string.main_activity_3), REQUEST_TOTAL_PERMISSION, new PermissionHelper.OnPermissionDeniedListener() {
            @Override
            public void onPermissionDenied() {
                finish();
            }
        });

        // More than seven entries means the link-clear item is present. Example: with 8 entries,
        // position 5 opens link-clear; with 7, position 5 opens video-clear.
        homeActionAdapter.setOnItemClickListener(new SimpleRecyclerAdapter.OnItemClickListener<HomeActionBean>() {
                                                     @Override
                                                     public void onItemClick(HomeActionBean data, int position) {
                                                         if (homeActionBeans.size() > 7) {
                                                             gotoActivity(true, position);
                                                         } else {
                                                             gotoActivity(false, position);
                                                         }

                                                     }
                                                 }
        );

        findViewById(R.id.ivCamera).setOnClickListener(new BanFastClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera flow: permission check, analytics event, FileHelper.init with false, then
                // openCamera, which also checks that a camera exists.
                mCameraPermission.checkPermissions(new PermissionHelper.AfterPermissionListener() {
                    @Override
                    public void afterPermission() {
                        TCAgent.onEvent(mActivity, "DATA_首页_打开相机_点击", "DATA_首页_打开相机_点击");
                        FileHelper.init(mActivity, false);
                        openCamera();
                    }
                });
            }
        }));

        findViewById(R.id.iv_weixin).setOnClickListener(new BanFastClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.enter(mActivity);
            }
        }));

        // Logged-in users go to CenterActivity with 3; signed-out users go to the login screen.
        findViewById(R.id.llLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.INSTANCE.isLogin()) {
                    CenterActivity.enter(mActivity, 3);
                } else {
                    CameraLoginActivity.enter(mActivity);
                }
            }
        });

        // Runs at startup. A grant initializes FileHelper with true, unlike the false passed
        // before each feature opens.
        mTotalPermission.checkPermissions(new PermissionHelper.AfterPermissionListener() {
            @Override
            public void afterPermission() {
                FileHelper.init(mActivity, true);
            }
        });

        final View vHint = findViewById(R.id.flHint);
        // A touch-down hides the hint and consumes the event. Other actions return false so they
        // are not swallowed.
        vHint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    vHint.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });
        // FirstHelper decides by the key "MainActivity_INFO_HINT": onFirst shows the hint overlay
        // and onOther hides it.
        FirstHelper.handle(this, "MainActivity_INFO_HINT", new FirstHelper.OnFirstListener() {
            @Override
            public void onFirst() {
                vHint.setVisibility(View.VISIBLE);
            }

            @Override
            public void onOther() {
                vHint.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Maps a grid position to a screen. The extended flag tells whether the link-clear entry sits
     * at position 5, which moves the entries after it down by one.
     */
    private void gotoActivity(boolean extended, int position) {
        switch (position) {
            case 0:
                // Every feature except link-clear and VIP calls FileHelper.init with false before
                // starting its activity.
                TCAgent.onEvent(mActivity, "DATA_首页_图片水印_点击", "DATA_首页_图片水印_点击");
                FileHelper.init(mActivity, false);
                AlbumActivity.enter(mActivity);
                break;
            case 1:
                TCAgent.onEvent(mActivity, "DATA_首页_视频水印_点击", "DATA_首页_视频水印_点击");
                FileHelper.init(mActivity, false);
                Intent intent2 = new Intent(mActivity, VideoActivity.class);
                // VideoActivity reads "edit_mode" to pick its mode: VIDEO_EDIT_WATER here,
                // VIDEO_EDIT for position 2 and VIDEO_CLEAR_WATER for video-clear.
                intent2.putExtra("edit_mode", VIDEO_EDIT_WATER);
                startActivity(intent2);
                break;
            case 2:
                FileHelper.init(mActivity, false);
                Intent intent3 = new Intent(mActivity, VideoActivity.class);
                intent3.putExtra("edit_mode", VIDEO_EDIT);
                startActivity(intent3);
                break;
            case 3:
                TCAgent.onEvent(mActivity, "DATA_首页_宫格切图_点击", "DATA_首页_宫格切图_点击");
                FileHelper.init(mActivity, false);
                AlbumActivity3.enter(mActivity);
                break;
            case 4:
                TCAgent.onEvent(mActivity, "DATA_首页_拼图拼视频_点击", "DATA_首页_拼图拼视频_点击");
                FileHelper.init(mActivity, false);
                VideoImageProcessingActivity.enter(mActivity);
                break;
            case 5:
                if (extended) { //链接去水印

                    // Link-clear requires a logged-in user; otherwise the login screen opens
                    // instead.
                    if (UserManager.INSTANCE.isLogin()) {
                        startActivity(new Intent(mActivity, ExtractVideoUrlActivity.class));
                    } else {
                        CameraLoginActivity.enter(mActivity);
                    }

                } else { //视频去水印
                    TCAgent.onEvent(mActivity, "DATA_首页_视频去水印", "DATA_首页_视频去水印_点击");
                    FileHelper.init(mActivity, false);
                    Intent intent = new Intent(mActivity, VideoActivity.class);
                    intent.putExtra("edit_mode", VIDEO_CLEAR_WATER);
                    startActivity(intent);
                }

                break;
            // Position 6 is video-clear when the link-clear entry is present, and the VIP screen
            // otherwise.
            case 6:
                if (extended) { //视频去水印
                    TCAgent.onEvent(mActivity, "DATA_首页_视频去水印", "DATA_首页_视频去水印_点击");
                    FileHelper.init(mActivity, false);
                    Intent intent = new Intent(mActivity, VideoActivity.class);
                    intent.putExtra("edit_mode", VIDEO_CLEAR_WATER);
                    startActivity(intent);
                } else {
                    VIPActivity.enter(mActivity, false);
                }

                break;
            // Only reachable with 8 entries, where the VIP screen is the last entry.
            case 7:
                VIPActivity.enter(mActivity, false);
                break;
        }
    }

    /**
     * Each run clears firstShow, shows the next three titles and reschedules itself. The chain
     * continues until onStop removes it.
     */
    private Runnable mShowInfosRunnable = new Runnable() {
        @Override
        public void run() {
            firstShow = false;
            showInfos();
            showInfosTimes();
        }
    };

    private void showInfosTimes() {
        // Example: the first onResume waits 2000 ms. After that first run firstShow stays false,
        // so every later run, including after a stop and resume, waits 10000 ms.
        int delayMillis = firstShow ? 2000 : 10000;
        // A resume while a run is still pending must not start a second rotation loop.
        mMainHandler.removeCallbacks(mShowInfosRunnable);
        mMainHandler.postDelayed(mShowInfosRunnable, delayMillis);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the rotation that onStop cancelled.
        showInfosTimes();

        // The carousel is made visible for signed-out users; nothing in this method hides it for
        // logged-in ones.
        if (!UserManager.INSTANCE.isLogin()) {
            viewPager.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        mMainHandler.removeCallbacks(mShowInfosRunnable);
    }

    //首次做登录时弹窗选择性别
    private void showSex() {
        // Opened from fastLogin's success callback when the server reports sex "0".
        final ViewGroup group = findViewById(R.id.flSex);
        group.setVisibility(View.VISIBLE);
        group.setAlpha(0F);
        // setListener(null) drops the hide-on-end listener that an earlier fade-out left on this
        // view's animator. Without it, a second showSex would set the overlay GONE as soon as the
        // fade-in ended.
        group.animate().alpha(1F).setInterpolator(new DecelerateInterpolator()).setListener(null).start();
        // Consuming every touch keeps the views beneath from reacting while the choice is open.
        group.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 消费掉事件
                return true;
            }
        });
        final View female = findViewById(R.id.llFemale);
        final View male = findViewById(R.id.llMale);
        // The two options are kept mutually exclusive through the views' selected flags, which the
        // confirm button reads back.
        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                female.setSelected(true);
                male.setSelected(false);
            }
        });
        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                female.setSelected(false);
                male.setSelected(true);
            }
        });
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With neither option selected, a toast is shown and the overlay stays open.
                if (!male.isSelected() && !female.isSelected()) {
                    MyToast.openN(mActivity, getString(R.string.main_activity_8));
                    return;
                }
                JsonRequestZip<BaseBean> zip = new JsonRequestZip<>(mActivity, new OnCallSnakeServiceListener<BaseJsonBean<BaseBean>>() {
                    @Override
                    public Call<BaseJsonBean<BaseBean>> callSnakeServiceListener(List<String> updateUrlList) {
                        // Sends "2" when female is selected and "1" otherwise, along with the
                        // stored token.
                        return NetApi.getApi().getBindSex(UserManager.INSTANCE.getToken(), female.isSelected() ? "2" : "1");
                    }
                }, new DefaultListener<BaseBean>() {
                    @Override
                    public void handleSuccessResult(String msg, BaseBean result) {
                        super.handleSuccessResult(msg, result);

                    }
                });
                HttpManager.getInstance().call(zip);
                // The overlay fades out right after the request is queued, without waiting for the
                // answer. GONE is set only when the fade ends.
                group.animate().alpha(0F).setInterpolator(new DecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        group.setVisibility(View.GONE);
                    }
                }).start();
            }
        });
    }

    /**
     * Refreshes the stored user's profile with the saved token and updates the name and avatar in
     * the header.
     */
    private void fastLogin() {
        JsonRequestZip<UserInfo> zip = new JsonRequestZip<>(this, new OnCallSnakeServiceListener<BaseJsonBean<UserInfo>>() {
            @Override
            public Call<BaseJsonBean<UserInfo>> callSnakeServiceListener(List<String> updateUrlList) {
                return NetApi.getApi().getUserInfo(UserManager.INSTANCE.getToken());
            }
        }, new DefaultGetListener<UserInfo>() {
            @Override
            public void handleSuccessResult(String msg, UserInfo result) {
                super.handleSuccessResult(msg, result);
                // Store the new profile before LoginHelper.loginDone and the header updates that
                // follow.
                UserInfo.TYPE = 0;
                UserManager.INSTANCE.setUserInfo(result);
                LoginHelper.loginDone(mActivity);

                TextView tvName = findViewById(R.id.tvName);
                tvName.setText(result.getNickname());

                // A failing avatar URI, for example Uri.parse throwing on null, is caught so the
                // name set above still shows.
                try {
                    SimpleDraweeView simpleDraweeView = findViewById(R.id.ivLogin);
                    simpleDraweeView.setImageURI(Uri.parse(result.getAvatar()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Sex "0" opens the sex picker. The update check runs in either case, and only
                // after a successful profile fetch.
                if ("0".equals(result.getSex())) {
                    showSex();
                }
                loadUpdate();

            }

            @Override
            public void handleErrorException(HttpManager.HttpManagerException e) {
                super.handleErrorException(e);
                Log.e("4444", "55999900" + "error");

                // On a transport error the user is told to log in again and is logged out; the
                // header is left as it was.
                Toast.makeText(getApplicationContext(), "获取用户信息失败，请重新登录", Toast.LENGTH_SHORT).show();
                UserManager.INSTANCE.logout();
            }

            @Override
            public void handleFailResult(String code, String msg, UserInfo result) {
                super.handleFailResult(code, msg, result);

                // On a server failure the user is logged out first. The name and avatar shown
                // afterward are read back from UserManager after that logout.
                UserManager.INSTANCE.logout();

                TextView tvName = findViewById(R.id.tvName);
                tvName.setText(UserManager.INSTANCE.getUserInfo().getNickname());

                try {
                    SimpleDraweeView simpleDraweeView = findViewById(R.id.ivLogin);
                    simpleDraweeView.setImageURI(UserManager.INSTANCE.getUserInfo().getAvatar());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        HttpManager.getInstance().call(zip);
    }

    //打开相机
    private void openCamera() {
        // A device with no camera of any kind gets a dialog instead of the camera screen.
        if (!hasCameraFeature()) {
            PermissionHelper.showMissingPermissionDialogStatic(this, getString(R.string.main_activity_9));
            return;
        }

        CameraActivity.enter(mActivity);
    }

    //检查设备是否有相机
    private boolean hasCameraFeature() {
        final PackageManager packageManager = getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    private void loadUpdate() {
        // The update check runs only when the package name equals this literal; for any other
        // package name it returns at once.
        if (!getPackageName().equals("com.syxjapp.www")) {
            return;
        }
        try {
            // The version code is sent as a string, so versionCode 42 becomes "42". The same
            // string is handed to UpdatePop.
            final String build = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode + "";
            JsonRequestZip<UpdateInfo> zip = new JsonRequestZip<>(this, new OnCallSnakeServiceListener<BaseJsonBean<UpdateInfo>>() {
                @Override
                public Call<BaseJsonBean<UpdateInfo>> callSnakeServiceListener(List<String> updateUrlList) {
                    return NetApi.getApi().getUpdate(build, "ANDROID");
                }
            }, new DefaultListener<UpdateInfo>() {
                @Override
                public void handleSuccessResult(String msg, UpdateInfo result) {
                    super.handleSuccessResult(msg, result);
                    UpdatePop.open(mActivity, build, result);
                }
            });
            HttpManager.getInstance().call(zip);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * List of info entries consumed three at a time by showInfosInternal. It is read and written
     * on the main thread and also written to cache from a pool thread.
     */
    private ListWrapper<CompleteInfo> mInfos;

    //这里是做切换动画,轮播
    private void showInfos() {
        // There are three cases. With no data, the cache is tried first, then the network. With
        // fewer than 3 entries, the network is forced. Otherwise the next three are shown at once.
        // Example: 2 entries left leads to a forced network reload.
        if (mInfos == null || mInfos.getData() == null) {
            Log.d("ShowInfo", "没有数据,去sd卡/网络初始化");
            loadInfos(false, new AfterLoadInfosListener() {
                @Override
                public void afterLoadInfos() {
                    showInfosInternal();
                }
            });
        } else if (mInfos.getData().size() < 3) {
            Log.d("ShowInfo", "数据不够,去网络重新获取");
            loadInfos(true, new AfterLoadInfosListener() {
                @Override
                public void afterLoadInfos() {
                    showInfosInternal();
                }
            });
        } else {
            Log.d("ShowInfo", "正常显示");
            showInfosInternal();
        }
    }

    private void showInfosInternal() {
        // Checked again because the load callbacks can deliver fewer than three entries or none.
        if (mInfos == null || mInfos.getData() == null || mInfos.getData().size() < 3) {
            Log.d("ShowInfo", "出错");
            return;
        }
        final View view = getLayoutInflater().inflate(R.layout.top_infos, null);
        // 123 dp is both the panel width and its starting X offset, so the panel starts exactly
        // its own width to the right and slides to 0 over 1000 ms.
        int translate = UiHelper.dp2px(this, 123);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(translate, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.bottomMargin = UiHelper.dp2px(this, 50);
        view.setLayoutParams(layoutParams);
        TextView tvInfo1 = view.findViewById(R.id.tvInfo1);
        tvInfo1.setText(mInfos.getData().get(0).getTitle());
        TextView tvInfo2 = view.findViewById(R.id.tvInfo2);
        tvInfo2.setText(mInfos.getData().get(1).getTitle());
        TextView tvInfo3 = view.findViewById(R.id.tvInfo3);
        tvInfo3.setText(mInfos.getData().get(2).getTitle());

        // The info container is hidden at the start of every rotation.
        mVgInfos.setVisibility(View.GONE);

        view.setTranslationX(translate);
        // Captured now because mLastInfoView is reassigned only when the new panel's animation
        // ends.
        final View lastView = mLastInfoView;
        view.animate().translationX(0F).setInterpolator(new DecelerateInterpolator()).setDuration(1000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mLastInfoView = view;
            }
        }).start();
        if (lastView != null) {
            // The previous panel fades to transparent and is removed from mVgInfos when the fade
            // ends.
            lastView.animate().alpha(0F).setInterpolator(new DecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mVgInfos.removeView(lastView);
                }
            });
        }

        // Three remove(0) calls drop the three titles just shown. Example: 99 entries leave 96;
        // after 33 rotations none remain and the next run forces a network reload.
        mInfos.getData().remove(0);
        mInfos.getData().remove(0);
        mInfos.getData().remove(0);
        // The shortened list is written back to the cache on the pool, so a later cache read
        // starts from the titles not yet shown.
        pools.execute(new Runnable() {
            @Override
            public void run() {
                FileHelper.writeInfos(mInfos);
                Log.d("ShowInfo", "数据重新写入sd卡,目前数量:" + mInfos.getData().size());
            }
        });
    }

    @Override
    protected void net() {
         // Banners, notice, ads and puzzle data are all requested only when ads are enabled.
         if (Global.INSTANCE.isAdEnable()) {
             getBannerInfo();
         }
    }

    private void loadNotify() {
        // A cached notice is shown immediately; a successful network answer replaces it and
        // refreshes the cache.
        final NotifyInfo cacheInfo = FileHelper.readNotify();
        if (cacheInfo != null) {
            setNotice(cacheInfo.getDesc());
        }
        JsonRequestZip<NotifyInfo> zip = new JsonRequestZip<>(this, new OnCallSnakeServiceListener<BaseJsonBean<NotifyInfo>>() {
            @Override
            public Call<BaseJsonBean<NotifyInfo>> callSnakeServiceListener(List<String> updateUrlList) {
                return NetApi.getApi().getNotify();
            }
        }, new DefaultGetListener<NotifyInfo>() {
            @Override
            public void handleSuccessResult(String msg, final NotifyInfo result) {
                super.handleSuccessResult(msg, result);
                setNotice(result.getDesc());
                pools.execute(new Runnable() {
                    @Override
                    public void run() {
                        FileHelper.writeNotify(result);
                    }
                });
            }
        });
        HttpManager.getInstance().call(zip);
    }

    /**
     * A marquee scrolls only while the TextView is selected, so setSelected(true) comes after the
     * text and ellipsize are set.
     */
    private void setNotice(String desc) {
        tvNotify.setText(desc);
        tvNotify.setEllipsize(TextUtils.TruncateAt.MARQUEE);//跑马灯显示
        tvNotify.setFocusable(true);//获取焦点
        tvNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VIPActivity.enter(mActivity, false);
            }
        });
        tvNotify.setVisibility(View.VISIBLE);
        tvNotify.setSelected(true);
    }

    /**
     * Called only after data has been set. A failed network load never calls it, so that rotation
     * shows nothing and the next run tries again.
     */
    interface AfterLoadInfosListener {
        void afterLoadInfos();
    }

    private void loadInfos(boolean forceOnLine, final AfterLoadInfosListener listener) {
        // A cached list is used only if it holds at least three entries; otherwise the network is
        // asked even when not forced.
        if (!forceOnLine) {
            final ListWrapper<CompleteInfo> cacheData = FileHelper.readInfos();
            if (cacheData != null && cacheData.getData() != null && cacheData.getData().size() >= 3) {
                mInfos = cacheData;
                if (listener != null) {
                    listener.afterLoadInfos();
                }
                return;
            }
        }

        final Map<String, String> map = new HashMap<>();
        // Asks for up to 99 entries, enough for 33 rotations of three. The token is added only for
        // logged-in users.
        map.put("size", "99");
        if (UserManager.INSTANCE.isLogin()) {
            map.put("token", UserManager.INSTANCE.getToken());
        }
        JsonRequestZip<ListWrapper<CompleteInfo>> zip = new JsonRequestZip<>(this, new OnCallSnakeServiceListener<BaseJsonBean<ListWrapper<CompleteInfo>>>() {
            @Override
            public Call<BaseJsonBean<ListWrapper<CompleteInfo>>> callSnakeServiceListener(List<String> updateUrlList) {
                return NetApi.getApi().getCompleteBanners(map);
            }
        }, new DefaultListener<ListWrapper<CompleteInfo>>() {
            @Override
            public void handleSuccessResult(String msg, final ListWrapper<CompleteInfo> result) {
                super.handleSuccessResult(msg, result);
                // The listener shows titles before the cache write is queued. The same result
                // object is then written by a pool thread.
                mInfos = result;
                if (listener != null) {
                    listener.afterLoadInfos();
                }
                pools.execute(new Runnable() {
                    @Override
                    public void run() {
                        FileHelper.writeInfos(result);
                    }
                });
            }
        });
        HttpManager.getInstance().call(zip);
    }

    /**
     * Expects at least three wrappers, because it reads result.get(0), get(1) and get(2) directly;
     * fewer make those calls throw IndexOutOfBoundsException inside the success callback.
     */
    private void afterLoadBanners(List<BannerWrapper> result) {
        for (BannerWrapper bannerWrapper : result) {
            // Of several "home-1" wrappers, the last one wins. With none, mBannerInfos keeps its
            // earlier list.
            if (bannerWrapper.getPage().contentEquals("home-1")) {
                mBannerInfos = new ArrayList<>();
                mBannerInfos = bannerWrapper.getBanner();
            }
        }

        LogUtils.loge("result.get(0).getBanner().SIZE" + result.get(0).getBanner().size());

        // Both ad loads are asynchronous, and each one sends message 1 to mAdsLoadedHandler when
        // its ads are ready.
        loadListAd();
        refreshAd();

        if (mBannerInfos != null && mBannerInfos.size() > 0) {
            // Keeps a persisted show counter per banner slot, keyed by index and stored alongside
            // the banner type last seen in that slot.
            for (int i = 0; i < mBannerInfos.size(); i++) {
                String bannerCurrentType = mBannerInfos.get(i).getType();
                String bannerOldType = SpUtils.getString(this, i + "_banner_type",
                        "0");
                SpUtils.put(this, i + "_banner_type",
                        mBannerInfos.get(i).getType());
                // A changed type resets the slot's count to 0, and the same type increments it.
                // Example: slot 0 stored type "2" with count 4, and a new "2" stores 5. A first
                // visit reads the default "0", so a current type "0" counts from 0 to 1.
                if(!bannerCurrentType.contentEquals(bannerOldType)) { //未查看过
                    SpUtils.put(this, i + "_banner_show_count", 0);
                } else {
                    int bannerCount = SpUtils.getInt(this, i + "_banner_show_count", 0);
                    SpUtils.put(this, i + "_banner_show_count", ++bannerCount);
                }
            }
        }

        final List<BannerInfo> infos = result.get(1).getBanner();
        final Map<String, BannerInfo> bannerInfoMap = new HashMap<>();
        for (BannerInfo info : infos) {
            bannerInfoMap.put(info.getId(), info);
        }

        // Only whether an "app-home" wrapper exists matters. The startup banner itself is taken
        // from index 2.
        BannerWrapper fatherWrapper = null;
        for (int i = 0; i < result.size(); i++) {
            if ("app-home".equals(result.get(i).getPage())) {
                fatherWrapper = result.get(i);
                break;
            }
        }

        if (fatherWrapper != null) {
            final List<BannerInfo> startInfos = result.get(2).getBanner();
            if (startInfos != null && startInfos.size() > 0) {
                // The first startup banner is noted and its thumbnail is prefetched into the
                // Fresco bitmap cache. A prefetch error is only printed.
                StartAdHelper.note(mActivity, startInfos.get(0));
                try {
                    ImageRequest request = ImageRequest.fromUri(startInfos.get(0).getThumb());
                    Fresco.getImagePipeline().prefetchToBitmapCache(request, getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Without startup banners, or without an "app-home" page, the stored startup ad is
                // cleared.
                StartAdHelper.clear(mActivity);
            }
        } else {
            StartAdHelper.clear(mActivity);
        }
    }

    /**
     * Caches the puzzle list for later screens; nothing is shown from here, and failures are left
     * to DefaultListener.
     */
    private void loadPuzzleForReady() {
        JsonRequestZip<List<PuzzleInfo>> zip = new JsonRequestZip<>(this, new OnCallSnakeServiceListener<BaseJsonBean<List<PuzzleInfo>>>() {
            @Override
            public Call<BaseJsonBean<List<PuzzleInfo>>> callSnakeServiceListener(List<String> updateUrlList) {
                return NetApi.getApi().getPuzzles();
            }
        }, new DefaultListener<List<PuzzleInfo>>() {
            @Override
            public void handleSuccessResult(String msg, final List<PuzzleInfo> result) {
                super.handleSuccessResult(msg, result);
                pools.execute(new Runnable() {
                    @Override
                    public void run() {
                        FileHelper.writePuzzles(result);
                    }
                });
            }
        });
        HttpManager.getInstance().call(zip);
    }

    private void loadPuzzleBgForReady() {
        JsonRequestZip<PuzzleBgInfo> zip = new JsonRequestZip<>(this, new OnCallSnakeServiceListener<BaseJsonBean<PuzzleBgInfo>>() {
            @Override
            public Call<BaseJsonBean<PuzzleBgInfo>> callSnakeServiceListener(List<String> updateUrlList) {
                return NetApi.getApi().getPuzzleBgs();
            }
        }, new DefaultListener<PuzzleBgInfo>() {
            @Override
            public void handleSuccessResult(String msg, final PuzzleBgInfo result) {
                super.handleSuccessResult(msg, result);
                // The background list is cached on the pool. The image downloads below are queued
                // separately, so they may finish in any order.
                pools.execute(new Runnable() {
                    @Override
                    public void run() {
                        FileHelper.writePuzzlesBg(result);
                    }
                });
                //下载背景图
                for (int i = 0; i < result.getBaseMap().size(); i++) {
                    // Each image not yet on disk gets its own pool task, so at most five downloads
                    // run at once alongside any other cache writes.
                    final PuzzleBgMapInfo info = result.getBaseMap().get(i);
                    if (!FileHelper.hasDownloadImage(info.getImage_url())) {
                        pools.execute(new Runnable() {
                            @Override
                            public void run() {
                                FileHelper.downloadImage(info.getImage_url());
                            }
                        });
                    }
                }
            }
        });
        HttpManager.getInstance().call(zip);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A logged-in user's profile is refreshed on every start, not only the first.
        if (UserManager.INSTANCE.isLogin()) {
            fastLogin();
        } else {
            TextView tvName = findViewById(R.id.tvName);
            tvName.setText(getString(R.string.main_activity_5));

            try {
                SimpleDraweeView simpleDraweeView = findViewById(R.id.ivLogin);
                // "res:/" plus a drawable id is Fresco's scheme for loading an app resource as the
                // default avatar.
                simpleDraweeView.setImageURI(Uri.parse("res:/" + R.drawable.c_icon_110));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The VIP badge and circle are hidden for signed-out users; setVipShown shows them
            // again.
            findViewById(R.id.flLoginVIP).setVisibility(View.GONE);
            findViewById(R.id.ivVipCircle).setVisibility(View.GONE);
        }
    }

    /**
     * Every helper receives every result, the login screen's phone-state helper too. Each was built
     * with a distinct request code (2, 1, 3 and 4)
     * so the results can be told apart.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mCameraPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mWriteReadPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mTotalPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (CameraLoginActivity.mPhoneInfoPermission != null) {
            CameraLoginActivity.mPhoneInfoPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled only for RESULT_OK with a known capture URI.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            if (mCameraUri == null) {
                return;
            }
            String tempCameraUri = mCameraUri.toString();
            // A file URI drops its "file:" prefix, five characters, to leave a plain path.
            if (tempCameraUri.startsWith("file:")) {
                tempCameraUri = tempCameraUri.substring(5);
            } else if (tempCameraUri.startsWith("content:")) {
                String localUri = "content://" + getPackageName() + ".fileprovider/external_files";
                int index = localUri.length();
                String rest = tempCameraUri.substring(index);
                tempCameraUri = Environment.getExternalStorageDirectory() + rest;
            }
            final String originPath = tempCameraUri;
            // Writes the screen-sized temp image on a separate thread, then returns to the main
            // thread through mMainHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String tempPath = FileHelper.createTemp();
                    // Scales the photo to the screen width and height into a new temp file. The
                    // returned flag chooses between an error toast and opening
                    // ImageHandlerActivity.
                    final boolean success = FileHelper.writeTempInThread(mActivity, originPath, UiHelper.getScreenWidth(mActivity), UiHelper.getScreenHeight(mActivity), tempPath);
                    final ArrayList<String> origins = new ArrayList<>();
                    origins.add(originPath);
                    final ArrayList<String> paths = new ArrayList<>();
                    paths.add(tempPath);

                    FragmentExtensionKt.showLoading(MainActivity.this);
                    // Posted to the main thread so the loading dialog is hidden, and the toast or
                    // activity start happens, on the UI thread.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            FragmentExtensionKt.hideLoading(MainActivity.this);
                            if (!success) {
                                MyToast.openN(mActivity, getString(R.string.main_activity_4));
                                return;
                            }
                            ImageHandlerActivity.enter(mActivity, origins, paths);
                        }
                    });
                }
            }).start();

        } else if (requestCode == REQUEST_FIRST_LOGIN) {
            // A return from the first-login screen starts the update check whatever the result.
            loadUpdate();
        } else if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
            // A successful pick hands the picked URI to gotoClipActivity.
            gotoClipActivity(data.getData());
        }
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // viewPager is set to null so the auto-scroll handler, which checks for null, stops
        // touching it after destruction.
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager = null;
        }
        // Removes the pending auto-scroll runnable and queued page-change messages.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Idle pool threads end instead of living on; answers that arrive later still run.
        ((ThreadPoolExecutor) pools).setKeepAliveTime(1, TimeUnit.SECONDS);
        ((ThreadPoolExecutor) pools).allowCoreThreadTimeOut(true);
        // Clears the static helper so later permission results no longer reach the login screen's
        // helper.
        CameraLoginActivity.mPhoneInfoPermission = null;
        EventBus.getDefault().unregister(VIPNotify);
        if (mMiniPro != null) {
            mMiniPro.onDestroy();
        }
    }

    @Override
    protected boolean isMainActivity() {
        return true;
    }

    @Override
    protected String getActivityName() {
        return "首页";
    }

    private void refreshAd() {
        try {
            // Requests five ads. Results come back through onADLoaded or onNoAD; a
            // NumberFormatException is only logged.
            nativeExpressAD = new NativeExpressAD(this, getMyADSize(), "YOUR_GDT_APP_ID", getPosId(), this);
            nativeExpressAD.loadAD(5);
        } catch (NumberFormatException e) {
            Log.w(TAG, "ad size invalid.");
        }
    }

    private ADSize getMyADSize() {
        // Full-width ads whose height follows their content.
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.e("MainActivity", "5555onADLoaded" + String.format("onNoADzcvsfbsg, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
        Log.e("MainActivity", String.format("onNoADzcvsfbsg, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    /**
     * Held as a field so the object unregistered in onDestroy is the same one registered in init.
     */
    private Object VIPNotify = new VIPNotifier();

    /**
     * EventBus subscriber delivered on the main thread, so it may change views directly.
     */
    public class VIPNotifier {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onVIPGet(VIPGet vipGet) {
            // A null vInfo shows the VIP badge just as a VIP answer does.
            if (vipGet.vInfo != null) {
                if (vipGet.vInfo.isVip()) {
                    setVipShown();
                } else {
                    // Only the first non-VIP event per activity instance counts a visit. Example:
                    // stored in_count 2 becomes 3, and the VIP screen opens with true.
                    if (first_in == 0) {
                        int inCount = SpUtils.getInt(MainActivity.this, "in_count", 0);
                        ++inCount;
                        SpUtils.put(MainActivity.this, "in_count", inCount);

                        // The VIP screen is offered on the third, sixth and ninth counted visits
                        // and never after that.
                        if (inCount == 3 || inCount == 6 || inCount == 9) {
                            VIPActivity.enter(MainActivity.this, true);
                        }
                    }

                    ++first_in;
                }
            } else {
                setVipShown();
            }
        }
    }

    /**
     * Event carrying the VIP info to VIPNotifier; its vInfo may be null.
     */
    public static class VIPGet {
        public VInfo vInfo;

        public VIPGet(VInfo vInfo) {
            this.vInfo = vInfo;
        }
    }

    private String getPosId() {
        return "YOUR_GDT_POS_ID";
    }

    private Handler mHandler;

    private Runnable mRunnable;

    private static final int SET_VIEWPAGER_ITEM = 9527;

    //主页导航数据集
    private List<HomeActionBean> homeActionBeans = new ArrayList<>();

    PageChangeListenerImpl mPageChangeListenerImpl;

    private boolean firstShow = true;

    /**
     * Because dispatchMessage is overridden without calling super, only messages with what == 1 do
     * anything, and Runnables posted to this handler would never run.
     */
    private Handler mAdsLoadedHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 1) {
                if (advertisementAdapter != null) {
                    // The adapter gets the lists currently held by the fields, which init,
                    // afterLoadBanners and onADLoaded may have replaced since the adapter was
                    // built.
                    advertisementAdapter.setData(nativeExpressADViews, mBannerInfos, views);
                }
                initDots();
                setAutoChangeViewPager();
            }

        }
    };

    /**
     * Rebuilds the page dots from the adapter count, with the first dot selected.
     */
    private void initDots() {
        dot_horizontal.removeAllViews();
        dotImageViews = new ImageView[advertisementAdapter.getCount()];
        // With zero or one page, no dots are drawn, though the array is still sized to the count.
        if (dotImageViews.length > 1) {
            for (int i = 0; i < dotImageViews.length; i++) {
                ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                        15, 15);
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(param);
                LinearLayout linearLayout = new LinearLayout(this);
                if (i == 0) {
                    imageView.setBackgroundResource(R.drawable.pageindicator_select);
                } else {
                    linearLayout.setPadding(20, 0, 0, 0);
                    imageView.setBackgroundResource(R.drawable.pageindicator_noselect);
                }

                dotImageViews[i] = imageView;
                linearLayout.addView(imageView);
                dot_horizontal.addView(linearLayout);
            }
        }
    }

    private class PageChangeListenerImpl implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            // Marks the dot at the selected position and resets every other dot to unselected.
            for (int i = 0; i < dotImageViews.length; i++) {
                dotImageViews[position].setBackgroundResource(R.drawable.pageindicator_select);
                if (position != i) {
                    dotImageViews[i].setBackgroundResource(R.drawable.pageindicator_noselect);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    private void setAutoChangeViewPager() {
        if (viewPager == null) {
            return;
        }

        // An earlier loop is dropped, so each message 1 leaves exactly one auto-scroll loop.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        //viewpager定时切换
        viewPager.setOnPageChangeListener(mPageChangeListenerImpl);
        // A new handler for each restart; the old handler's messages and runnable were cleared
        // above.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == SET_VIEWPAGER_ITEM) { // ViewPager 页码切换消息
                    if (viewPager != null && advertisementAdapter != null &&
                            advertisementAdapter.getCount() > 0) {
                        int currentItem = viewPager.getCurrentItem(); // 获取当前页数
                        int totalCount = viewPager.getAdapter().getCount(); // 总页数
                        // Example with 4 pages: item 2 advances to 3, while item 3 gives 3 + 1 < 4
                        // false and wraps to page 0 with animation.
                        if (currentItem + 1 < totalCount) {
                            viewPager.setCurrentItem(currentItem + 1, true);
                        } else {
                            viewPager.setCurrentItem(0, true); // 计数到最后一页时，回到第一页
                        }
                    }
                }
            }
        };

        // Each run sends one page-change message and then reschedules itself INTERVAL later.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                msg.what = SET_VIEWPAGER_ITEM;
                mHandler.sendMessage(msg);

                // Removing first keeps at most one pending copy of the runnable on this handler.
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(this, INTERVAL);
            }
        };
        mHandler.postDelayed(mRunnable, INTERVAL);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        LogUtils.loge("adList-------------" + list.size());
        // A fresh list each time. The adapter receives it through setData in mAdsLoadedHandler.
        nativeExpressADViews = new ArrayList<>();
        for (NativeExpressADView adView : list) {
            nativeExpressADViews.add(adView);
            // Each ad is rendered as it is added; render results only reach the logging callbacks
            // below.
            adView.render();
        }
        Message message = new Message();
        message.what = 1;
        // Sent without waiting for rendering, unlike the banner-ad path, which waits for every
        // render.
        mAdsLoadedHandler.sendMessage(message);
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.e("55555", "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.e("MainActivity", "onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.e("55555", "onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Log.e("MainActivity", "onADClicked" + nativeExpressADView.ext.get("clickUrl"));
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.e("MainActivity", "onADClosed");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.e("MainActivity", "onADLeftApplication");

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        Log.e("MainActivity", "onADOpenOverlay");

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        Log.e("MainActivity", "onADCloseOverlay");

    }

    private void loadListAd() {
        // Asks for three banner ads with deep-link support, at an accepted size of 365 by 200.
        AdSlot adSlot = new AdSlot.Builder().setCodeId("YOUR_TT_CODE_ID").setSupportDeepLink(true).setExpressViewAcceptedSize(365, 200).setAdCount(3).build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "load error : " + i + ", " + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty answer sends no message, so the carousel keeps its earlier
                // content.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                LogUtils.loge("ads---------------------------------------" + ads.size());
                MainActivity.this.bindAdListener(ads);
            }
        });

    }

    private void bindAdListener(final List<TTNativeExpressAd> ads) {
        // views is cleared at once, while the adapter keeps its earlier data until the next
        // setData.
        views.clear();
        // 已渲染成功的广告数
        final int[] index = {0};
        // The counter lives in a one-element array because the anonymous listeners cannot change a
        // plain local int.
        for (int j = 0; j < ads.size(); j++) {
            TTNativeExpressAd adItem = ads.get(j);

            adItem.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {

                }

                @Override
                public void onAdShow(View view, int i) {

                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {

                    // Message 1 is sent only when the success count equals the number of ads. If
                    // any render fails, this batch never sends it.
                    index[0] = index[0] + 1;
                    views.add(view);
                    if (index[0] == ads.size()) {
                        LogUtils.loge("onRenderSuccess()");
                        Message message = new Message();
                        message.what = 1;
                        mAdsLoadedHandler.sendMessage(message);
                    }
                }

                @Override
                public void onRenderFail(View view, String s, int i) {

                }
            });
            adItem.render();
        }

    }

    /**
     * Queues the notice, banner and two puzzle requests without waiting on one another, so their
     * answers may arrive in any order.
     */
    private void getBannerInfo() {
        loadNotify();
        JsonRequestZip<List<BannerWrapper>> zip = new JsonRequestZip<>(this, new OnCallSnakeServiceListener<BaseJsonBean<List<BannerWrapper>>>() {
            @Override
            public Call<BaseJsonBean<List<BannerWrapper>>> callSnakeServiceListener(List<String> updateUrlList) {
                return NetApi.getApi().getBanners(ActivityUtils.getAppCodeOrName(MainActivity.this));
            }
        }, new DefaultGetListener<List<BannerWrapper>>() {
            @Override
            public void handleSuccessResult(String msg, final List<BannerWrapper> result) {
                super.handleSuccessResult(msg, result);
                Log.e("TAG==", "size==" + result.size());
                afterLoadBanners(result);
                pools.execute(new Runnable() {
                    @Override
                    public void run() {
                        FileHelper.writeBanners(result);
                    }
                });
            }

            @Override
            public void handleErrorException(HttpManager.HttpManagerException e) {
                super.handleErrorException(e);
                Log.e("TAG==", "error==" + e.getMessage());
            }
        });
        // The loading popup follows only the banner request; the notice and puzzle requests run
        // without it.
        zip.registerLoadingController(new LoadingPopupListener(this));
        HttpManager.getInstance().call(zip);

        // The puzzle data is fetched in advance so later screens can read it from cache.
        loadPuzzleForReady();
        loadPuzzleBgForReady();
    }

    public void gotoClipActivity(Uri fromData) {
    }

}
