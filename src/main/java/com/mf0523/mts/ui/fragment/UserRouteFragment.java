/*
 * Hosts two route lists in a ViewPager with a tab strip above it: DriverRouteFragment at index 0
 * and PassengerRouteFragment at index 1. The pager's page count comes from `titles`, and getItem
 * indexes `mFragments`, so the two must stay the same length and in the same order. The pages are
 * child fragments of this fragment, and the views are bound in onCreateView and unbound in
 * onDestroyView.
 */
package com.mf0523.mts.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.mf0523.mts.R;
import com.mf0523.mts.support.base.fragment.MTSBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class UserRouteFragment extends MTSBaseFragment {

    @BindView(R.id.tabs)
    NavigationTabStrip mTabs;

    @BindView(R.id.viewPage)
    ViewPager mViewPage;

    private Unbinder mUnbinder;

    /**
     * Tab labels, in the same order as mFragments. Their count is the pager's page count.
     */
    private String[] titles = {"我的发布", "我的预约"};

    private List<Fragment> mFragments = new ArrayList<Fragment>();

    public static UserRouteFragment newInstance() {
        UserRouteFragment fragment = new UserRouteFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_route, null);
        mUnbinder = ButterKnife.bind(this, view);

        initViews();

        return view;
    }

    private void initViews() {
        // initViews runs on every onCreateView, so the list is cleared first and getItem's indexes 0
        // and 1 point to the fragments made for this view.
        mFragments.clear();
        // Passing null is allowed: PassengerRouteFragment.newInstance substitutes an empty Bundle.
        mFragments.add(DriverRouteFragment.newInstance(null));
        mFragments.add(PassengerRouteFragment.newInstance(null));
        // Uses the child fragment manager because the pages live inside this fragment rather than
        // directly in the activity.
        mViewPage.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }
        });
        mTabs.setViewPager(mViewPage, 0);
        mTabs.setTitles(titles);
        mTabs.setTabIndex(0,true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }
}
