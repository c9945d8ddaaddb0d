/*
 * Robolectric tests drive each account job through the real screens, from the splash screen
 * through login, sign-up, password recovery, password change, log-out and profile editing. They
 * then check the outcome against the local ApiServer by posting to it directly and reading "code"
 * and "msg" from its replies. freshServer runs before every test, and each test uses its own
 * mobile number. Screens hand over to each other through next, taps run the main looper before the
 * next step, and toasts and countdown labels are awaited rather than read at once. closeMains
 * destroys every MainActivity a test opened.
 */
package com.mf0523.mts;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.server.ApiServer;
import com.mf0523.mts.support.utils.ImageUtils;
import com.mf0523.mts.support.utils.SPManager;
import com.mf0523.mts.ui.activity.FindPasswordActivity;
import com.mf0523.mts.ui.activity.LoginActivity;
import com.mf0523.mts.ui.activity.ModifyPasswordActivity;
import com.mf0523.mts.ui.activity.RegistActivity;
import com.mf0523.mts.ui.activity.SettingActivity;
import com.mf0523.mts.ui.activity.UserInfoActivity;
import com.mf0523.mts.ui.activity.UserInfoEditActivity;
import com.mf0523.mts.ui.activity.UserInfoFillActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import static android.os.Looper.getMainLooper;
import static com.mf0523.mts.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs: each from the app's start, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Used for SPManager reads of the stored user and password, and for granting runtime
     * permissions through its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The MainActivities a test opened: closed after it, so the next one can show the per-process tab fragments. */
    private final List<MainActivity> mains = new ArrayList<>();

    @Before
    public void setUp() {
        freshServer();
    }

    /**
     * Drives each opened MainActivity through pause, stop and destroy in the order the platform
     * would, since the tests never close them themselves.
     */
    @After
    public void closeMains() {
        // Each test uses a fresh server from freshServer, so no account, code or token carries
        // over from an earlier test.
        android.app.Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        for (MainActivity main : mains) {
            instrumentation.callActivityOnPause(main);
            instrumentation.callActivityOnStop(main);
            instrumentation.callActivityOnDestroy(main);
        }
    }

    // ---- auto-login

    @Test
    public void autoLoginWithStoredUserOpensMain() {
        String oldToken = loggedInUser("13800000101", false).getToken();
        mains.add(startApp());
        assertNotEquals(oldToken, UserEntity.userToken());
        assertEquals(200, code(post("api/user/info", "token", UserEntity.userToken())));
    }

    @Test
    public void autoLoginThatFailsOrLacksPasswordOpensLogin() {
        loggedInUser("13800000102", false);
        // The password is reset on the server behind the app's back, to "654321", so the stored
        // credentials no longer match and auto-login gets the server's "密码错误".
        post("api/sms/sendVerifyCode", "mobile", "13800000102");
        post("api/user/findPwd", "mobile", "13800000102", "verifyCode", ApiServer.verifyCode("13800000102"), "password", "654321");
        SplashActivity splash = splash();
        waitForToast("密码错误");
        next(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
        // With an empty stored password, the splash screen goes to login without waiting on any
        // server reply, so no toast is awaited this time.
        SPManager.set(app, "password", "");
        splash = splash();
        next(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    // ---- register

    @Test
    public void registerFromLoginThenLogIn() {
        RegistActivity regist = registScreen();
        type(regist, R.id.phone, "13800000201");
        // The countdown starts only after the server confirms the send. The helper was built with
        // 60 seconds, so the label reads "60s" and the button is disabled.
        click(regist, R.id.regist_get_code, "验证码发送成功，请注意查收");
        TextView getCode = regist.findViewById(R.id.regist_get_code);
        assertEquals("60s", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        type(regist, R.id.code, ApiServer.verifyCode("13800000201"));
        type(regist, R.id.password, "123456");
        click(regist, R.id.submit, "注册成功");
        assertTrue(regist.isFinishing());
        assertEquals(200, code(post("api/user/login", "mobile", "13800000201", "password", "123456")));
    }

    @Test
    public void registerChecksAndWrongCode() {
        RegistActivity regist = registScreen();
        // The phone is checked first by both buttons. Then come the code and the password: the
        // one-character code "1" passes the code check, while the five-character password "12345"
        // fails its own check.
        click(regist, R.id.regist_get_code, "请输入手机号码");
        click(regist, R.id.submit, "请输入手机号码");
        type(regist, R.id.phone, "13800000202");
        click(regist, R.id.submit, "请输入有效的验证码");
        type(regist, R.id.password, "12345");
        type(regist, R.id.code, "1");
        click(regist, R.id.submit, "请输入正确的密码");
        type(regist, R.id.password, "123456");
        click(regist, R.id.regist_get_code, "验证码发送成功，请注意查收");
        // Running the looper 61 seconds carries it past the 60-second countdown, so the button
        // returns to the idle label set in initViews.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", text(regist, R.id.regist_get_code));
        // Picks a six-digit code that surely differs from the real one. That is "000000", or
        // "111111" when the real code happens to be "000000".
        type(regist, R.id.code, ApiServer.verifyCode("13800000202").equals("000000") ? "111111" : "000000");
        click(regist, R.id.submit, "验证码错误");
        assertFalse(regist.isFinishing());
        // A rejected sign-up leaves no account behind on the server.
        assertEquals("用户不存在", msg(post("api/user/login", "mobile", "13800000202", "password", "123456")));
    }

    // ---- login

    @Test
    public void loginStoresUserAndPasswordAndOpensMain() {
        register("13800000301", "123456");
        LoginActivity login = loginScreen();
        logIn(login, "13800000301", "123456");
        mains.add(next(login, MainActivity.class));
        assertEquals("13800000301", UserEntity.userPhone());
        assertEquals("123456", SPManager.getString(app, "password"));
        assertEquals(200, code(post("api/user/info", "token", UserEntity.userToken())));
    }

    @Test
    public void loginChecksAndWrongPassword() {
        register("13800000302", "123456");
        LoginActivity login = loginScreen();
        // Login checks the password before the phone. With both empty, the password message comes
        // first, and typing only the password brings the phone message.
        click(login, R.id.login_submit, "请填写密码");
        type(login, R.id.login_password, "654321");
        click(login, R.id.login_submit, "请填写手机号");
        type(login, R.id.login_phone, "13800000302");
        click(login, R.id.login_submit, "密码错误");
        // Nothing is expected to answer on PORT after this, so the next login attempt should end
        // in the network-failure toast.
        ApiServer.start(PORT).stop();
        type(login, R.id.login_password, "123456");
        click(login, R.id.login_submit, "网络连接失败");
        assertFalse(login.isFinishing());
        // A failed login starts no screen and stores no user.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertNull(SPManager.readObject(app, "user"));
    }

    // ---- find password

    @Test
    public void findPasswordThenLogInWithIt() {
        register("13800000401", "123456");
        LoginActivity login = loginScreen();
        tap(login, R.id.do_forget_password);
        FindPasswordActivity find = next(login, FindPasswordActivity.class);
        type(find, R.id.phone, "13800000401");
        // tap plus waitFor is used instead of click because the step checks the countdown label,
        // not a toast.
        tap(find, R.id.regist_get_code);
        waitFor(() -> "60s".equals(text(find, R.id.regist_get_code)));
        type(find, R.id.code, ApiServer.verifyCode("13800000401"));
        type(find, R.id.new_password, "654321");
        click(find, R.id.submit, "找回成功");
        assertTrue(find.isFinishing());
        // Back on the same login screen once the recovery screen finishes, now logging in with the
        // new password.
        logIn(login, "13800000401", "654321");
        mains.add(next(login, MainActivity.class));
    }

    @Test
    public void findPasswordChecksAndWrongCode() {
        register("13800000402", "123456");
        LoginActivity login = loginScreen();
        tap(login, R.id.do_forget_password);
        FindPasswordActivity find = next(login, FindPasswordActivity.class);
        click(find, R.id.regist_get_code, "请输入正确的手机号");
        click(find, R.id.submit, "请输入正确的手机号");
        type(find, R.id.phone, "13800000402");
        click(find, R.id.submit, "请输入正确的验证码");
        type(find, R.id.code, "000000");
        click(find, R.id.submit, "请输入合法的密码");
        type(find, R.id.new_password, "654321");
        click(find, R.id.submit, "验证码错误");
        assertFalse(find.isFinishing());
        assertEquals(200, code(post("api/user/login", "mobile", "13800000402", "password", "123456")));
    }

    // ---- change password

    @Test
    public void changePasswordClearsSessionAndOpensLogin() {
        loggedInUser("13800000501", false);
        MainActivity main = mineTab();
        SettingActivity setting = setting(main);
        tap(setting, R.id.modify_password);
        ModifyPasswordActivity modify = next(setting, ModifyPasswordActivity.class);
        // The change-password screen shows the stored phone without any typing.
        assertEquals("13800000501", text(modify, R.id.phone));
        String token = UserEntity.userToken();
        type(modify, R.id.old_password, "123456");
        type(modify, R.id.new_password, "654321");
        click(modify, R.id.submit, "修改成功");
        next(modify, LoginActivity.class);
        // All three screens finish on success, and the old token is refused with 401, so the
        // session ends on the server as well as in the app.
        assertTrue(modify.isFinishing() && setting.isFinishing() && main.isFinishing());
        assertNull(SPManager.readObject(app, "user"));
        assertEquals(401, code(post("api/user/info", "token", token)));
        assertEquals("密码错误", msg(post("api/user/login", "mobile", "13800000501", "password", "123456")));
        assertEquals(200, code(post("api/user/login", "mobile", "13800000501", "password", "654321")));
    }

    @Test
    public void changePasswordChecksAndWrongOldPassword() {
        loggedInUser("13800000502", false);
        SettingActivity setting = setting(mineTab());
        tap(setting, R.id.modify_password);
        ModifyPasswordActivity modify = next(setting, ModifyPasswordActivity.class);
        click(modify, R.id.submit, "请输入旧密码");
        type(modify, R.id.old_password, "111111");
        click(modify, R.id.submit, "请输入新密码");
        type(modify, R.id.new_password, "654321");
        click(modify, R.id.submit, "原密码错误");
        assertFalse(modify.isFinishing());
        assertNull(shadowOf(modify).peekNextStartedActivity());
        assertEquals(200, code(post("api/user/info", "token", UserEntity.userToken())));
    }

    // ---- log out

    @Test
    public void logOutAsksThenClearsUserAndOpensLogin() {
        loggedInUser("13800000601", false);
        MainActivity main = mineTab();
        SettingActivity setting = setting(main);
        tap(setting, R.id.login_out);
        // The settings dialog is the support-library AlertDialog, so it is cast to that type
        // rather than the framework's. The negative button must keep the stored user and start
        // nothing.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("确定退出登录？"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertNotNull(SPManager.readObject(app, "user"));
        assertNull(shadowOf(setting).peekNextStartedActivity());
        tap(setting, R.id.login_out);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(setting).peekNextStartedActivity();
        // The login screen is started with FLAG_ACTIVITY_CLEAR_TASK, which is why main also
        // finishes.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        next(setting, LoginActivity.class);
        assertNull(SPManager.readObject(app, "user"));
        assertTrue(setting.isFinishing() && main.isFinishing());
    }

    // ---- profile

    @Test
    public void editProfileFromMineTab() throws Exception {
        String mobile = "13800000701";
        UserEntity user = loggedInUser(mobile, false);
        post("api/user/updateInfo", "token", user.getToken(), "nickname", "小明", "sign", "你好",
                "occupation", "司机", "sex", "1", "birthday", "26-30岁");
        MainActivity main = mineTab();
        assertTrue(texts(main.findViewById(R.id.header)).containsAll(Arrays.asList("小明", "你好")));
        tap(main, R.id.header);
        UserInfoActivity info = next(main, UserInfoActivity.class);
        assertTrue(texts(info.getWindow().getDecorView()).containsAll(Arrays.asList("小明", "司机", "26-30岁", "你好")));
        tap(info, R.id.editor);
        UserInfoEditActivity edit = next(info, UserInfoEditActivity.class);
        assertEquals(Arrays.asList("男", "26-30岁"), Arrays.asList(text(edit, R.id.sex), text(edit, R.id.age)));
        fill(edit, R.id.rl_nickname, "昵称", "小红");
        fill(edit, R.id.rl_job, "职业", "教师");
        fill(edit, R.id.rl_sigin, "签名", "早安");
        pick(edit, R.id.rl_sex, 0);
        pick(edit, R.id.rl_age, 3);
        assertEquals(Arrays.asList("女", "31-40岁"), Arrays.asList(text(edit, R.id.sex), text(edit, R.id.age)));

        // With both permissions already granted, the avatar tap goes straight to the photo picker
        // instead of a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(edit, R.id.rl_avatar);
        Intent picker = shadowOf(edit).getNextStartedActivity();
        assertEquals(BGAPhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        // An empty temp file stands in for the picked photo. Only its path is handed back as the
        // picker's selection.
        File image = File.createTempFile("photo", ".jpg");
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList(image.getAbsolutePath()));
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_IMAGES, chosen));
        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        byte[] cropped = {1, 2, 3, 4, 5};
        FileOutputStream out = new FileOutputStream(ImageUtils.cacheFile);
        out.write(cropped);
        out.close();
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The wait ends once the cache file no longer exists, taken as the cropped image having
        // been sent.
        waitFor(() -> !ImageUtils.cacheFile.exists());

        tap(edit, R.id.tv_right);
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Robolectric does not deliver the editor's result to the info screen here, so the test
        // hands it over itself.
        shadowOf(info).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        assertTrue(texts(info.getWindow().getDecorView()).containsAll(Arrays.asList("小红", "教师", "31-40岁", "早安")));

        JsonObject saved = post("api/user/info", "token", UserEntity.userToken()).getAsJsonObject("data").getAsJsonObject("user");
        assertEquals("小红教师早安031-40岁", saved.get("nickname").getAsString() + saved.get("occupation").getAsString()
                + saved.get("sign").getAsString() + saved.get("sex").getAsInt() + saved.get("birthday").getAsString());
        // The avatar address stored locally must equal the server's, and fetching it must return
        // exactly the five cropped bytes.
        String headImg = saved.get("headImg").getAsString();
        assertEquals(headImg, ((UserEntity) SPManager.readObject(app, "user")).getHeadImg());
        assertArrayEquals(cropped, get(headImg));
    }

    @Test
    public void profileSaveKeepsUnpickedSexAndAgeAndAvatarNeedsPermission() {
        UserEntity user = loggedInUser("13800000702", false);
        post("api/user/updateInfo", "token", user.getToken(), "sex", "1", "birthday", "41-50岁");
        MainActivity main = mineTab();
        tap(main, R.id.header);
        UserInfoActivity info = next(main, UserInfoActivity.class);
        tap(info, R.id.editor);
        UserInfoEditActivity edit = next(info, UserInfoEditActivity.class);

        tap(edit, R.id.rl_avatar);
        // Without grants, the tap raises a permission request with request code 1. The answer
        // below grants the camera (0) but denies storage (-1).
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(edit).getNextStartedActivity().getAction());
        assertEquals(1, shadowOf(edit).getLastRequestedPermission().requestCode);
        edit.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{0, -1});
        // One denied permission is enough for the "权限被拒绝" dialog, and no picker is started.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("权限被拒绝"));
        assertNull(shadowOf(edit).peekNextStartedActivity());

        fill(edit, R.id.rl_nickname, "昵称", "老王");
        // Confirming occupation untouched keeps it empty. The seeded sex and age survive unpicked,
        // so the concatenation is "老王" + "" + 1 + "41-50岁" and the stored sex reads "男".
        fill(edit, R.id.rl_job, "职业", null);
        tap(edit, R.id.tv_right);
        waitFor(edit::isFinishing);
        JsonObject saved = post("api/user/info", "token", UserEntity.userToken()).getAsJsonObject("data").getAsJsonObject("user");
        assertEquals("老王141-50岁", saved.get("nickname").getAsString() + saved.get("occupation").getAsString()
                + saved.get("sex").getAsInt() + saved.get("birthday").getAsString());
        assertEquals("男", ((UserEntity) SPManager.readObject(app, "user")).getSexStr());
    }

    // ---- helpers

    private SplashActivity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper two seconds so the splash screen's timed work runs before the
        // next screen is looked up.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    private LoginActivity loginScreen() {
        return next(splash(), LoginActivity.class);
    }

    private RegistActivity registScreen() {
        LoginActivity login = loginScreen();
        // The title bar's right view on the login screen opens the sign-up screen.
        tap(login, R.id.tv_right);
        return next(login, RegistActivity.class);
    }

    private MainActivity mineTab() {
        MainActivity main = startApp();
        mains.add(main);
        ((ViewGroup) main.findViewById(R.id.main_bottom_tabs)).getChildAt(4).performClick();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    private SettingActivity setting(MainActivity main) {
        tap(main, R.id.mine_setting);
        return next(main, SettingActivity.class);
    }

    private void logIn(LoginActivity login, String mobile, String password) {
        type(login, R.id.login_phone, mobile);
        type(login, R.id.login_password, password);
        tap(login, R.id.login_submit);
    }

    /** Taps a view and waits for the toast it should bring. */
    private static void click(Activity activity, int id, String toast) {
        // Clearing earlier toasts keeps waitForToast from matching one left over from a previous
        // step.
        ShadowToast.reset();
        tap(activity, id);
        waitForToast(toast);
    }

    /** A tap, then the main looper runs (ButterKnife takes no second click until it has). */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A text row of the profile editor through UserInfoFillActivity (null: confirmed untouched), its result handed back. */
    private static void fill(UserInfoEditActivity edit, int row, String title, String value) {
        tap(edit, row);
        UserInfoFillActivity fill = next(edit, UserInfoFillActivity.class);
        assertTrue(texts(fill.getWindow().getDecorView()).contains(title));
        if (value != null) type(fill, R.id.edit_content, value);
        tap(fill, R.id.tv_right);
        assertTrue(fill.isFinishing());
        // The fill screen's result is delivered to the editor under the fill screen's own launch
        // intent, as if the platform had returned it.
        shadowOf(edit).receiveResult(fill.getIntent(), shadowOf(fill).getResultCode(), shadowOf(fill).getResultIntent());
    }

    /** Opens an option picker row, chooses an item and confirms. */
    private static void pick(Activity activity, int row, int item) {
        tap(activity, row);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Chooses the item, then confirms with the positive button. The looper runs so the editor
        // updates its row before the next assertion.
        shadowOf(dialog).clickOnItem(item);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static int code(JsonObject reply) {
        return reply.get("code").getAsInt();
    }

    private static String msg(JsonObject reply) {
        return reply.get("msg").getAsString();
    }

    private static byte[] get(String path) throws Exception {
        // Reads the stream one byte at a time until read returns -1, collecting the bytes exactly
        // as served.
        InputStream in = new URL(path).openStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) bytes.write(b);
        in.close();
        return bytes.toByteArray();
    }
}
