/*
 * Each test opens MainActivity through ServerTest.start and checks what it starts, shows, stores
 * or caches. Started intents, dialogs and permission requests are read through Robolectric
 * shadows. The server's private data tree is reached by reflection, so a test can reshape the
 * banners before launch. Main-looper time is moved on explicitly with idle, while waitUntil covers
 * results that arrive on request threads.
 */
package com.lanrilio.www;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lanrilio.www.api.NetApi;
import com.lanrilio.www.bean.BannerInfo;
import com.lanrilio.www.bean.CompleteInfo;
import com.lanrilio.www.bean.VInfo;
import com.lanrilio.www.helper.FileHelper;
import com.lanrilio.www.helper.StartAdHelper;
import com.lanrilio.www.model.UserManager;
import com.lanrilio.www.pop.UpdatePop;
import com.lanrilio.www.service.PushIntentService;
import com.lanrilio.www.service.PushService;
import com.lanrilio.www.util.SpUtils;
import com.lanrilio.www.videowatermark.ExtractVideoUrlActivity;
import com.libhttp.beauty.entities.ListWrapper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static com.lanrilio.www.TestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, launched as the launcher launches it, against the server stand-in. */
public class MainActivityTest extends ServerTest {

    /**
     * Each call builds a new activity, so a test that calls it twice also sees what a second
     * launch does.
     */
    private MainActivity home() {
        return start(MainActivity.class, new Intent(app, MainActivity.class)).get();
    }

    /**
     * Advances the main looper's fake clock, running every task due in that span, such as delayed
     * carousel posts.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so only
     * rows already bound can be clicked this way.
     */
    private static void click(RecyclerView rv, int position) {
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private String sp(String key) {
        return SpUtils.getString(app, key, null);
    }

    /**
     * getDeclaredField searches the runtime class only, so a field declared in a superclass would
     * throw NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Tests change this tree before home() to alter the banners the app is served.
     */
    private JsonObject serverData() throws Exception {
        return (JsonObject) field(server, "data");
    }

    /**
     * null means no start ad has been noted.
     */
    private String startAd() {
        return app.getSharedPreferences("start_ad", 0).getString("banner", null);
    }

    /**
     * Joins the titles into JSON by hand, so "a","b" gives {"data":[{"title":"a"},{"title":"b"}]}.
     * Titles must not contain quotes, since nothing is escaped.
     */
    private static ListWrapper<CompleteInfo> infos(String... titles) {
        String json = "{\"data\":[{\"title\":\"" + String.join("\"},{\"title\":\"", titles) + "\"}]}";
        return new Gson().fromJson(json, new TypeToken<ListWrapper<CompleteInfo>>() {
        }.getType());
    }

    /**
     * Gives the cached list as its size and first title, so four entries starting with a give "4
     * a". Returns null when no cache exists or it is empty.
     */
    private static String firstInfo() {
        ListWrapper<CompleteInfo> cache = FileHelper.readInfos();
        return cache == null || cache.getData().isEmpty() ? null
                : cache.getData().size() + " " + cache.getData().get(0).getTitle();
    }

    @Test
    public void launchShowsGuestHomeStartsPushAndSendsGuestToLogin() {
        // Phone state is denied at launch so the screen has to ask; the login screen may open only
        // after the grant result is delivered.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity a = home();
        assertTrue(Fresco.hasBeenInitialized());
        assertNull(next(CameraLoginActivity.class));
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(next(CameraLoginActivity.class));
        assertEquals(a.getString(R.string.main_activity_5), text(a, R.id.tvName));
        SimpleDraweeView avatar = a.findViewById(R.id.ivLogin);
        // A guest's avatar is the bundled default, identified through the resource URI in the
        // controller's string form.
        assertTrue(avatar.getController().toString().contains("res:/" + R.drawable.c_icon_110));
        assertEquals(View.GONE, a.findViewById(R.id.flLoginVIP).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ivVipCircle).getVisibility());
        // Services start in a fixed order: PushService first, then PushIntentService carrying a
        // clientid extra.
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent push = shadowOf(app).getNextStartedService();
        assertEquals(PushIntentService.class.getName(), push.getComponent().getClassName());
        assertNotNull(push.getStringExtra("clientid"));
    }

