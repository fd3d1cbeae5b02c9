package app.util;

/** The feed service: the text chain's items and the draw (vertical video) feed. */
public class RequestManager {

    /**
     * One shared instance.
     */
    private static final RequestManager INSTANCE = new RequestManager();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sends the builder's own map, so changes to the builder after this call are not part of this
     * request.
     */
    public void fetchTextChain(RequestCallback<FeedResponse> callback, RequestBuilder builder) {
        DpApi.post("/dp/text_chain", builder.params, FeedResponse::new, callback);
    }

    /**
     * The draw feed uses the same parameters and the same FeedResponse parsing as the text chain.
     */
    public void fetchDrawFeed(RequestCallback<FeedResponse> callback, RequestBuilder builder) {
        DpApi.post("/dp/draw/feed", builder.params, FeedResponse::new, callback);
    }
}
