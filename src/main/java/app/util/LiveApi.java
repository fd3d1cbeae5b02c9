package app.util;

/** The live service: a page of live rooms. */
public class LiveApi {

    private static final LiveApi INSTANCE = new LiveApi();

    public static LiveApi getInstance() {
        return INSTANCE;
    }

    public void requestLiveCards(RequestCallback<VideoLitResponse> callback, LiveRequestParams params) {
        // The map built by LiveRequestParams is sent as is. The answer is parsed into a
        // VideoLitResponse for callback.
        DpApi.post("/dp/live/cards", params.params, VideoLitResponse::new, callback);
    }
}