    @Test
    public void sevenActionsOpenTheirScreens() {
        RecyclerView rv = home().findViewById(R.id.rv_action);
        assertEquals(7, rv.getAdapter().getItemCount());
        // The seven actions map by position to these screens. modes holds each intent's edit_mode,
        // with -1 where none is sent, and no action sets auto.
        Class<?>[] screens = {AlbumActivity.class, VideoActivity.class, VideoActivity.class, AlbumActivity3.class,
                VideoImageProcessingActivity.class, VideoActivity.class, VIPActivity.class};
        int[] modes = {-1, MainActivity.VIDEO_EDIT_WATER, MainActivity.VIDEO_EDIT, -1, -1, MainActivity.VIDEO_CLEAR_WATER, -1};
        for (int i = 0; i < 7; i++) {
            click(rv, i);
            Intent intent = next(screens[i]);
            assertNotNull("position " + i, intent);
            assertEquals(modes[i], intent.getIntExtra("edit_mode", -1));
            assertFalse(intent.getBooleanExtra("auto", false));
        }
    }

    /**
     * Under zh-rCN an eighth action appears at position 5, pushing clear-watermark to 6 and VIP to
     * 7. The new action needs a login, and after logout the same tap goes to the login screen.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void zhCnAddsLinkActionAndShiftsTheRest() throws Exception {
        UserManager.INSTANCE.setUserInfo(signUp("13900000001"));
        RecyclerView rv = home().findViewById(R.id.rv_action);
        assertEquals(8, rv.getAdapter().getItemCount());
        click(rv, 5);
        assertNotNull(next(ExtractVideoUrlActivity.class));
        click(rv, 6);
        assertEquals(MainActivity.VIDEO_CLEAR_WATER, next(VideoActivity.class).getIntExtra("edit_mode", -1));
        click(rv, 7);
        assertFalse(next(VIPActivity.class).getBooleanExtra("auto", true));
        UserManager.INSTANCE.logout();
        click(rv, 5);
        assertNotNull(next(CameraLoginActivity.class));
    }

    @Test
    public void cameraButtonNeedsACamera() {
        MainActivity a = home();
        // The camera feature is switched off after launch, so the check happens at click time and
        // brings up a dialog instead of CameraActivity.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false);
        a.findViewById(R.id.ivCamera).performClick();
        assertNull(next(CameraActivity.class));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.main_activity_9), shadowOf(dialog).getMessage().toString());

        idle(1000);
        // With a camera present again, the same click opens CameraActivity.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        a.findViewById(R.id.ivCamera).performClick();
        assertNotNull(next(CameraActivity.class));
    }

    @Test
    public void headerOpensLoginOrCenterAndIconOpensAbout() throws Exception {
        MainActivity guest = home();
        // Clears the intents left from launch so next sees only what each click starts.
        shadowOf(app).clearNextStartedActivities();
        guest.findViewById(R.id.llLogin).performClick();
        assertNotNull(next(CameraLoginActivity.class));
        guest.findViewById(R.id.iv_weixin).performClick();
        assertNotNull(next(AboutActivity.class));

        UserManager.INSTANCE.setUserInfo(signUp("13900000002"));
        MainActivity user = home();
        user.findViewById(R.id.llLogin).performClick();
        // When signed in, the header opens CenterActivity with type 3 instead of the login screen.
        assertEquals(3, next(CenterActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void storageGrantedInitialisesFiles() throws Exception {
        // A file at the temp path must be gone after launch, showing that file setup runs once
        // storage is granted.
        File old = new File(FileHelper.createTemp());
        assertTrue(old.createNewFile());
        home();
        assertFalse(old.exists());
    }

    @Test
    public void storageDeniedFinishesHome() {
        // Denying both storage permissions does nothing at launch; only the denied result finishes
        // the screen and leaves a dialog showing.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity a = home();
        assertFalse(a.isFinishing());
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(a.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void hintShowsOnlyOnFirstRunUntilTouched() {
        // The hint shows on the first launch, disappears on the first touch down, and stays hidden
        // on the next launch, so the touch is remembered.
        View hint = home().findViewById(R.id.flHint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals(View.GONE, home().findViewById(R.id.flHint).getVisibility());
    }

    @Test
    public void infoTickerLoadsFromServerAndUsesThree() throws Exception {
        home();
        // Two seconds of looper time let the ticker start; the cache is then expected to hold the
        // server's nine entries.
        idle(2000);
        waitUntil(() -> "9 用户150****2284开通了VIP".equals(firstInfo()));
    }

    @Test
    public void infoTickerPrefersAFullCacheThenRefillsFromServer() throws Exception {
        // Four entries are preloaded. After 2 s the file holds only d, a single entry, so the
        // first three were taken from it and the remainder written back.
        FileHelper.writeInfos(infos("a", "b", "c", "d"));
        home();
        idle(2000);
        waitUntil(() -> "1 d".equals(firstInfo()));
        // one entry left in memory: the server is asked even though the cache is full again
        FileHelper.writeInfos(infos("w", "x", "y", "z"));
        // Entries written back at this point are replaced by the server's nine within 10 s.
        idle(10000);
        waitUntil(() -> "9 用户150****2284开通了VIP".equals(firstInfo()));
    }

    @Test
    public void homeDataShownCountedNotedAndCached() throws Exception {
        MainActivity a = home();
        TextView notice = a.findViewById(R.id.tvNotify);
        // The notice text comes from the server; tapping it opens VIPActivity with auto false.
        waitUntil(() -> "开通VIP，去除所有水印限制".contentEquals(notice.getText()));
        notice.performClick();
        assertFalse(next(VIPActivity.class).getBooleanExtra("auto", true));

        // Slot 0 records banner type 1 and slot 1 records type 2. A first-seen type starts its
        // count at 0, and the start ad noted is the banner with id 4.
        waitUntil(() -> "2".equals(sp("1_banner_type")));
        assertEquals("1", sp("0_banner_type"));
        assertEquals(0, SpUtils.getInt(app, "0_banner_show_count", -1));
        assertEquals("4", new Gson().fromJson(startAd(), BannerInfo.class).getId());
        // Three JSON caches are written under the external files dir, and both background images
        // named by the server are downloaded.
        File cache = new File(app.getExternalFilesDir(null), "cache");
        waitUntil(() -> new File(cache, "banners.json").exists() && new File(cache, "puzzles.json").exists()
                && new File(cache, "puzzle_bgs.json").exists());
        waitUntil(() -> FileHelper.hasDownloadImage(server.getBaseUrl() + "img/bg1.png")
                && FileHelper.hasDownloadImage(server.getBaseUrl() + "img/bg2.png"));
    }

    @Test
    public void bannerCountersResetOnNewTypeAndCountSameType() throws Exception {
        // Slot 0 held type 9, so the new type 1 resets its count to 0; slot 1 already held type 2,
        // so its count rises from 5 to 6.
        SpUtils.put(app, "0_banner_type", "9");
        SpUtils.put(app, "0_banner_show_count", 5);
        SpUtils.put(app, "1_banner_type", "2");
        SpUtils.put(app, "1_banner_show_count", 5);
        home();
        waitUntil(() -> "1".equals(sp("0_banner_type")));
        assertEquals(0, SpUtils.getInt(app, "0_banner_show_count", -1));
        assertEquals(6, SpUtils.getInt(app, "1_banner_show_count", -1));
    }

    @Test
    public void bannersComeFromTheHomeOnePageWhereverItStands() throws Exception {
        JsonArray banners = serverData().getAsJsonArray("banners");
        // set returns the value it replaces, so index 1 takes element 0 and index 0 takes the old
        // element 1.
        banners.set(0, banners.set(1, banners.get(0))); // app-home first, home-1 second
        home();
        waitUntil(() -> sp("0_banner_type") != null);
        // Slot 1 still records type 2 after the swap, so banners are matched by page rather than
        // by position.
        assertEquals("2", sp("1_banner_type"));
    }

    @Test
    public void startAdClearedWithoutAppHomePage() throws Exception {
        // The second banner's page no longer matches, so no banner sits on the app-home page and
        // the noted start ad must be cleared.
        serverData().getAsJsonArray("banners").get(1).getAsJsonObject().addProperty("page", "other");
        // A start ad is noted first so that its removal can be observed.
        StartAdHelper.note(app, new BannerInfo());
        assertNotNull(startAd());
        home();
        waitUntil(() -> sp("0_banner_type") != null);
        assertNull(startAd());
    }

    @Test
    public void carouselHoldsBannersAndAdsAndWraps() throws Exception {
        MainActivity a = home();
        ViewPager pager = a.findViewById(R.id.viewpager);
        ViewGroup dots = a.findViewById(R.id.dot_horizontal);
        // 2 banners + 5 GDT ads + 3 TT ads
        waitUntil(() -> pager.getAdapter().getCount() == 10 && dots.getChildCount() == 10);
        // Each 15 s of looper time advances one page, and from the last page, 9, it wraps back to
        // 0.
        assertEquals(0, pager.getCurrentItem());
        idle(15000);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(9);
        idle(15000);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void eachAdLoadLeavesOneAutoAdvanceLoopAndDestroyEndsIt() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = c.get().findViewById(R.id.viewpager);
        waitUntil(() -> pager.getAdapter().getCount() == 10);
        c.get().onADLoaded(new ArrayList<>()); // a third message 1: 2 banners + 3 TT ads
        idle(0);
        // After the reload the pager holds 5 pages, and 15 s later it has moved by exactly one
        // page, so only one advance loop is running.
        assertEquals(5, pager.getAdapter().getCount());
        idle(15000);
        assertEquals(1, pager.getCurrentItem());
        // Once the activity is destroyed, a further 15 s leaves no mRunnable queued on mHandler,
        // so the loop does not outlive the screen.
        c.pause().stop().destroy();
        idle(15000);
        assertFalse(((Handler) field(c.get(), "mHandler")).hasCallbacks((Runnable) field(c.get(), "mRunnable")));
    }

    @Test
    public void inCountOpensVipPageOnThirdSixthAndNinthLaunch() {
        VInfo nonVip = new VInfo();
        // Over ten launches the VIP page opens, with auto true, only on the 3rd, 6th and 9th.
        // VIPGet is posted twice per launch, and the second null check shows that two posts still
        // start the page at most once.
        for (int launch = 1; launch <= 10; launch++) {
            home();
            shadowOf(app).clearNextStartedActivities();
            EventBus.getDefault().post(new MainActivity.VIPGet(nonVip));
            EventBus.getDefault().post(new MainActivity.VIPGet(nonVip));
            Intent vip = next(VIPActivity.class);
            assertEquals("launch " + launch, Arrays.asList(3, 6, 9).contains(launch), vip != null);
            assertTrue(vip == null || vip.getBooleanExtra("auto", false));
            assertNull(next(VIPActivity.class));
        }
    }

    @Test
    public void updateCheckSkippedUnderThisPackageButPopWorks() throws Exception {
        MainActivity a = home();
        // loadUpdate is private, so it is called by reflection. 300 ms of real time plus 100 ms of
        // looper time leave room for a dialog, and none appears.
        Method loadUpdate = MainActivity.class.getDeclaredMethod("loadUpdate");
        loadUpdate.setAccessible(true);
        loadUpdate.invoke(a);
        Thread.sleep(300);
        idle(100);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Opening UpdatePop directly with the server's update data shows its message, and the
        // positive button starts a VIEW of the server's apk url.
        UpdatePop.open(a, "1", NetApi.getApi().getUpdate("1", "ANDROID").execute().body().getData());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复已知问题", shadowOf(dialog).getMessage().toString());
        shadowOf(app).clearNextStartedActivities();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(server.getBaseUrl() + "img/update.apk", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
