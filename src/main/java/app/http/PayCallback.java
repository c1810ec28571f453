package app.http;

/**
 * 网络请求回调。HttpClient 在主线程调用 onResult；没有网络、服务器出错或返回的不是 JSON 时，结果为 null。
 * 调用方只覆写其中一个方法：onResult 默认转给 onResponse，onResponse 默认转给 dataCallback。
 */
public abstract class PayCallback<T> {

    public void onResult(T result) {
        onResponse(result);
    }

    public void onResponse(T result) {
        dataCallback(result);
    }

    public void dataCallback(T result) {
    }
}
