/*
 * Carries one server response's order types as a single list, with no paging fields.
 */
package com.app.module;

import com.app.module.bean.OrderType;

import java.util.List;

/**
 * 订单类型（充值套餐）列表
 */
public class OrderTypeListP extends BaseProtocol {

    public List<OrderType> list;

    public List<OrderType> getList() {
        return list;
    }

    public void setList(List<OrderType> list) {
        this.list = list;
    }
}
