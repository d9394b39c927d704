// Stand-in for the BDConvert SDK's lifecycle callback (see BDConvert).
package com.bytedance.ads.convert.callback;

public interface BDConvertLifecycleCallback {
    void onInitSuccess();

    void onInitFailure(int code, Throwable throwable);

    void onEventSendSuccess(String eventName, String eventData);

    void onEventSendFailure(String eventData, int code, String msg, Throwable throwable);

    void onOtherError(int code, Throwable throwable);
}
