package com.mf0523.mts.entity;

import java.util.List;

/**
 * One page of the balance records from api/user/balanceList; amounts are in cents.
 */
public class AccountDetailsPageEntity {

    private List<BalanceListBean> balanceList;
    private PagerEntity pager;

    public List<BalanceListBean> getBalanceList() {
        return balanceList;
    }

    public PagerEntity getPager() {
        return pager;
    }

    /**
     * One balance record: what it was, when, how much and through which channel.
     */
    public static class BalanceListBean {

        private String typeStr;
        private String createTime;
        private long money;
        private String wayStr;

        public String getTypeStr() {
            return typeStr;
        }

        public String getCreateTime() {
            return createTime;
        }

        public long getMoney() {
            return money;
        }

        public String getWayStr() {
            return wayStr;
        }
    }
}
