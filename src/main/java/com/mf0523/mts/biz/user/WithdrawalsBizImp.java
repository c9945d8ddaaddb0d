/*
 * Requests a withdrawal by posting the token, amount, channel code and target account in one map.
 * money is a long, so amounts beyond int range pass through unchanged.
 */
package com.mf0523.mts.biz.user;

import com.mf0523.mts.biz.user.i.IWithdrawalsBiz;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：提现（money 以分计）到 account
 */
public class WithdrawalsBizImp implements IWithdrawalsBiz {

    @Override
    public void doWithdrawals(String api, String token, long money, int way, String account, HttpCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("money", money);
        map.put("way", way);
        map.put("account", account);
        HttpManager.getInstance().doPost(api, map, callBack);
    }
}
