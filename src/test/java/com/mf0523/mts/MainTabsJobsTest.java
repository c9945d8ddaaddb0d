/*
 * Robolectric tests that drive MainActivity's five bottom tabs, the web tabs and their JavaScript
 * bridge, settings and the about pages, the update red dot, the activities fragment's list,
 * payment and banner, and the WeChat callback activity. Each test logs in a new user through
 * start, then finds tabs, list items and fragments by their shown text or tag. After each tap it
 * steps the main looper with idle so posted work has run before anything is asserted. Tests run in
 * name order, and setUp clears the static update offer and Alipay result so that a test sees an
 * offer or a payment only if it sets one.
 */
package com.mf0523.mts;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mf0523.mts.entity.ActivityEntity;
import com.mf0523.mts.entity.AdvertisementEntity;
import com.mf0523.mts.entity.PayOrderEntity;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.entity.db.RouteModel;
import com.mf0523.mts.support.APPGlobal;
import com.mf0523.mts.support.base.adapter.MTSAdapter;
import com.mf0523.mts.ui.activity.AboutUsActivity;
import com.mf0523.mts.ui.activity.LoginActivity;
import com.mf0523.mts.ui.activity.ModifyPasswordActivity;
import com.mf0523.mts.ui.activity.SettingActivity;
import com.mf0523.mts.ui.activity.web.LYJavaScriptInterface;
import com.mf0523.mts.ui.activity.web.X5WebViewActivity;
import com.mf0523.mts.ui.fragment.MainActivityFragment;
import com.mf0523.mts.wxapi.WXEntryActivity;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import cn.bingoogolapple.bgabanner.BGABanner;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import me.happy.easydb.SQLiteDB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main tabs, the web tabs and pages, settings, the activities screen and the WeChat callback.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainTabsJobsTest {

    /**
     * Fragment tags of the bottom tabs, in the same order as the tab labels, so index i pairs
     * label i with TAGS[i]; assertShown checks all five on every call.
     */
    private static final String[] TAGS = {"activity", "routes", "public", "userRoutes", "mine"};

    /**
     * The MainActivity of the current test; JUnit makes a new instance per test, so it stays null
     * in tests that only launch SettingActivity or WXEntryActivity.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Each test starts from freshServer; no offered upgrade keeps the settings red dot hidden,
        // and PayTask.paid false makes every Alipay attempt fail unless a test sets it.
        TestSupport.freshServer();
        Beta.upgradeInfo = null;
        PayTask.paid = false;
    }

    /** The ModuleTab fragments live once per process: removed here, the next test's MainActivity adds them again. */
    @After
    public void tearDown() {
        // Nothing to clean when the test never started MainActivity.
        if (main == null) return;
        FragmentTransaction t = main.getSupportFragmentManager().beginTransaction();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) t.remove(f);
        // Allowing state loss lets the removal go through even when the activity has already saved
        // its state.
        t.commitNowAllowingStateLoss();
    }

    @Test
    public void a_webTabsLoadTheirPagesAndPublishSuccessReturnsToTabZero() {
        // The a_ prefix makes this run first under name ordering; its second half calls tearDown
        // by hand so start can build a new MainActivity for another user.
        start("13900000801");
        WebView info = (WebView) frag("activity").getView();
        // The activity tab loads a fixed page, while the publish tab's URL is built from the
        // logged-in user's id, nickname and token.
        assertEquals("http://www.mts-app.example/luyao/dist/index.html#/", shadowOf(info).getLastLoadedUrl());
        assertTrue(info.getSettings().getJavaScriptEnabled());
        tap("发布");
        WebView publish = (WebView) frag("public").getView();
        assertEquals("https://www.mts-app.example/luyao/dist/index.html#/fabu?id=" + UserEntity.userId() + "&nickname="
                + UserEntity.userNickName() + "&token=" + UserEntity.userToken(), shadowOf(publish).getLastLoadedUrl());
        assertTrue(publish.getSettings().getJavaScriptEnabled());
        ((LYJavaScriptInterface) shadowOf(publish).getJavascriptInterface("android")).publicSuccess();
        idle();
        assertShown("activity");

        tearDown();
        start("13900000811");
        tap("发布");
        // The second user's token ends the URL, so the publish page is built for the current user
        // rather than kept from the first login.
        assertTrue(shadowOf((WebView) frag("public").getView()).getLastLoadedUrl().endsWith("&token=" + UserEntity.userToken()));
        // A database named after the user's mobile number exists, one per logged-in user.
        assertTrue(main.getDatabasePath("13900000811-mts.db").exists());
    }

    @Test
    public void mainTabsSwitchFragmentsAndBackGoesHome() {
        start("13900000802");
        // A new user starts with the app database created and no saved route templates.
        assertTrue(main.getDatabasePath(APPGlobal.APPDB.dbName()).exists());
        assertTrue(SQLiteDB.getInstance().queryList(RouteModel.class).isEmpty());
        List<String> labels = Arrays.asList("活动", "路遥", "发布", "我的路遥", "我");
        assertEquals(labels, TestSupport.texts(main.findViewById(R.id.main_bottom_tabs)));
        assertShown("activity");
        // Walks the tabs from 我 down to 活动; e.g. i = 4 taps 我 and expects "mine" visible while the
        // other four are hidden or not yet added.
        for (int i = 4; i >= 0; i--) {
            tap(labels.get(i));
            assertShown(TAGS[i]);
        }
        // Tapping the tab that is already shown, twice, must keep the same fragment instance and
        // leave it visible.
        Fragment routes = frag("routes");
        tap("路遥");
        tap("路遥");
        assertSame(routes, frag("routes"));
        assertShown("routes");

        // A full back press (down then up) starts the home screen instead of finishing the
        // activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    @Test
    public void aboutUsRowsOpenTheirPagesInTheWebScreen() {
        SettingActivity settings = settings("13900000803");
        settings.findViewById(R.id.about_us).performClick();
        AboutUsActivity about = TestSupport.next(settings, AboutUsActivity.class);
        assertTrue(TestSupport.texts(about.findViewById(R.id.title)).contains("关于我们"));
        // rows and urls are parallel arrays: row i must open urls[i]; feed_back goes to an outside
        // form page.
        int[] rows = {R.id.user, R.id.carpool, R.id.insurance, R.id.feed_back};
        String[] urls = {"http://app.example/1.html", "http://app.example/rule/2.html", "http://app.example/rule/4.html",
                "http://cn.mikecrm.com/nsDxlX0"};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            // Each row opens a new X5WebViewActivity, taken from about's started activities, so
            // rows are clicked and checked one at a time.
            X5WebViewActivity web = TestSupport.next(about, X5WebViewActivity.class);
            WebView view = web.findViewById(R.id.web_view);
            assertEquals(urls[i], shadowOf(view).getLastLoadedUrl());
            assertTrue(view.getSettings().getJavaScriptEnabled());
            assertEquals("路遥", title(web));
            // The back arrow finishes the web screen, leaving the about screen for the next row.
            web.findViewById(R.id.iv_back).performClick();
            assertTrue(web.isFinishing());
        }
    }

    @Test
    public void settingsOpenPasswordChangeAndLogout() {
        SettingActivity settings = settings("13900000804");
        assertEquals("设置", title(settings));
        // With no upgrade offered (cleared in setUp) the red dot stays hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.red_point).getVisibility());
        settings.findViewById(R.id.modify_password).performClick();
        TestSupport.next(settings, ModifyPasswordActivity.class);

        settings.findViewById(R.id.login_out).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定退出登录？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Cancelling the logout dialog closes it and keeps the user logged in.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("13900000804", UserEntity.userPhone());

        settings.findViewById(R.id.login_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.next(settings, LoginActivity.class);
        assertEquals("", UserEntity.userToken());
    }

    @Test
    public void updateRedDotOnlyForAHigherVersionCode() {
        // null offers nothing; 2, 3 and 4 sit below, at and above the threshold, and the test
        // expects the dot only for 4, i.e. only for a code above 3.
        Integer[] offered = {null, 2, 3, 4};
        for (Integer code : offered) {
            if (code == null) Beta.upgradeInfo = null;
            else (Beta.upgradeInfo = new UpgradeInfo()).versionCode = code;
            // Each offer gets a newly launched SettingActivity, so the dot is read from a screen
            // created after the offer was set.
            SettingActivity settings = TestSupport.launch(SettingActivity.class, new Intent());
            assertEquals("code " + code, code != null && code > 3 ? View.VISIBLE : View.GONE,
                    settings.findViewById(R.id.red_point).getVisibility());
        }
    }

    @Test
    public void activitiesScreenStaysUpEmptyAndItsTapsPayOrOpenPages() throws Exception {
        MainActivityFragment screen = activities("13900000805");
        // With no data the screen stays added and visible, its list empty and its banner pager
        // holding no pages.
        assertTrue(screen.isAdded() && screen.isVisible());
        assertEquals(0, adapter(screen).getItemCount());
        assertEquals(0, ((android.support.v4.view.ViewPager) banner(screen).getChildAt(0)).getAdapter().getCount());

        // Items are put straight into the list adapter; only activityId 3 leads to payment, even
        // though it also has a link, while the other opens its link.
        showActivities(screen, "{\"activityId\":3,\"desc\":\"报名抽奖\",\"linkUrl\":\"http://app.example/act/3.html\"}",
                "{\"activityId\":5,\"desc\":\"春季出游\",\"linkUrl\":\"http://app.example/act/5.html\"}");
        tapItem(screen, "春季出游");
        X5WebViewActivity web = TestSupport.next(main, X5WebViewActivity.class);
        assertEquals("活动详情", title(web));
        assertEquals("http://app.example/act/5.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        tapItem(screen, "报名抽奖");
        // PayTask.paid is false here, so the payment fails, no page opens, and the server keeps
        // the order with result code 40004 and payment way 1.
        TestSupport.waitForToast("支付失败");
        assertNull(shadowOf(main).getNextStartedActivity());
        JsonObject order = TestSupport.post("api/trade/orderQuery", "token", UserEntity.userToken(), "orderNo", orderNo(screen))
                .getAsJsonObject("data");
        assertEquals("40004", order.getAsJsonObject("payResult").get("code").getAsString());
        assertEquals(1, order.getAsJsonObject("payment").get("way").getAsInt());
    }

    @Test
    public void activityPaymentCountsOnlyWhenTheServerConfirmsAndLinklessTapsDoNothing() throws Exception {
        // activityId 7 has no link and is not the paying item, so tapping it starts nothing.
        final MainActivityFragment screen = activities("13900000806");
        showActivities(screen, "{\"activityId\":3,\"desc\":\"报名抽奖\"}", "{\"activityId\":7,\"desc\":\"敬请期待\"}");
        tapItem(screen, "敬请期待");
        assertNull(shadowOf(main).getNextStartedActivity());

        // Alipay answers 9000 but the server has no notification: the check stays silent.
        PayTask.paid = true;
        // Clearing earlier toasts makes the zero count below apply to this tap alone.
        ShadowToast.reset();
        tapItem(screen, "报名抽奖");
        // Done when the latest dialog is a ProgressDialog that carries the verifying message and
        // has closed, meaning the payment check has finished.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof ProgressDialog && !d.isShowing()
                        && "正在验证支付结果".equals(shadowOf((ProgressDialog) d).getMessage().toString());
            }
        });
        assertEquals(0, ShadowToast.shownToastCount());

        // Alipay's notification reaches the server before the app asks (the main looper is stepped only
        // until the order exists, so Alipay's answer waits in the queue): 充值成功.
        String before = orderNo(screen);
        item(screen, "报名抽奖").performClick();
        // The wait is capped at 10 seconds; when the looper is idle it sleeps 10 ms so background
        // work can answer.
        long end = System.currentTimeMillis() + 10000;
        while (orderNo(screen).equals(before) && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Marks the new order paid on the server before the queued Alipay answer is handled, so
        // the check then finds it paid.
        TestSupport.alipayPaid(orderNo(screen));
        TestSupport.waitForToast("充值成功");

        // Banner items open their link as an activity page; one without a link opens nothing.
        List<AdvertisementEntity.ListBean> ads = Arrays.asList(new Gson().fromJson(
                "[{\"linkUrl\":\"http://app.example/ad/1.html\"},{}]", AdvertisementEntity.ListBean[].class));
        // The first banner item has a link, the second is an empty object without one.
        banner(screen).setData(ads, null);
        idle();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) banner(screen).getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Banner links open the web screen as type 1 with the link in intent_web_url.
        assertEquals(1, page.getIntExtra("intent_into_web_type", 0));
        assertEquals("http://app.example/ad/1.html", page.getStringExtra("intent_web_url"));
        // Jumps to page 1 without animation and runs the looper so its page view exists before the
        // click.
        pager.setCurrentItem(1, false);
        idle();
        pager.getChildAt(1).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void weChatCallbackIsDeclaredAndFinishesAtOnce() throws Exception {
        Intent intent = new Intent().setClassName("com.mf0523.mts", "com.mf0523.mts.wxapi.WXEntryActivity");
        // The manifest must declare the callback activity exported so it can be started from
        // outside the app.
        assertTrue(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0).exported);
        // Launched, it is already finishing.
        assertTrue(TestSupport.launch(WXEntryActivity.class, intent).isFinishing());
    }

    // ---- helpers ----

    private void start(String mobile) {
        // Logs in a user with false as the second argument (the same as the passengers in the ride
        // tests) and starts the app as that user.
        TestSupport.loggedInUser(mobile, false);
        main = TestSupport.startApp();
    }

    /** From the start through 我 → 设置. */
    private SettingActivity settings(String mobile) {
        start(mobile);
        tap("我");
        main.findViewById(R.id.mine_setting).performClick();
        return TestSupport.next(main, SettingActivity.class);
    }

    /** The activities screen, started by newInstance() in MainActivity's content; its static files can't be reached. */
    private MainActivityFragment activities(String mobile) throws Exception {
        start(mobile);
        // Adds the fragment over the hidden activity tab with its own tag "acts"; then 25 rounds
        // of idle and a 20 ms sleep, about half a second, give its startup work time to finish.
        MainActivityFragment screen = MainActivityFragment.newInstance();
        main.getSupportFragmentManager().beginTransaction().hide(frag("activity"))
                .add(R.id.fragment_content, screen, "acts").commitNow();
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
        }
        return screen;
    }

    private void showActivities(MainActivityFragment screen, String... items) {
        ActivityEntity.ListBean[] beans = new ActivityEntity.ListBean[items.length];
        for (int i = 0; i < items.length; i++) beans[i] = new Gson().fromJson(items[i], ActivityEntity.ListBean.class);
        // Replaces the adapter's data and runs the looper so the rows are laid out before lookups.
        adapter(screen).setDatas(Arrays.asList(beans));
        idle();
    }

    @SuppressWarnings("unchecked")
    private static MTSAdapter<ActivityEntity.ListBean> adapter(MainActivityFragment screen) {
        // Picks the RecyclerView whose adapter is an MTSAdapter, not some other list on the
        // screen.
        RecyclerView list = find(screen.getView(), RecyclerView.class, MTSAdapter.class);
        return (MTSAdapter<ActivityEntity.ListBean>) list.getAdapter();
    }

    private static BGABanner banner(MainActivityFragment screen) {
        return find(screen.getView(), BGABanner.class, null);
    }

    /** The first view of the class under root (for lists: the one holding an adapter of that class). */
    private static <T extends View> T find(View root, Class<T> cls, Class<?> adapterCls) {
        // Depth-first, parent before children; the RecyclerView cast runs only when an adapter
        // class is asked for, i.e. for list lookups.
        if (cls.isInstance(root) && (adapterCls == null || adapterCls.isInstance(((RecyclerView) root).getAdapter())))
            return cls.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls, adapterCls);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View item(MainActivityFragment screen, String desc) {
        // An item is the parent of the TextView showing its desc; the test fails at once if no
        // such text is shown.
        View text = textView(screen.getView(), desc);
        if (text == null) fail("no item " + desc);
        return (View) text.getParent();
    }

    private static void tapItem(MainActivityFragment screen, String desc) {
        item(screen, desc).performClick();
        idle();
    }

    private static View textView(View root, String text) {
        // Exact match of the whole text, searched depth-first; the first match wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The order the screen made last, as it keeps it for the payment check. */
    private static String orderNo(MainActivityFragment screen) throws Exception {
        // Reads the fragment's private mOrder field by reflection.
        Field field = MainActivityFragment.class.getDeclaredField("mOrder");
        field.setAccessible(true);
        PayOrderEntity order = (PayOrderEntity) field.get(screen);
        // No order yet gives "", so a comparison against the last number still works before the
        // first payment.
        return order == null ? "" : order.getPayment().getOrderNo();
    }

    private void tap(String label) {
        // Searches only the bottom tab bar, so equal text elsewhere on screen is never tapped.
        View tab = textView(main.findViewById(R.id.main_bottom_tabs), label);
        if (tab == null) fail("no tab " + label);
        tab.performClick();
        idle();
    }

    private Fragment frag(String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The tab's fragment is shown and every other tab's fragment is hidden or not yet added. */
    private void assertShown(String tag) {
        for (String t : TAGS) {
            Fragment f = frag(t);
            // The asked tab must be added and visible; any other tab passes if it is hidden or was
            // never added.
            if (t.equals(tag)) assertTrue(t, f != null && f.isVisible());
            else assertTrue(t, f == null || f.isHidden());
        }
    }

    private static String title(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    private static void idle() {
        // Runs the tasks that are due on the main looper now; delayed tasks are not run.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
