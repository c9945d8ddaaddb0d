package com.mf0523.mts.entity;

/**
 * A payment order from the server: the order to pay, the result of an order query, and whether
 * an Alipay account is bound (api/user/drawCashInfo).
 */
public class PayOrderEntity {

    private PaymentBean payment;
    private PayResultBean payResult;
    private boolean hasBindAccount;

    public PaymentBean getPayment() {
        return payment;
    }

    public PayResultBean getPayResult() {
        return payResult;
    }

    public boolean isHasBindAccount() {
        return hasBindAccount;
    }

    /**
     * way 1 Alipay, 2 WeChat, 3 balance; orderString is the Alipay order text given to PayTask.
     */
    public static class PaymentBean {

        private int way;
        private String orderNo;
        private String orderString;

        public int getWay() {
            return way;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderString() {
            return orderString;
        }
    }

    /**
     * code "10000" means paid.
     */
    public static class PayResultBean {

        private String code;

        public String getCode() {
            return code;
        }
    }
}
