/*
 * Lists account balance entries in a pull-to-refresh, load-more list fed by an
 * AccountDetailsContract presenter. The activity keeps only the current page number and exposes it
 * with a fixed page size of 10. A refresh resets the page to 0 and load-more advances it, and
 * either way the presenter fetches again and pushes the rows back through updateData. The
 * presenter then calls onRefreshAndLoadMoreFinish to stop the spinners and disableLoadMore to turn
 * off further loading.
 */
package com.mf0523.mts.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.mf0523.mts.R;
import com.mf0523.mts.contract.AccountDetailsContract;
import com.mf0523.mts.entity.AccountDetailsPageEntity;
import com.mf0523.mts.presenter.user.AccountDetailsPresenterImp;
import com.mf0523.mts.support.base.activity.MTSBaseActivity;
import com.mf0523.mts.support.base.adapter.MTSAdapter;
import com.mf0523.mts.support.base.adapter.MTSViewHolder;
import com.mf0523.mts.support.widget.MTSTitleBar;
import com.mf0523.mts.ui.viewholder.AccountDetailsViewHolder;

import java.util.List;

public class AccountDetailsActivity extends MTSBaseActivity implements AccountDetailsContract.AccountDetailsView, XRecyclerView.LoadingListener {


    @BindView(R.id.title)
    MTSTitleBar mTitle;
    @BindView(R.id.recycle_view)
    XRecyclerView mRecycleView;
    private AccountDetailsContract.AccountDetailsPresenter mAccountDetailsPresenter;
    private MTSAdapter<AccountDetailsPageEntity.BalanceListBean> mAdapter;
    /**
     * Starts at 0; for example, two load-more pulls after the first fetch make it 2, which the
     * presenter reads together with a page size of 10.
     */
    private int page;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is not kept here: mAccountDetailsPresenter is assigned only in setPresenter,
        // so the presenter's constructor must call it before getDetails on the next line.
        new AccountDetailsPresenterImp(this);
        mAccountDetailsPresenter.getDetails();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_account_details;
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initViews() {
        mTitle.setTitle("账户明细");
        mTitle.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The adapter only has to supply the row holder; binding of each BalanceListBean is left
        // to AccountDetailsViewHolder.
        this.mAdapter = new MTSAdapter<AccountDetailsPageEntity.BalanceListBean>() {
            @Override
            public MTSViewHolder<AccountDetailsPageEntity.BalanceListBean> createViewHolder(int viewType) {
                return new AccountDetailsViewHolder();
            }
        };
        mRecycleView.setLoadingListener(this);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(manager);
        mRecycleView.setAdapter(mAdapter);
    }

    @Override
    public void setPresenter(AccountDetailsContract.AccountDetailsPresenter presenter) {
        mAccountDetailsPresenter = presenter;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public int getPageSize() {
        return 10;
    }

    @Override
    public void onRefreshAndLoadMoreFinish() {
        // Ends both the refresh and load-more indicators, since this one callback follows either
        // kind of fetch.
        mRecycleView.refreshComplete();
        mRecycleView.loadMoreComplete();
    }

    @Override
    public void disableLoadMore() {
        mRecycleView.setLoadingMoreEnabled(false);
    }

    @Override
    public void updateData(List<AccountDetailsPageEntity.BalanceListBean> data) {
        mAdapter.setDatas(data);
    }

    @Override
    public void onRefresh() {
        page = 0;
        mRecycleView.setLoadingMoreEnabled(true);
        mAccountDetailsPresenter.getDetails();
    }

    @Override
    public void onLoadMore() {
        page++;
        mAccountDetailsPresenter.getDetails();
    }
}
