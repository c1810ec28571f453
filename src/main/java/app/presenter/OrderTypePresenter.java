/*
 * Keeps the order types fetched from OrderApi for the fixed channel "sms" and tracks which one is
 * selected for a SwitchableView. loadOrderTypes fills the list and selects its first entry.
 * selectOrderType moves the single selection, and getSelectedOrderType finds it.
 */
package app.presenter;

import app.mvp.view.SwitchableView;

import com.app.module.OrderTypeListP;
import com.app.module.bean.OrderType;

import app.api.OrderApi;
import app.api.ApiFactory;
import app.http.PayCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品类型
 */
public class OrderTypePresenter extends BasePresenter {
    public SwitchableView view;
    public List<OrderType> orderTypes;
    public OrderApi orderService;
    public String channel = "sms";

    public OrderTypePresenter(SwitchableView view) {
        this.view = view;
        this.orderTypes = new ArrayList<>();
        this.orderService = ApiFactory.orderApi();
    }

    public OrderType getOrderType(int position) {
        return orderTypes.get(position);
    }

    public List<OrderType> getOrderTypes() {
        return orderTypes;
    }


    public void loadOrderTypes() {
        orderService.getOrderTypes(channel, new PayCallback<OrderTypeListP>() {
            @Override
            public void onResult(OrderTypeListP response) {
                if (!handleProtocol(response)) {
                    return;
                }
                if (response.isSuccess()) {
                    if (response.getList() != null) {
                        // The list is not cleared first, so a second call appends the response
                        // again after the existing entries.
                        orderTypes.addAll(response.getList());
                    }
                    if (orderTypes.size() > 0) {
                        orderTypes.get(0).setSelected(true);
                    }
                    view.setLoading(orderTypes.isEmpty());
                } else {
                    view.showToast(response.getErrorReason());
                }
            }
        });

    }

    public OrderType getSelectedOrderType() {
        // Returns the first entry flagged as selected, or null when the list is empty or nothing
        // is flagged.
        for (OrderType orderType : orderTypes) {
            if (orderType.isSelected()) {
                return orderType;
            }
        }
        return null;
    }

    public void selectOrderType(final int position) {
        // All flags are cleared before one is set, keeping a single selection. A position outside
        // the list throws after the flags have already been cleared.
        for (OrderType orderType : orderTypes) {
            orderType.setSelected(false);
        }
        orderTypes.get(position).setSelected(true);
        view.setLoading(orderTypes.isEmpty());
    }


    @Override
    public ActivityView getView() {
        return view;
    }
}
