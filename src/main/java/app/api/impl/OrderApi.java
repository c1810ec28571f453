/*
 * Sends order requests to the backend. createPayOrder posts the order type id and the pay type as
 * form pairs to the order-create path. getOrderTypes issues a GET with the order type in the query
 * string. Both resolve their path through the runtime data and hand the parsed result to the
 * caller's PayCallback.
 */
package app.api.impl;

import com.app.module.OrderTypeListP;
import com.app.module.bean.PayInfo;
import com.app.net.NameValuePair;
import app.http.HttpClient;
import app.http.PayCallback;

import java.util.ArrayList;
import java.util.List;

public class OrderApi implements app.api.OrderApi {

    public static OrderApi instance;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static app.api.OrderApi getInstance(){
        if(instance==null){
            instance = new OrderApi();
        }
        return instance;
    }

    @Override
    public void createPayOrder(String orderTypeId,int payType,PayCallback<PayInfo> caller) {
        String url = AppRuntimeImpl.getInstance().getRuntimeData().getUrl("/api/order/create");
        List<NameValuePair> alExtruParams = new ArrayList<NameValuePair>();
        alExtruParams.add(new NameValuePair("orderTypeId",orderTypeId));
        // The int pay type goes out as its decimal string, e.g. 2 becomes "2".
        alExtruParams.add(new NameValuePair("payType",payType+""));
        HttpClient.getInstance().postWithParams(PayInfo.class, url, alExtruParams, caller);
    }

    @Override
    public void getOrderTypes(String orderType,PayCallback<OrderTypeListP> caller) {
        String urlStr = "/api/order/getOrderTypeList";
        // The order type is joined onto the url by plain concatenation, so it is sent exactly as
        // given.
        String url = AppRuntimeImpl.getInstance().getRuntimeData().getUrl(urlStr)+"?orderType="+orderType;
        HttpClient.getInstance().get(OrderTypeListP.class, url, caller);
    }
}
