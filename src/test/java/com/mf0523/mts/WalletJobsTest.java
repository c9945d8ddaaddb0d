/*
 * Drives the Mine tab and the wallet screens under Robolectric against a freshly reset ApiServer,
 * each test with its own mobile number. Accounts, balances, bound accounts and paid orders are set
 * up straight through the HTTP API. The screens are tapped and their toasts, texts and lists
 * awaited through TestSupport. A payment succeeds only when the static PayTask.paid flag is set
 * and an alipayNotify post marks its order paid; the order number is read from the server's
 * private order list by reflection. Every MainActivity is recorded so tearDown can destroy it
 * before the next one is built.
 */
package com.mf0523.mts;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonObject;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.server.ApiServer;
import com.mf0523.mts.ui.activity.AccountDetailsActivity;
import com.mf0523.mts.ui.activity.DriverCertificationActivity;
import com.mf0523.mts.ui.activity.RechargeActivity;
import com.mf0523.mts.ui.activity.RouteReleaseActivity;
import com.mf0523.mts.ui.activity.SettingActivity;
import com.mf0523.mts.ui.activity.UserInfoActivity;
import com.mf0523.mts.ui.activity.UserWalletActivity;
import com.mf0523.mts.ui.activity.WithdrawalsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.test.platform.app.InstrumentationRegistry;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import static com.mf0523.mts.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab, the wallet, account details, recharge, binding and withdrawal, driver certification. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * Base64 text that image() decodes into each new .png temp file used as an avatar or document
     * photo.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";

    /**
     * Every MainActivity built by tab(), kept so tearDown can destroy each of them.
     */
    private final List<Activity> mains = new ArrayList<>();
    /**
     * Controller of the wallet opened last by wallet(); tests pause and resume it to make the
     * wallet show a balance changed since it was opened.
     */
    private ActivityController<UserWalletActivity> walletCtl;

    @Before
    public void setUp() {
        // The server's data is wiped before each test, so no account, balance or order from an
        // earlier test is seen.
        freshServer();
    }

    /** The tabs' fragments live once per process: the next MainActivity may only take them once this one is gone. */
    @After
    public void tearDown() {
        // The flag is static and outlives the test, so it goes back to false here or the next
        // test's payments would succeed.
        PayTask.paid = false;
        for (Activity a : mains) InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
        mains.clear();
    }

    // ---- jobs ----

    @Test
    public void mineTabShowsTheUserAndItsRowsOpenTheirScreens() throws Exception {
        // The stored login made here is what startApp's splash relies on to reach MainActivity.
        UserEntity u = loggedInUser("13700000001", false);
        post("api/user/updateInfo", "token", u.getToken(), "nickname", "小明", "sign", "一路同行", "headImg", image().getPath());
        final MainActivity main = tab(4);
        // The avatar is loaded asynchronously, so the texts are read only once Glide has put its
        // drawable in place.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) main.findViewById(R.id.mine_avatar)).getDrawable() instanceof GlideDrawable;
            }
        });
        assertEquals("小明", text(main, R.id.nick_name));
        assertEquals("一路同行", text(main, R.id.mine_signature));
        // A user who is not a driver and has no bound account shows these default statuses.
        assertEquals("未认证", text(main, R.id.mine_driver_status));
        assertEquals("未绑定", text(main, R.id.mine_bind_status));
        assertStarts(main, R.id.header, UserInfoActivity.class);
        assertStarts(main, R.id.mine_wallet, UserWalletActivity.class);
        assertStarts(main, R.id.mine_driver, DriverCertificationActivity.class);
        assertStarts(main, R.id.mine_setting, SettingActivity.class);
    }

    @Test
    public void walletShowsTheBalanceAndDetailsLoadTenAPage() {
        UserEntity u = loggedInUser("13700000002", false);
        // Eleven charges of 1000 cents plus one of 1345 give 12345 cents, shown as 123.45, and
        // twelve detail rows.
        for (int i = 0; i < 11; i++) charge(u, 1000);
        charge(u, 1345);
        UserWalletActivity wallet = wallet();
        waitForText(wallet, R.id.money, "123.45");
        // A user who is not a driver gets no withdrawal button.
        assertEquals(View.INVISIBLE, wallet.findViewById(R.id.withdrawals).getVisibility());
        click(wallet.findViewById(R.id.detail));
        AccountDetailsActivity details = next(wallet, AccountDetailsActivity.class);
        final RecyclerView list = details.findViewById(R.id.recycle_view);
        waitForItems(list, 10);
        List<String> first = texts(list.getChildAt(0));
        // The first row is the newest charge, 1345 cents shown as 13.45元; index 1 is skipped.
        assertEquals(Arrays.asList("充值", "13.45元", "支付宝"), Arrays.asList(first.get(0), first.get(2), first.get(3)));
        // Reaching the tenth row loads the second page, which brings the last two of the twelve
        // rows.
        list.smoothScrollToPosition(9);
        waitForItems(list, 12);
        list.smoothScrollToPosition(11);
        settle();
        // After the short second page, scrolling to the last row must leave the page counter at 1.
        assertEquals(1, details.getPage());

        // Ten more charges give 22 rows; the pull from the top must reset the list to the first
        // 10, and one more page fills it to 20.
        for (int i = 0; i < 10; i++) charge(u, 1000);
        list.scrollToPosition(0);
        settle();
        pull(list);
        waitForItems(list, 10);
        list.smoothScrollToPosition(9);
        waitForItems(list, 20);
    }

    @Test
    public void rechargeUnpaidFails() {
        UserEntity u = loggedInUser("13700000003", false);
        RechargeActivity recharge = recharge();
        assertEquals(Arrays.asList("充值", "充值金额", "请输入充值金额（元，整数）", "支付方式", "支付宝", "微信", "充值"),
                texts(recharge.findViewById(android.R.id.content)).subList(1, 8));
        ((TextView) recharge.findViewById(R.id.money)).setText("100");
        click(recharge.findViewById(R.id.submit));
        waitForToast("支付失败");
        assertEquals(0, info(u).get("balance").getAsLong());
    }

    @Test
    public void paidRechargeRaisesTheBalanceAndIsListed() {
        UserEntity u = loggedInUser("13700000004", false);
        RechargeActivity recharge = recharge();
        PayTask.paid = true;
        ((TextView) recharge.findViewById(R.id.money)).setText("100");
        // The order count is taken before submitting, so newOrderNo can pick the order this
        // recharge creates.
        int orders = orders().size();
        // performClick without settle leaves the main looper alone, so the app handles its replies
        // only in waitForToast, after alipayPaid has marked the order paid.
        recharge.findViewById(R.id.submit).performClick();
        alipayPaid(newOrderNo(orders));
        waitForToast("充值成功");
        assertTrue(recharge.isFinishing());
        // 100 yuan entered is stored as 10000 cents.
        assertEquals(10000, info(u).get("balance").getAsLong());
        // Pausing and resuming the kept wallet must make it show the new balance.
        UserWalletActivity wallet = walletCtl.pause().resume().get();
        waitForText(wallet, R.id.money, "100.00");
        click(wallet.findViewById(R.id.detail));
        RecyclerView list = next(wallet, AccountDetailsActivity.class).findViewById(R.id.recycle_view);
        waitForItems(list, 1);
        assertTrue(texts(list.getChildAt(0)).containsAll(Arrays.asList("充值", "100.00元", "支付宝")));
    }

    @Test
    public void bindFromMineTabUnpaidFails() {
        UserEntity u = loggedInUser("13700000005", false);
        MainActivity main = tab(4);
        click(main.findViewById(R.id.mine_bind));
        AlertDialog dialog = bindDialog();
        // PayTask.paid is still false, so the bind payment fails and the account stays unbound.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("支付失败");
        assertFalse(info(u).get("bindAli").getAsBoolean());
    }

    @Test
    public void paidBindFromWalletBindsTheAccount() {
        UserEntity u = loggedInUser("13700000006", true);
        UserWalletActivity wallet = wallet();
        // As a driver the user sees the withdrawal button; with no bound account it shows the bind
        // dialog instead of opening WithdrawalsActivity.
        click(wallet.findViewById(R.id.withdrawals));
        AlertDialog dialog = bindDialog();
        PayTask.paid = true;
        // The bind order already exists once the dialog shows, so the last order in the list is
        // the one paid here.
        alipayPaid(newOrderNo(orders().size() - 1));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("绑定成功");
        assertTrue(info(u).get("bindAli").getAsBoolean());
        // After binding, the wallet stays put rather than going on to the withdrawal screen.
        assertNull(shadowOf(wallet).getNextStartedActivity());
    }

    @Test
    public void boundDriverWithdraws() {
        // 10000 cents shows as 可用余额100.00元; withdrawing 30 leaves 7000 cents, shown as 70.00.
        UserEntity u = boundDriver("13700000007", 10000);
        UserWalletActivity wallet = wallet();
        click(wallet.findViewById(R.id.withdrawals));
        WithdrawalsActivity w = next(wallet, WithdrawalsActivity.class);
        assertEquals("可用余额100.00元", text(w, R.id.user_money));
        ((TextView) w.findViewById(R.id.money)).setText("30");
        click(w.findViewById(R.id.submit));
        waitForToast("提现申请提交成功！");
        assertTrue(w.isFinishing());
        assertEquals(7000, info(u).get("balance").getAsLong());
        waitForText(walletCtl.pause().resume().get(), R.id.money, "70.00");
    }

    @Test
    public void driverCertificationMakesADriver() throws Exception {
        UserEntity u = loggedInUser("13700000008", false);
        // With both permissions granted, tapping a photo slot goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = tab(4);
        click(main.findViewById(R.id.mine_driver));
        DriverCertificationActivity d = next(main, DriverCertificationActivity.class);
        ((TextView) d.findViewById(R.id.driver_certification_car_number)).setText("粤B54321");
        ((TextView) d.findViewById(R.id.driver_certification_car_model)).setText("黑色丰田");
        pick(d, R.id.driver_certification_card_blue);
        pick(d, R.id.driver_certification_card_black);
        pick(d, R.id.driver_certification_car_photo);
        click(d.findViewById(R.id.driver_certification_submit));
        waitForToast("申请提交成功");
        // A second submission is refused with the already-submitted toast.
        click(d.findViewById(R.id.driver_certification_submit));
        waitForToast("你已提交过申请！");
        JsonObject user = info(u);
        assertEquals(1, user.get("type").getAsInt());
        JsonObject vehicle = user.getAsJsonObject("vehicle");
        assertEquals("粤B54321", vehicle.get("plateNo").getAsString());
        String host = "http://localhost:" + PORT + "/";
        // The server stores each photo as a URL made of its host and the relative path the
        // activity uploaded.
        assertEquals(Arrays.asList(host + d.getCardBlue(), host + d.getCardBlack(), host + d.getCarPhoto()), Arrays.asList(
                vehicle.get("travelImg").getAsString(), vehicle.get("drivingImg").getAsString(), vehicle.get("img").getAsString()));
        // The current MainActivity must be destroyed before tab builds a new one; tearDown also
        // resets PayTask.paid.
        tearDown();
        main = tab(4);
        assertEquals("已认证", text(main, R.id.mine_driver_status));
        ((ViewGroup) main.findViewById(R.id.main_bottom_tabs)).getChildAt(1).performClick();
        settle();
        assertStarts(main, R.id.tv_right, RouteReleaseActivity.class);
    }

    // ---- rules ----

    @Test
    public void mineTabShowsACertifiedBoundDriver() {
        // A balance of 0 skips the charge, so only the bind payment is made.
        boundDriver("13700000011", 0);
        MainActivity main = tab(4);
        assertEquals("已认证", text(main, R.id.mine_driver_status));
        assertEquals("已绑定支付宝", text(main, R.id.mine_bind_status));
        assertFalse(main.findViewById(R.id.mine_bind).isEnabled());
    }

    @Test
    public void rechargeChecksAmountAndWay() {
        loggedInUser("13700000012", false);
        RechargeActivity r = recharge();
        // An empty amount is rejected first.
        click(r.findViewById(R.id.submit));
        waitForToast("请输入正确的提现金额");
        ((TextView) r.findViewById(R.id.money)).setText("5");
        click(r.findViewById(R.id.pay_type_wx));
        // Picking WeChat unchecks Alipay; tapping WeChat again leaves no way picked.
        assertFalse(((CheckBox) r.findViewById(R.id.pay_type_ali)).isChecked());
        click(r.findViewById(R.id.submit));
        waitForToast("暂未开放");
        click(r.findViewById(R.id.pay_type_wx));
        click(r.findViewById(R.id.submit));
        waitForToast("请选择支付方式");
        // None of the rejected submissions may create an order.
        assertEquals(0, orders().size());
    }

    @Test
    public void withdrawalChecksAmountWayAndBalance() {
        // 1000 cents is 10.00 yuan: 0 is rejected as no amount, 11 exceeds the balance, and 5
        // reaches the payment-way check.
        UserEntity u = boundDriver("13700000013", 1000);
        UserWalletActivity wallet = wallet();
        click(wallet.findViewById(R.id.withdrawals));
        WithdrawalsActivity w = next(wallet, WithdrawalsActivity.class);
        TextView money = w.findViewById(R.id.money);
        money.setText("0");
        click(w.findViewById(R.id.submit));
        waitForToast("请输入正确的提现金额");
        money.setText("11");
        click(w.findViewById(R.id.submit));
        waitForToast("提现金额超出可用余额");
        money.setText("5");
        click(w.findViewById(R.id.pay_type_wx));
        click(w.findViewById(R.id.submit));
        waitForToast("暂未开放");
        assertEquals(1000, info(u).get("balance").getAsLong());
        assertFalse(w.isFinishing());
    }

    @Test
    public void certificationChecksPermissionsAndFieldsInOrder() throws Exception {
        loggedInUser("13700000014", false);
        MainActivity main = tab(4);
        click(main.findViewById(R.id.mine_driver));
        DriverCertificationActivity d = next(main, DriverCertificationActivity.class);
        click(d.findViewById(R.id.driver_certification_card_blue));
        // Robolectric records the permission request as a started activity with this action; no
        // picker may open.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(d).getNextStartedActivity().getAction());
        assertEquals(0, shadowOf(d).getLastRequestedPermission().requestCode);
        // The result is fed by hand with storage denied, which must raise the denial dialog
        // instead of the picker.
        d.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        settle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("权限被拒绝"));
        assertNull(shadowOf(d).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Missing fields are reported one per submission, in form order: plate, model, then each
        // photo.
        View submit = d.findViewById(R.id.driver_certification_submit);
        click(submit);
        waitForToast("请填写车牌号");
        ((TextView) d.findViewById(R.id.driver_certification_car_number)).setText("粤B54321");
        click(submit);
        waitForToast("请填写车车型");
        ((TextView) d.findViewById(R.id.driver_certification_car_model)).setText("黑色丰田");
        click(submit);
        waitForToast("请上传行驶证");
        pick(d, R.id.driver_certification_card_blue);
        click(submit);
        waitForToast("请上传驾驶证");
    }

    // ---- helpers ----

    private MainActivity tab(int index) {
        // Needs a stored login from loggedInUser or storeLogin, and the previous MainActivity
        // destroyed.
        MainActivity main = startApp();
        mains.add(main);
        // Index 4 of the bottom tabs is the Mine tab used by these tests.
        click(((ViewGroup) main.findViewById(R.id.main_bottom_tabs)).getChildAt(index));
        return main;
    }

    private UserWalletActivity wallet() {
        MainActivity main = tab(4);
        click(main.findViewById(R.id.mine_wallet));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UserWalletActivity.class.getName(), intent.getComponent().getClassName());
        // Built here rather than through next() so the controller is kept in walletCtl for later
        // pause and resume.
        walletCtl = Robolectric.buildActivity(UserWalletActivity.class, intent).setup();
        settle();
        return walletCtl.get();
    }

    private RechargeActivity recharge() {
        UserWalletActivity wallet = wallet();
        click(wallet.findViewById(R.id.recharge));
        return next(wallet, RechargeActivity.class);
    }

    /** A driver with this balance and a bound Alipay account, logged in. */
    private static UserEntity boundDriver(String mobile, long cents) {
        // drawCashInfo replies with a payment order; paying it through alipayNotify binds the
        // Alipay account.
        UserEntity u = loggedInUser(mobile, true);
        if (cents > 0) charge(u, cents);
        alipayPaid(post("api/user/drawCashInfo", "token", u.getToken()).getAsJsonObject("data")
                .getAsJsonObject("payment").get("orderNo").getAsString());
        // Logging in again stores the user as the server now holds it, bound and charged.
        return storeLogin(mobile, "123456");
    }

    /** A paid Alipay recharge through the API. */
    private static void charge(UserEntity u, long cents) {
        // Amounts are in cents, so 1345 is listed as 13.45元.
        JsonObject reply = post("api/user/charge", "token", u.getToken(), "money", String.valueOf(cents), "way", "1");
        alipayPaid(reply.getAsJsonObject("data").getAsJsonObject("payment").get("orderNo").getAsString());
    }

    private static JsonObject info(UserEntity u) {
        return post("api/user/info", "token", u.getToken()).getAsJsonObject("data").getAsJsonObject("user");
    }

    /** The server's orders (the API lists ride orders only). */
    private static List<?> orders() {
        try {
            // The private static list is read by reflection, since the API lists ride orders only;
            // each call returns its current contents.
            Field f = ApiServer.class.getDeclaredField("orders");
            f.setAccessible(true);
            return (List<?>) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The number of the order made after the first {@code known} ones, once the server holds it; the main looper is left alone. */
    private static String newOrderNo(int known) {
        try {
            // Polls for up to 500 × 20 ms, about ten seconds, by sleeping only, so the app does
            // not handle replies meanwhile. If the order never appears, get throws and the test
            // fails.
            for (int i = 0; i < 500 && orders().size() <= known; i++) Thread.sleep(20);
            Object order = orders().get(known);
            Field f = order.getClass().getDeclaredField("orderNo");
            f.setAccessible(true);
            return (String) f.get(order);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static AlertDialog bindDialog() {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                // A ProgressDialog is an AlertDialog too, so a loading spinner is skipped until
                // the real bind dialog shows.
                return d != null && !(d instanceof ProgressDialog) && d.isShowing();
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你还未绑定支付宝账户，请前往充值1分钱完成绑定！", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    /** Taps a photo slot, answers the picker with a new image and waits for its upload. */
    private static void pick(final DriverCertificationActivity d, int slot) throws Exception {
        File image = image();
        // The upload count is taken before the tap, so the wait knows when this slot's upload has
        // finished.
        final int uploads = uploads(d);
        final ImageView preview = d.findViewById(slot);
        click(preview);
        Intent picker = shadowOf(d).getNextStartedActivity();
        assertEquals(BGAPhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        Intent data = new Intent().putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_IMAGES,
                new ArrayList<>(Arrays.asList(image.getAbsolutePath())));
        // Delivers the picker's result to the activity as if the image had been chosen.
        shadowOf(d).receiveResult(picker, Activity.RESULT_OK, data);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The upload must have recorded a path and Glide must have drawn the preview
                // before the next step.
                return uploads(d) > uploads && preview.getDrawable() instanceof GlideDrawable;
            }
        });
    }

    private static File image() throws Exception {
        File image = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        FileOutputStream out = new FileOutputStream(image);
        out.write(Base64.getDecoder().decode(PNG));
        out.close();
        return image;
    }

    private static int uploads(DriverCertificationActivity d) {
        int n = 0;
        // Counts the photo slots whose upload has stored a path, from 0 to 3.
        for (String path : Arrays.asList(d.getCardBlue(), d.getCardBlack(), d.getCarPhoto())) if (path != null) n++;
        return n;
    }

    private static void click(View view) {
        view.performClick();
        settle();
    }

    /** Lets the main looper run what is due, frames included. */
    private static void settle() {
        // Advancing the clock by 100 ms runs delayed posts and frames, which idle alone would
        // leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitForText(final Activity a, final int id, final String expected) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(text(a, id));
            }
        });
    }

    private static void waitForItems(final RecyclerView list, final int count) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Settling on each poll lets scroll animations, page loads and layout move
                // forward.
                settle();
                // A matching count alone is not enough; rows must also be laid out before tests
                // read them.
                return list.getAdapter().getItemCount() == count && list.getChildCount() > 0;
            }
        });
    }

    private static void assertStarts(Activity from, int id, Class<?> expected) {
        click(from.findViewById(id));
        // Taking the intent consumes it, so the next assertStarts on the same activity sees only
        // its own start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }
}
