/*
 * Robolectric tests for the ride jobs: the routes list by date and points with paging, ride
 * detail, booking with balance or Alipay, publishing and templates, my rides and order detail.
 * Each test builds its data straight through the API (ride, order, rich, orders), then drives the
 * screens: it opens MainActivity tabs, takes each newly started activity with TestSupport.next,
 * and passes results back by hand with receiveResult. settle moves the main looper's clock on in
 * small steps, and until repeats settle plus a condition through TestSupport.waitFor. View
 * searches skip views that are not visible, so only shown rows and texts are counted. reserve
 * stores the detail screen in a field for later result passing.
 */
package com.mf0523.mts;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mf0523.mts.entity.ModelEntity;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.entity.db.RouteModel;
import com.mf0523.mts.ui.activity.DriverCertificationActivity;
import com.mf0523.mts.ui.activity.ModelActivity;
import com.mf0523.mts.ui.activity.OrderDetailActivity;
import com.mf0523.mts.ui.activity.RouteDetailActivity;
import com.mf0523.mts.ui.activity.RouteReleaseActivity;
import com.mf0523.mts.ui.activity.RouteReserveActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import me.happy.easydb.SQLiteDB;

import static android.app.Activity.RESULT_OK;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.mf0523.mts.TestSupport.post;
import static com.mf0523.mts.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ride jobs: the routes list, ride detail, booking and paying, publishing, templates, my rides, order detail. */
@RunWith(RobolectricTestRunner.class)
public class RideJobsTest {

