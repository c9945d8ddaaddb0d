/*
 * Parsed from JSON; a reply without last leaves it false.
 */
package com.mf0523.mts.entity;

/**
 * 说明：分页信息，last为true表示已是最后一页（行程、订单、余额明细共用）
 */
public class PagerEntity {

    private boolean last;

    public boolean isLast() {
        return last;
    }
}
