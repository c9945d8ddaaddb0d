/*
 * Renders one balance-record row, showing its type text, creation time, amount and way text.
 * Fields are bound by ButterKnife in bindView after the base class runs. updateView depends on
 * that binding having happened, which is why findView is left empty.
 */
package com.mf0523.mts.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mf0523.mts.R;
import com.mf0523.mts.entity.AccountDetailsPageEntity;
import com.mf0523.mts.support.base.adapter.MTSViewHolder;
import com.mf0523.mts.support.utils.NumberUtils;

public class AccountDetailsViewHolder extends MTSViewHolder<AccountDetailsPageEntity.BalanceListBean> {

    @BindView(R.id.time)
    TextView mTime;

    @BindView(R.id.status)
    TextView mStatus;

    @BindView(R.id.way)
    TextView mWay;

    @BindView(R.id.money)
    TextView mMoney;


    @Override
    public void findView(View view) {

    }

    @Override
    public void updateView(AccountDetailsPageEntity.BalanceListBean data, int position) {
        mStatus.setText(data.getTypeStr());
        mTime.setText(data.getCreateTime());
        // Dividing by 100f makes the division floating-point, so 1234 becomes 12.34f instead of
        // the truncated 12. That value is formatted with 2 as the digit count, and a currency
        // suffix is added.
        mMoney.setText(NumberUtils.formatNumberToDigits(data.getMoney() / 100f, 2) + "元");
        mWay.setText(data.getWayStr());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_account_detail;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // Fields are bound to the row view here, after super.bindView. updateView cannot run
        // correctly before this.
        ButterKnife.bind(this, view);
    }
}