    /**
     * A list that failed to load shows this text; in the my-rides test both tabs show it, one per
     * list.
     */
    private static final String RETRY = "加载失败，点击重试";
    private MainActivity main;
    /**
     * Set by reserve(): the detail screen the booking started from, so tests can pass the
     * booking's result back to it.
     */
    private RouteDetailActivity detail;

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    /** MainActivity's tab fragments live in statics for the whole JVM: take them off this (finishing, so no view state is kept) activity so the next test can add them. */
    @After
    public void tearDown() {
        if (main == null) return;
        // Finishing before the removal matters here, so no view state is kept for the removed
        // fragments.
        main.finish();
        FragmentManager fm = main.getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) t.remove(f);
        // Allowing state loss lets the removal commit on the finishing activity.
        t.commitNowAllowingStateLoss();
    }

    @Test
    public void routesListShowsTheDaysRidesSwitchesThePointsAndLoadsMore() {
        // Today: 11 rides from 甲 to 乙 plus 1 from 乙 to 甲, 12 in all; tomorrow: 12 rides from 乙 to
        // 甲 at 3000; the list pages 10 at a time.
        String driver = TestSupport.loggedInUser("13800000011", true).getToken();
        for (int i = 0; i < 11; i++) ride(driver, "甲", "乙", 0, 2500);
        ride(driver, "乙", "甲", 0, 2500);
        for (int i = 0; i < 12; i++) ride(driver, "乙", "甲", 1, 3000);
        TestSupport.loggedInUser("13800000012", false);
        final View routes = open(1, "routes");
        RecyclerView list = routes.findViewById(R.id.route_list);
        TabLayout dates = routes.findViewById(R.id.route_header_date);
        // Seven date tabs, today first with its date in brackets, the last six days later.
        assertEquals(7, dates.getTabCount());
        assertEquals("今天(" + day(0) + ")", dates.getTabAt(0).getText().toString());
        assertTrue(dates.getTabAt(6).getText().toString().endsWith("(" + day(6) + ")"));
        waitRows(routes, R.id.route_name, 10);
        // A reward of 2500 is shown as 25.00元, i.e. in cents divided by 100; the driver shows as
        // 用户 plus the last four digits of the mobile.
        has(row(routes, 0), "粤A12***白色大众", "剩余3座", "用户0011", "25.00元", "甲", "12:00", "中山", "12:30", "乙", "13:00");

        // Scrolling far past the end loads the next page: 10 + 2 = 12 rows, the reverse ride last.
        list.smoothScrollBy(0, 100000);
        waitRows(routes, R.id.route_name, 12);
        assertEquals("乙", text(row(routes, 11), R.id.route_start_point));
        list.scrollBy(0, -100000);
        settle();
        clickRow(row(routes, 0));
        // A RESULT_OK from detail makes the list load again from the first page, back to 10 rows.
        shadowOf(main).receiveResult(TestSupport.next(main, RouteDetailActivity.class).getIntent(), RESULT_OK, null);
        waitRows(routes, R.id.route_name, 10);

        set(routes, R.id.route_header_start_point, "甲");
        set(routes, R.id.route_header_end_point, "乙");
        // With 甲 to 乙 typed in, switching swaps them and filters today's list to the single 乙 to 甲
        // ride.
        click(routes, R.id.route_point_switch);
        assertEquals("乙", text(routes, R.id.route_header_start_point));
        assertEquals("甲", text(routes, R.id.route_header_end_point));
        waitRows(routes, R.id.route_name, 1);
        assertEquals("乙", text(row(routes, 0), R.id.route_start_point));
        // Clicked without settling, so layOut runs before the answer arrives; the list must still
        // show the first page of 10 甲 to 乙 rides.
        routes.findViewById(R.id.route_point_switch).performClick();
        layOut(list);
        waitRows(routes, R.id.route_name, 10);
        assertEquals("甲", text(row(routes, 0), R.id.route_start_point));
        click(routes, R.id.route_point_switch);
        waitRows(routes, R.id.route_name, 1);
        // Day+2 has no rides, and the list must empty out rather than keep the old row.
        dates.getTabAt(2).select();
        layOut(list);
        waitRows(routes, R.id.route_name, 0);

        // Tomorrow with 乙 to 甲: the 12 rides at 3000 (30.00元), again 10 and then 12 after
        // scrolling.
        dates.getTabAt(1).select();
        waitRows(routes, R.id.route_name, 10);
        assertEquals("30.00元", text(row(routes, 0), R.id.route_price));
        list.smoothScrollBy(0, 100000);
        waitRows(routes, R.id.route_name, 12);
    }

    @Test
    public void rideDetailShowsTheRideOffersBookingAndPassesABookingBack() {
        ride(TestSupport.loggedInUser("13800000021", true).getToken(), "甲", "乙", 0, 2500);
        TestSupport.loggedInUser("13800000022", false);
        RouteReserveActivity reserve = reserve(open(1, "routes"));
        // The reserve form shows the passenger's own name and mobile, one seat's price and a total
        // for one seat.
        has(v(detail), "甲", "乙", day(0) + " 12:00:00", "中山", "12:30", "剩余3座", "25.00元/人", "用户0021", "粤A12***", "白色大众", "预定");
        has(v(reserve), "用户0022", "13800000022", "25.00元/人", "合计25.00元");

        // A cancelled booking leaves detail open; a RESULT_OK finishes it with RESULT_OK so the
        // booking reaches the list.
        shadowOf(detail).receiveResult(reserve.getIntent(), Activity.RESULT_CANCELED, null);
        assertFalse(detail.isFinishing());
        shadowOf(detail).receiveResult(reserve.getIntent(), RESULT_OK, null);
        assertTrue(detail.isFinishing());
        assertEquals(RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void bookingWithTheBalancePaysAndTheListShowsFewerSeats() {
        ride(TestSupport.loggedInUser("13800000031", true).getToken(), "甲", "乙", 0, 2500);
        // Starts with a balance of 10000 (100 yuan), enough for two seats.
        String passenger = rich("13800000032");
        final View routes = open(1, "routes");
        RouteReserveActivity reserve = reserve(routes);
        View form = v(reserve);
        click(form, R.id.route_reserve_seats);
        // Picker item 1 is 2 seats, so the total doubles to 50.00元; item 1 of the boarding picker
        // is 中山.
        pick(1);
        has(form, "2", "合计50.00元");
        click(form, R.id.route_ride_point);
        pick(1);
        assertEquals("中山", text(form, R.id.route_ride_point));
        click(form, R.id.pay_type_yue);
        click(form, R.id.route_reserve_pay);
        waitForToast("支付成功");
        assertTrue(reserve.isFinishing());
        assertEquals(RESULT_OK, shadowOf(reserve).getResultCode());

        // Results are passed up by hand, reserve to detail and detail to the main screen, which
        // reloads the list.
        shadowOf(detail).receiveResult(reserve.getIntent(), RESULT_OK, null);
        shadowOf(main).receiveResult(detail.getIntent(), RESULT_OK, null);
        until(() -> TestSupport.texts(routes).contains("剩余1座"));
        // 10000 - 2 × 2500 = 5000 left, the ride drops from 3 to 1 free seat, and the order is
        // paid (status 1) with boarding at 中山.
        assertEquals(5000, data(post("api/user/info", "token", passenger)).getAsJsonObject("user").get("balance").getAsLong());
        JsonObject order = orders(passenger).get(0).getAsJsonObject();
        assertEquals(1, order.get("status").getAsInt());
        assertEquals("中山", order.getAsJsonObject("rideVia").get("point").getAsString());
    }

    @Test
    public void bookingChecksItsChoicesShowsTheServersRefusalAndFailsUnpaidAlipay() {
        ride(TestSupport.loggedInUser("13800000033", true).getToken(), "甲", "乙", 0, 2500);
        String passenger = TestSupport.loggedInUser("13800000034", false).getToken();
        RouteReserveActivity reserve = reserve(open(1, "routes"));
        View form = v(reserve);
        // Checks run in this order: seats, pay way, boarding point; only then does the server
        // answer, here 余额不足 for a balance of zero, and no order is created.
        click(form, R.id.route_reserve_pay);
        waitForToast("请填写预定座位数");
        click(form, R.id.route_reserve_seats);
        pick(0);
        click(form, R.id.route_reserve_pay);
        waitForToast("请选择支付方式");
        click(form, R.id.pay_type_yue);
        click(form, R.id.route_reserve_pay);
        waitForToast("为获取到起点站");
        click(form, R.id.route_ride_point);
        pick(0);
        click(form, R.id.route_reserve_pay);
        waitForToast("余额不足");
        assertFalse(reserve.isFinishing());
        assertEquals(0, orders(passenger).size());

        click(form, R.id.pay_type_ali);
        // The two pay choices exclude each other: checking Alipay unchecks balance.
        assertFalse(((CheckBox) form.findViewById(R.id.pay_type_yue)).isChecked());
        click(form, R.id.route_reserve_pay);
        waitForToast("支付失败");
        assertFalse(reserve.isFinishing());
        // A failed Alipay payment still leaves an unpaid order (status 0, way 1) that takes no
        // seats: 3 remain.
        JsonObject order = orders(passenger).get(0).getAsJsonObject();
        assertEquals(0, order.get("status").getAsInt());
        assertEquals(1, order.get("way").getAsInt());
        assertEquals(3, order.getAsJsonObject("ride").get("remainSeats").getAsInt());
    }

    @Test
    public void publishingAsAPassengerLeadsToDriverCertification() {
        TestSupport.loggedInUser("13800000041", false);
        click(open(1, "routes"), R.id.tv_right);
        // A passenger who taps publish is asked to certify, and confirming opens
        // DriverCertificationActivity.
        assertEquals("您还不是认证车主，是否去认证？", message(press(BUTTON_POSITIVE)));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DriverCertificationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void publishingSavesATemplateSharesReloadsTheListAndARepeatGoesStraightToSharing() {
        String driver = TestSupport.loggedInUser("13800000042", true).getToken();
        View routes = open(1, "routes");
        RouteReleaseActivity release = release(routes);
        fill(release);
        waitForToast("发布成功");
        // On the first publish, confirming saves the form as a template and then asks about
        // sharing; confirming that finishes with RESULT_OK.
        assertEquals("是否保存为模版？", message(press(BUTTON_POSITIVE)));
        assertEquals("发布成功，是否分享给好友？", message(press(BUTTON_POSITIVE)));
        until(release::isFinishing);
        assertEquals(RESULT_OK, shadowOf(release).getResultCode());
        shadowOf(main).receiveResult(release.getIntent(), RESULT_OK, null);
        // Destroys the finished release screen by reflection.
        ReflectionHelpers.callInstanceMethod(Activity.class, release, "performDestroy");
        waitRows(routes, R.id.route_name, 1);
        has(row(routes, 0), "甲", "中山", "乙", "剩余3座", "25.00元");
        JsonObject ride = data(post("api/user/rideList", "token", driver, "page", "0")).getAsJsonArray("rideList").get(0).getAsJsonObject();
        // The via row 石岐 had no time and is not sent, so the stored points are start, 中山 and end;
        // 25 yuan is stored as 2500.
        assertEquals("[甲, 中山, 乙]", points(ride.getAsJsonArray("rideViaList")));
        assertEquals(2500, ride.get("reward").getAsInt());
        assertEquals(3, ride.get("seats").getAsInt());

        ShadowToast.reset();
        release = release(routes);
        fill(release);
        waitForToast("发布成功");
        // With the template already saved, a repeat skips the template question and goes straight
        // to sharing; declining still finishes with RESULT_OK, and still only one template is
        // stored.
        assertEquals("发布成功，是否分享给好友？", message(press(BUTTON_NEGATIVE)));
        assertTrue(release.isFinishing());
        assertEquals(RESULT_OK, shadowOf(release).getResultCode());
        assertEquals(1, SQLiteDB.getInstance().queryList(RouteModel.class).size());
        shadowOf(main).receiveResult(release.getIntent(), RESULT_OK, null);
        waitRows(routes, R.id.route_name, 2);
    }

    @Test
    public void publishingChecksTheFormInOrder() {
        String driver = TestSupport.loggedInUser("13800000043", true).getToken();
        View form = v(release(open(1, "routes")));
        String[] toasts = {"请选择起点", "请选择终点", "请选择出发时间", "请输入可提供的座位数", "请输入打赏金额"};
        // fields[i] fills the field whose toast was just shown; index 2 is 0 because the time is
        // set through its dialog, and after the last toast nothing more is filled.
        int[] fields = {R.id.route_header_start_point, R.id.route_header_end_point, 0, R.id.route_release_seat_count};
        for (int i = 0; i < toasts.length; i++) {
            click(form, R.id.route_release_submit);
            waitForToast(toasts[i]);
            if (i == 2) {
                click(form, R.id.route_release_start_time);
                press(BUTTON_POSITIVE);
            } else if (i < 4) {
                set(form, fields[i], "3");
            }
        }
        // Every step was refused, so the server has no ride.
        assertEquals(0, data(post("api/user/rideList", "token", driver, "page", "0")).getAsJsonArray("rideList").size());
    }

    @Test
    public void templatesListTheSavedOnesAndAChosenOneFillsTheReleaseForm() {
        TestSupport.loggedInUser("13800000051", true);
        RouteReleaseActivity release = release(open(1, "routes"));
        click(v(release), R.id.tv_right);
        // With no stored template the list shows 暂无数据.
        has(v(TestSupport.next(release, ModelActivity.class)), "暂无数据");

        ModelEntity entity = new ModelEntity();
        entity.setStartPoint("甲");
        entity.setEndPoint("乙");
        entity.setMoney(25);
        entity.setSeats(3);
        entity.setPoints(Arrays.asList("中山"));
        entity.setModelName("甲-乙");
        RouteModel model = new RouteModel();
        model.key = "key";
        model.name = "甲-乙";
        // A stored template holds the entity's JSON in content, under a name and key.
        model.content = entity.toJSONString();
        SQLiteDB.getInstance().insert(model);

        click(v(release), R.id.tv_right);
        ModelActivity models = TestSupport.next(release, ModelActivity.class);
        waitRows(v(models), R.id.model_name, 1);
        clickRow(rows(v(models), R.id.model_name).get(0));
        // Choosing a template asks for confirmation by name; confirming finishes the list, and its
        // result, passed to release, fills every field and one via row.
        assertEquals("使用模版“甲-乙”？", message(press(BUTTON_POSITIVE)));
        assertTrue(models.isFinishing());
        shadowOf(release).receiveResult(models.getIntent(), shadowOf(models).getResultCode(), shadowOf(models).getResultIntent());
        View form = v(release);
        assertEquals("甲", text(form, R.id.route_header_start_point));
        assertEquals("乙", text(form, R.id.route_header_end_point));
        assertEquals("25", text(form, R.id.route_release_price));
        assertEquals("3", text(form, R.id.route_release_seat_count));
        ViewGroup vias = form.findViewById(R.id.route_release_via_layout);
        assertEquals(1, vias.getChildCount());
        assertEquals("中山", text(vias, R.id.route_release_via_point));
    }

    @Test
    public void myRidesListTheDriversRidesWithBookingsAndTheUsersOrders() {
        // Driver 0061's ride 丙 to 丁; passenger 0062 books 2 seats on driver 0063's own 甲 to 乙 ride
        // boarding at 中山 (via 1); 0063 also orders 1 seat on the other ride at its start, way 1,
        // left unpaid.
        JsonObject other = ride(TestSupport.loggedInUser("13800000061", true).getToken(), "丙", "丁", 0, 2500);
        String passenger = rich("13800000062");
        String driver = TestSupport.loggedInUser("13800000063", true).getToken();
        JsonObject own = ride(driver, "甲", "乙", 0, 2500);
        order(passenger, own, 2, 1, 3);
        String orderNo = order(driver, other, 1, 0, 1);
        final View mine = open(3, "userRoutes");
        until(() -> rows(mine, R.id.route_name).size() == 1 && rows(mine, R.id.order_item_status).size() == 1);
        // The own ride shows 剩余1座 and how many board at each point: 0 at 甲, 2 at 中山.
        has(row(mine, 0), "甲-乙", "剩余1座", day(0) + " 12:00:00", "25.00元", "甲", "0人", "中山", "2人", "乙");

        ((ViewGroup) mine.findViewById(R.id.tabs)).getChildAt(1).performClick();
        settle();
        View order = rows(mine, R.id.order_item_status).get(0);
        // The second tab lists the driver's unpaid order with its number and status; tapping it
        // opens an order detail offering payment of 25.00元.
        has(parentRow(order), "丙-丁", "丙", "中山", "丁", "订单号：" + orderNo, "待付款");
        clickRow(order);
        has(v(TestSupport.next(main, OrderDetailActivity.class)), "丙", "丁", "去支付（25.00元）");

        ((ViewGroup) mine.findViewById(R.id.tabs)).getChildAt(0).performClick();
        settle();
        clickRow(row(mine, 0));
        RouteDetailActivity detail = TestSupport.next(main, RouteDetailActivity.class);
        has(v(detail), "甲", "中山", "乙", "剩余1座");
        // On the driver's own ride the detail hides the booking button.
        assertEquals(View.GONE, detail.findViewById(R.id.route_detail_reserve).getVisibility());

        // 21 own rides in all: a pull refresh shows the first page of 10, and scrolling to the end
        // adds the next 10.
        for (int i = 0; i < 20; i++) ride(driver, "甲", "乙", 0, 2500);
        RecyclerView list = mine.findViewById(R.id.recycle_view);
        TestSupport.pull(list);
        until(() -> list.getAdapter().getItemCount() == 10);
        list.smoothScrollToPosition(9);
        until(() -> list.getAdapter().getItemCount() == 20);
    }

    @Test
    public void myRidesShowTheErrorStateAndReloadIntoTheEmptyState() {
        TestSupport.loggedInUser("13800000064", true);
        main = TestSupport.startApp();
        // Changing the password straight through the API makes both lists fail and ask for login;
        // storing the new login and tapping each retry leaves both lists empty.
        post("api/user/updatePwd", "token", UserEntity.userToken(), "oldPassword", "123456", "newPassword", "654321");
        final View mine = tab(3, "userRoutes");
        until(() -> withText(mine, RETRY).size() == 2);
        waitForToast("请先登录");
        TestSupport.storeLogin("13800000064", "654321");
        for (View retry : withText(mine, RETRY)) retry.performClick();
        until(() -> withText(mine, "暂无数据").size() == 2);
    }

    @Test
    public void orderDetailFollowsTheStatusPaysAgainAndDialsOnlyWhenPaid() {
        JsonObject ride = ride(TestSupport.loggedInUser("13800000071", true).getToken(), "甲", "乙", 0, 2525);
        String passenger = TestSupport.loggedInUser("13800000072", false).getToken();
        // The first order (1 seat) is paid through Alipay; the second (2 seats at 中山, way 1) stays
        // unpaid and is listed first, above the paid one.
        TestSupport.alipayPaid(order(passenger, ride, 1, 0, 1));
        order(passenger, ride, 2, 1, 1);
        final View mine = open(3, "userRoutes");
        ((ViewGroup) mine.findViewById(R.id.tabs)).getChildAt(1).performClick();
        waitRows(mine, R.id.order_item_status, 2);

        clickRow(rows(mine, R.id.order_item_status).get(1));
        OrderDetailActivity paid = TestSupport.next(main, OrderDetailActivity.class);
        // A paid order's pay button is disabled, and calling dials the driver's mobile.
        assertEquals("已支付", text(v(paid), R.id.order_pay_btn));
        assertFalse(paid.findViewById(R.id.order_pay_btn).isEnabled());
        click(v(paid), R.id.call_phone);
        Intent dial = shadowOf(paid).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000071", dial.getDataString());

        clickRow(rows(mine, R.id.order_item_status).get(0));
        final OrderDetailActivity unpaid = TestSupport.next(main, OrderDetailActivity.class);
        until(() -> TestSupport.texts(v(unpaid)).contains("白色大众"));
        // 2525 cents shows as 25.25元; only the paid seat is taken (3 - 1 = 2 left), and paying
        // again asks 2 × 25.25 = 50.50元.
        has(v(unpaid), "甲", "乙", "12:00", "中山", "12:30", "剩余2座", "25.25元", "用户0071", "13800000071", "粤A12***", "去支付（50.50元）");
        click(v(unpaid), R.id.call_phone);
        // An unpaid order may not call the driver: only a toast, no dial.
        waitForToast("支付成功后才能联系车主！");
        assertNull(shadowOf(unpaid).getNextStartedActivity());
        click(v(unpaid), R.id.order_pay_btn);
        waitForToast("支付失败");
        // Paying again creates a third order, listed first, with the same ride, seats and boarding
        // point, left unpaid after the failed Alipay payment.
        JsonArray orders = orders(passenger);
        assertEquals(3, orders.size());
        JsonObject again = orders.get(0).getAsJsonObject();
        assertEquals(0, again.get("status").getAsInt());
        assertEquals(2, again.get("seats").getAsInt());
        assertEquals(ride.get("id"), again.getAsJsonObject("ride").get("id"));
        assertEquals("中山", again.getAsJsonObject("rideVia").get("point").getAsString());
    }

    // ---- the app's screens ----

    private View open(int tab, String tag) {
        // Starts the app for the user already logged in and opens the given tab.
        main = TestSupport.startApp();
        return tab(tab, tag);
    }

    private View tab(int tab, String tag) {
        ((ViewGroup) main.findViewById(R.id.main_bottom_tabs)).getChildAt(tab).performClick();
        settle();
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** From the routes list: the first row's detail, then its 预定 (request code 3). */
    private RouteReserveActivity reserve(View routes) {
        // Waits for the first row, opens its detail and waits until the car is shown before
        // pressing 预定.
        waitRows(routes, R.id.route_name, 1);
        clickRow(row(routes, 0));
        detail = TestSupport.next(main, RouteDetailActivity.class);
        until(() -> TestSupport.texts(v(detail)).contains("白色大众"));
        click(v(detail), R.id.route_detail_reserve);
        assertEquals(3, shadowOf(detail).peekNextStartedActivityForResult().requestCode);
        // Takes the reserve screen started from detail.
        return TestSupport.next(detail, RouteReserveActivity.class);
    }

    private RouteReleaseActivity release(View routes) {
        // tv_right on the routes tab is the publish button.
        click(routes, R.id.tv_right);
        return TestSupport.next(main, RouteReleaseActivity.class);
    }

    /** 乙 and 甲 switched, now as the departure, via 中山 with a time, 石岐 without one (not sent), 25 yuan, 3 seats, 发布. */
    private static void fill(RouteReleaseActivity release) {
        // After setting 乙 and 甲 and switching, the start must read 甲; confirming the time dialogs
        // keeps their preset times, and after one add two via rows exist.
        View form = v(release);
        set(form, R.id.route_header_start_point, "乙");
        set(form, R.id.route_header_end_point, "甲");
        click(form, R.id.route_point_switch);
        assertEquals("甲", text(form, R.id.route_header_start_point));
        click(form, R.id.route_release_start_time);
        press(BUTTON_POSITIVE);
        click(form, R.id.route_release_add_via);
        ViewGroup vias = form.findViewById(R.id.route_release_via_layout);
        set(vias.getChildAt(0), R.id.route_release_via_point, "中山");
        click(vias.getChildAt(0), R.id.via_point_time);
        press(BUTTON_POSITIVE);
        set(vias.getChildAt(1), R.id.route_release_via_point, "石岐");
        set(form, R.id.route_release_price, "25");
        set(form, R.id.route_release_seat_count, "3");
        click(form, R.id.route_release_submit);
    }

    // ---- views and dialogs ----

    private static View v(Activity activity) {
        // The whole window's view tree, so texts anywhere on the screen are found.
        return activity.getWindow().getDecorView();
    }

    private static void settle() {
        // Four 20 ms steps move the looper's clock 80 ms, running any delayed tasks that fall due.
        for (int i = 0; i < 4; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void until(Callable<Boolean> condition) {
        // Each poll settles first, so the condition sees the latest state.
        TestSupport.waitFor(() -> {
            settle();
            return condition.call();
        });
    }

    private static List<View> find(View view, Predicate<View> test, List<View> out) {
        // Invisible views and their whole subtrees are skipped, so hidden fragments and gone rows
        // are not counted.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (test.test(view)) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), test, out);
        }
        return out;
    }

    private static List<View> rows(View root, int id) {
        return find(root, view -> view.getId() == id, new ArrayList<View>());
    }

    private static List<View> withText(View root, String text) {
        return find(root, view -> view instanceof TextView && text.equals(((TextView) view).getText().toString()), new ArrayList<View>());
    }

    private static void waitRows(View root, int id, int count) {
        // Waits for an exact count, so it also waits for rows to go away, e.g. down to 0.
        until(() -> rows(root, id).size() == count);
    }

    /** The i-th ride row of a list. */
    private static View row(View root, int i) {
        // Rows are found by their route_name view, then widened to the list item.
        return parentRow(rows(root, R.id.route_name).get(i));
    }

    private static View parentRow(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static void clickRow(View view) {
        parentRow(view).performClick();
        settle();
    }

    /** Lays a list out again before the answer comes, as a device may at any time. */
    private static void layOut(View list) {
        // Measures and lays out again at the list's current size, so only a new layout pass
        // happens.
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    private static void set(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void has(View view, String... texts) {
        List<String> shown = TestSupport.texts(view);
        // Order and extra texts don't matter; the failure message lists everything shown.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(texts)));
    }

    /** Presses a button of the dialog now showing and gives that dialog back. */
    private static Dialog press(int which) {
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(which) : ((android.app.AlertDialog) d).getButton(which)).performClick();
        settle();
        return d;
    }

    private static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Chooses an item of the option picker now showing and confirms. */
    private static void pick(int item) {
        // Option pickers are framework AlertDialogs; the item is chosen first, then confirmed.
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(d).clickOnItem(item);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    // ---- data through the API ----

    private static String day(int plus) {
        // Today plus plus days as yyyy-MM-dd in the device's time zone; e.g. day(1) is tomorrow's
        // date.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plus);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static JsonObject data(JsonObject reply) {
        // Any reply whose code is not 200 fails the test with the whole reply as its message.
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        return reply.getAsJsonObject("data");
    }

    /** A ride at 12:00 on today + day, 3 seats, via 中山 (12:30) to the end point (13:00). */
    private static JsonObject ride(String token, String from, String to, int day, int reward) {
        // The via list begins at the start point at 12:00 and ends at the end point at 13:00, with
        // 中山 between at 12:30; reward is sent as the given number of cents.
        String d = day(day);
        return data(post("api/ride/publish", "token", token, "startPoint", from, "endPoint", to, "time", d + " 12:00:00",
                "reward", "" + reward, "seats", "3", "rideViaList[0].point", from, "rideViaList[0].time", d + " 12:00:00",
                "rideViaList[1].point", "中山", "rideViaList[1].time", d + " 12:30:00",
                "rideViaList[2].point", to, "rideViaList[2].time", d + " 13:00:00"));
    }

    private static String order(String token, JsonObject ride, int seats, int via, int way) {
        // via indexes the ride's via list: 0 the start, 1 中山, 2 the end; returns the payment's
        // order number.
        String viaId = ride.getAsJsonArray("rideViaList").get(via).getAsJsonObject().get("id").getAsString();
        return data(post("api/ride/order", "token", token, "rideId", ride.get("id").getAsString(), "seats", "" + seats,
                "rideViaId", viaId, "way", "" + way)).getAsJsonObject("payment").get("orderNo").getAsString();
    }

    private static JsonArray orders(String token) {
        // Only the first page, at most 10 orders.
        return data(post("api/user/orderList", "token", token, "page", "0", "pageSize", "10")).getAsJsonArray("userRideList");
    }

    /** A passenger with 100 yuan, charged through Alipay. */
    private static String rich(String mobile) {
        // Charges 10000 with way 1 and marks that payment paid through Alipay.
        String token = TestSupport.loggedInUser(mobile, false).getToken();
        TestSupport.alipayPaid(data(post("api/user/charge", "token", token, "money", "10000", "way", "1"))
                .getAsJsonObject("payment").get("orderNo").getAsString());
        return token;
    }

    private static String points(JsonArray vias) {
        // Lists the via points in order, e.g. [甲, 中山, 乙].
        List<String> out = new ArrayList<>();
        for (int i = 0; i < vias.size(); i++) out.add(vias.get(i).getAsJsonObject().get("point").getAsString());
        return out.toString();
    }
}
