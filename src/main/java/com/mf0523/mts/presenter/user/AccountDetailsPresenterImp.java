/*
 * Loads the user's account balance history one page at a time. getDetails sends the user's token
 * and the view's current page and page size to the biz layer. On success it parses the JSON into a
 * page entity and merges the rows into one list that lives across calls: page 0 resets it and
 * later pages append to it. The full list is then handed to the view. onCompleted ends the view's
 * refresh or load-more state whatever the outcome, and none of the lifecycle callbacks do any
 * work.
 */
package com.mf0523.mts.presenter.user;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mf0523.mts.biz.user.AccountDetailsBizImp;
import com.mf0523.mts.biz.user.i.IAccountDetailsBiz;
import com.mf0523.mts.contract.AccountDetailsContract;
import com.mf0523.mts.entity.AccountDetailsPageEntity;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.support.http.HttpCallBack;

import java.util.ArrayList;
import java.util.List;

public class AccountDetailsPresenterImp implements AccountDetailsContract.AccountDetailsPresenter {

    private AccountDetailsContract.AccountDetailsView mAccountDetailsView;

    private IAccountDetailsBiz mIAccountDetailsBiz;

    /**
     * Rows from every page loaded so far. The same list object is passed to updateData on each
     * success.
     */
    private List<AccountDetailsPageEntity.BalanceListBean> datas = new ArrayList<>();

    public AccountDetailsPresenterImp(AccountDetailsContract.AccountDetailsView accountDetailsView) {
        this.mAccountDetailsView = accountDetailsView;
        this.mIAccountDetailsBiz = new AccountDetailsBizImp();
        // The view is linked back to this presenter inside the constructor, so the view must
        // already be usable when the presenter is built.
        this.mAccountDetailsView.setPresenter(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void getDetails() {
        mIAccountDetailsBiz.getDetails("api/user/balanceList", UserEntity.userToken(), mAccountDetailsView.getPage(), mAccountDetailsView.getPageSize(), new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                if (mAccountDetailsView != null) {
                    mAccountDetailsView.onRefreshAndLoadMoreFinish();
                }

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(JsonObject data) {
                Gson gson = new Gson();
                AccountDetailsPageEntity pageEntity = gson.fromJson(data.toString(), AccountDetailsPageEntity.class);
                List<AccountDetailsPageEntity.BalanceListBean> temp = pageEntity.getBalanceList();
                // The page is read again when the response arrives. Loading pages 0, 1 and 2 gives
                // clear-and-add, then add, then add, so the list holds three pages; a later page 0
                // drops all of them first.
                if (mAccountDetailsView.getPage() == 0) {
                    datas.clear();
                }
                datas.addAll(temp);
                // The whole accumulated list is sent each time, not only the new page. Here
                // updateData runs before the last-page check.
                mAccountDetailsView.updateData(datas);
                // Load-more is turned off here after the last page; a refresh turns it back on.
                if (pageEntity.getPager().isLast()) {
                    mAccountDetailsView.disableLoadMore();
                }

            }
        });
    }
}
