/*
 * Hosts the bottom-tab screen. On creation it opens the local database, creates the RouteModel
 * table, registers itself with the AlphaTabsIndicator and selects tab 0. Each tab selection runs
 * through changeModules, which maps the position to a ModuleTab, and then changeFragments, which
 * hides the visible fragment and either adds the tab's fragment under its tag or shows the one
 * already attached.
 */
package com.mf0523.mts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import butterknife.BindView;

import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.entity.db.RouteModel;
import com.mf0523.mts.support.APPGlobal;
import com.mf0523.mts.support.base.activity.MTSBaseActivity;
import com.mf0523.mts.ui.activity.web.WebFragment;
import com.mf0523.mts.ui.fragment.MainRouteFragment;
import com.mf0523.mts.ui.fragment.MineFragment;
import com.mf0523.mts.ui.fragment.UserRouteFragment;
import com.tencent.bugly.beta.Beta;
import com.yinglan.alphatabs.AlphaTabsIndicator;
import com.yinglan.alphatabs.OnTabChangedListner;

import me.happy.easydb.SQLiteDB;

public class MainActivity extends MTSBaseActivity implements OnTabChangedListner {

    @BindView(R.id.main_bottom_tabs)
    AlphaTabsIndicator mainBottomTabs;

    /**
     * Built from UserEntity's id, nickname and token stored now; the Public tab's WebFragment
     * receives it as its page address.
     */
    private static String publicUrl() {
        return "https://www.mts-app.example/luyao/dist/index.html#/fabu?id=" + UserEntity.userId() + "&nickname=" + UserEntity.userNickName() + "&token=" + UserEntity.userToken();
    }
    private static final String INFO_URL = "http://www.mts-app.example/luyao/dist/index.html#/";

    @Override
    public void initIntentData() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before the tab listener is set and tab 0 is selected, because every tab change
        // goes through changeFragments, which uses this manager.
        fragmentManager = getSupportFragmentManager();

        createDB();
        Beta.init(getApplicationContext(), false);
        mainBottomTabs.setOnTabChangedListner(this);
        mainBottomTabs.setTabCurrenItem(0);
    }

    private void createDB() {
        //创建数据库
        SQLiteDB.getInstance().openOrCreateDB(this, APPGlobal.APPDB.dbName());
        //创建数据库表
        SQLiteDB.getInstance().createTable(RouteModel.class);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onTabSelected(int position) {
        //加载并显示当前的Fragment,隐藏其他Fragment
        changeModules(position);
    }

    /**
     * The fragment last shown; it is null until the first tab change, so that call has nothing to
     * hide.
     */
    private Fragment currentFragment;

    private void changeFragments(Fragment toFragment, String tag) {
        // Hiding first keeps only one fragment visible; choosing the same tab again hides it here
        // and shows it again in the else branch.
        if (currentFragment != null)
            fragmentManager.beginTransaction().hide(currentFragment).commitAllowingStateLoss();

        //获得需要显示的Fragment
        if (fragmentManager.findFragmentByTag(tag) == null) {
            //不存在，添加
            fragmentManager.beginTransaction().add(R.id.fragment_content, toFragment, tag).commitAllowingStateLoss();
            currentFragment = toFragment;
        } else { //存在，获取之
            // The tag lookup decides reuse: the first switch from tab 0 to tab 1 adds
            // MainRouteFragment under "routes", and a later return to tab 1 finds it by that tag
            // and only shows it.
            currentFragment = fragmentManager.findFragmentByTag(tag);
            fragmentManager.beginTransaction().show(currentFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Positions 1 to 4 pick Routes, Public, UserRoutes and Mine; any other value, including 0,
     * falls through to Activity.
     */
    private void changeModules(int position) {
        if (position == 1) {//路遥
            changeFragments(ModuleTab.Routes.getFragment(), ModuleTab.Routes.getTag());
        } else if (position == 2) { //发布
            // The address is renewed before each show, so it carries the user logged in now.
            ModuleTab.Public.getFragment().getArguments().putString("intent_url", publicUrl());
            changeFragments(ModuleTab.Public.getFragment(), ModuleTab.Public.getTag());
        } else if (position == 3) {//我的路遥
            changeFragments(ModuleTab.UserRoutes.getFragment(), ModuleTab.UserRoutes.getTag());
        } else if (position == 4) {//我
            changeFragments(ModuleTab.Mine.getFragment(), ModuleTab.Mine.getTag());
        } else {//活动
            changeFragments(ModuleTab.Activity.getFragment(), ModuleTab.Activity.getTag());
        }
    }

    /**
     * Each constant builds its fragment when the enum is first used and hands out that same
     * instance on every later tab change; the tag doubles as the FragmentManager tag.
     */
    enum ModuleTab {
        Activity("activity", WebFragment.newInstance(), 0),
        Routes("routes", MainRouteFragment.newInstance(), 1),
        Public("public", WebFragment.newInstance(), 2), UserRoutes("userRoutes", UserRouteFragment.newInstance(), 3), Mine("mine", MineFragment.newInstance(), 4);

        private String tag;
        private int position;
        private Fragment fragment;

        ModuleTab(String _tag, Fragment _fragment, int _position) {
            tag = _tag;
            fragment = _fragment;
            position = _position;
            // Only the public and activity tabs hold a WebFragment, so only they get a Bundle
            // whose intent_url is publicUrl() or INFO_URL.
            if ("public".equals(_tag)) {
                Bundle bundle = new Bundle();
                bundle.putString("intent_url", publicUrl());
                fragment.setArguments(bundle);
            }
            if ("activity".equals(_tag)) {
                Bundle bundle = new Bundle();
                bundle.putString("intent_url", INFO_URL);
                fragment.setArguments(bundle);
            }
        }

        public String getTag() {
            return tag;
        }

        public int getPosition() {
            return position;
        }

        public Fragment getFragment() {
            return fragment;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the home screen as a new task, which moves the app to the background; the
        // key is consumed, so its key-up does not also finish this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
