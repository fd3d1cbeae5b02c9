package app.util;

/** The answer of the customer-service SDK's start (MQConfig.a). */
public interface ChatCallback {
    void onSuccess(String clientId);

    void onError(int code, String message);
}
