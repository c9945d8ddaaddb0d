/*
 * Holds app-wide constants: the server host, read once from the manifest meta-data when APPGlobal
 * is first used, plus intent extra keys, request codes, status codes, per-user database naming and
 * server endpoint paths. The static block needs MTSApplication.getInstance() to already return a
 * live application by then. The nested classes are static, so using them alone does not initialize
 * APPGlobal or run that block.
 */
package com.mf0523.mts.support;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.mf0523.mts.MTSApplication;
import com.mf0523.mts.entity.UserEntity;

/**
 * 说明：项目默认
 */
public class APPGlobal {

    /**
     * Stays empty until the static block succeeds, and remains empty if the package lookup throws;
     * it is not final, so other code can reassign it.
     */
    public static String APP_HOST = "";

    static {
        try {
            // GET_META_DATA is needed for ApplicationInfo.metaData to be filled in; SERVER_HOST
            // comes from the application's meta-data entries in the manifest.
            ApplicationInfo appInfo = MTSApplication.getInstance().getPackageManager().getApplicationInfo(MTSApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            APP_HOST = appInfo.metaData.getString("SERVER_HOST");
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only printed, so startup goes on with APP_HOST left as the empty
            // string.
            e.printStackTrace();
        }
    }

    /**
     * 常量
     */
    public static class APPContans {

        public final static int USER_SEX_GIRL = 0;//女
        public final static int USER_SEX_MAN = 1;//男

        /**
         * Role of the account: 0 for a passenger, 1 for a driver.
         */
        public final static int USER_TYPE_NORMAL = 0;//普通用户，上车者
        public final static int USER_TYPE_DRIVER = 1;//司机

        /**
         * Value carried under the INTENT_INTO_WEB_TYPE extra key.
         */
        public final static int INTO_WEB_TYPE_ACTIVITY = 1;//当前Activity类型为活动
        public final static String INTENT_INTO_WEB_TYPE = "intent_into_web_type";//当前Activity类型
        public final static String INTENT_WEB_URL = "intent_web_url";//网页地址

        /**
         * Intent extras match on these string values, so the sending and receiving screens must
         * both use the constants rather than retyped literals.
         */
        public final static String INTENT_ROUTE_RELEASE_RESULT_DATA = "intent_route_release_result_date";//进入司机发布行程结果页面携带参数
        public final static String INTENT_MODEL_SELECTED_DATA = "intent_model_selected_data";//地图选点返回得参数
        public final static String INTENT_ROUTE_DATA = "intent_route_data";//路线参数
        public final static String INTENT_USER_ORDER_DATA = "intent_user_order_data";//用户订单参数
        public final static String INTENT_FROM_ROUTE_DETAIL_TYPE = "intent_from_route_detail_type";//进入行程详情得参数
        public final static String INTENT_USER_INFO_EDIT_DATA = "intent_user_info_edit_data";//用户信息编辑页面参数

        /**
         * Codes for starting screens for a result; each is compared against the code that comes
         * back with the result.
         */
        public static final int REQUEST_CODE_RELEASE_ROUTE = 1;//请求发布行程
        public static final int REQUEST_CODE_TO_MODEL_ACTIVITY = 2;//跳转到地图选点
        public static final int REQUEST_CODE_RESERVE_ROUTE = 3;//请求预定行程


        public static final int REQUEST_CODE_PICK_PHOTO = 100;//请求选取照片

        public final static int FROM_ROUTE_DETAIL_TYPE_HOME = 1;//进入行程详情来自首页
        public final static int FROM_ROUTE_DETAIL_TYPE_MY_ROUTE = 2;//进入行程详情来自行程列表

        /**
         * These reuse the values 1 to 3 held by the REQUEST_CODE_* constants, so which set a code
         * belongs to depends on the screen that receives it.
         */
        public final static int USER_INFO_EDIT_NICKNAME_REQUEST_CODE = 1;//进入用户信息编辑页面--昵称编辑
        public final static int USER_INFO_EDIT_JOB_REQUEST_CODE = 2;//进入用户信息编辑页面--职业编辑
        public final static int USER_INFO_EDIT_SIGIN_REQUEST_CODE = 3;//进入个人签名编辑

        /**
         * Order payment states, numbered 0 through 4.
         */
        public final static int ORDER_PAY_TYPE_UNPAY = 0;//待付款
        public final static int ORDER_PAY_TYPE_PAID  = 1;//已付款
        public final static int ORDER_PAY_TYPE_CANCEL= 2;//取消交易
        public final static int ORDER_PAY_TYPE_PAY_FAILED= 3;//交易失败
        public final static int ORDER_PAY_TYPE_PAY_REFUNDED= 4;//已退款

         //支付部分
        public final static int SDK_ALIPAY_FLAG = 1;//支付回调结果信息
        /**
         * Payment method codes. SDK_ALIPAY_FLAG also equals 1 but flags a payment callback result,
         * a separate set of values.
         */
        public final static int ALIPAY = 1;//支付宝支付
        public final static int WXPAY  = 2;//微信支付
        public final static int YUE    = 3;//余额支付
        public final static String ALIPAY_APPID    = "YOUR_ALIPAY_APPID";//支付宝APPID
    }

    /**
     * Names for the local database; the file name depends on the current user.
     */
    public static class APPDB {
        /**
         * Evaluated on each call, so each user logged in within the process gets their own
         * database.
         */
        public static String dbName() {
            // With userPhone() returning "x", the name is "x-mts.db".
            return UserEntity.userPhone() + "-mts.db";
        }
        public static final String DB_DIR = "mts";
        public static final String MODEL_TABLE_NAME = "model";

    }

    /**
     * Most entries are relative paths with no scheme and need a base address in front. The few
     * that hold a full address are not paths.
     */
    public static class HttpAPi {

        public static final String SECOND_BASE_URL = "https://www.app.example/ride/";

        public static final String APP_SEND_CODE = "api/sms/sendVerifyCode";//发送验证码
        public static final String APP_REGISTER = "api/user/regist";//注册
        public static final String APP_LOGIN    = "api/user/login";//登录
        public static final String APP_ROUTE_LIST= "api/ride/list";
        public static final String APP_RIDE_DETAIL= "api/ride/detail";
        public static final String APP_USER_FIND_PASSWORD= "api/user/findPwd";
        public static final String APP_USER_MODIFY_PASSWORD= "api/user/updatePwd";
        public static final String APP_USER_INFO= "api/user/info";
        public static final String APP_USER_WITHDRAWALS= "api/user/drawCash";
        public static final String APP_USER_PROTOCOL= "http://app.example/1.html";
        public static final String APP_USER_RECHARGE= "api/user/charge";
        public static final String APP_USER_INFO_UPDATE= "api/user/updateInfo";
        public static final String APP_USER_ACCOUNT_DETAILS= "api/user/balanceList";
        public static final String APP_DRIVER_CERTIFICATION= "api/user/updateOwnerInfo";
        /**
         * Same path as APP_USER_ROUTE_LIST.
         */
        public static final String APP_DRIVER_RELEASE_ROUTE= "api/user/rideList";
        public static final String APP_ROUTE_RELEASE= "api/ride/publish";
        public static final String APP_UPLOAD_IMG= "api/file/upimg";
        public static final String APP_ORDER_LIST= "api/user/orderList";
        public static final String APP_ORDER_INFO = "api/ride/order";
        public static final String APP_CHECK_PAY_RESULT= "api/trade/orderQuery";
        public static final String APP_USER_ROUTE_LIST= "api/user/rideList";
        public static final String APP_FEED_BACK_URL= "http://cn.mikecrm.com/nsDxlX0";
        public static final String APP_CARPOOL_URL= "http://app.example/ride/rule/2.html";
        public static final String APP_INSURANCE_URL= "http://app.example/ride/rule/4.html";
        public static final String APP_CHECK_USER_BIND= "api/user/drawCashInfo";
        public static final String APP_ACTIVITY_RECHARGE= "api/activity/charge";
    }
}
