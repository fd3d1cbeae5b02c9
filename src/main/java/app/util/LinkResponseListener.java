/*
 * Receives a link request's outcome: an error code and message, or the parsed response.
 */
package app.util;

public interface LinkResponseListener {
    void onFailure(int code, String message);

    void onSuccess(LinkResponse response);
}
