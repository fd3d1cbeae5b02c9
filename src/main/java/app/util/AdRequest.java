/*
 * Builds one ad slot request. create fixes the scene, and each setter stores a value and returns
 * the same object so calls can chain. The longer-named setters only forward to the short ones. The
 * code id and owner hash form the key that the ad layer stores requests under, and the hash lets
 * it drop all requests of one widget at once.
 */
package app.util;

/** One ad slot request of the content pages: scene, code id, owner hash, category, size and count. */
public class AdRequest {

    private final String scene;
    private String codeId;
    /**
     * Zero until paramsHash or one of its aliases is called.
     */
    private int hash;
    private String category;
    private int width;
    private int height;
    /**
     * Defaults to one ad per request.
     */
    private int adCount = 1;

    private AdRequest(String scene) {
        this.scene = scene;
    }

    public static AdRequest create(String scene) {
        return new AdRequest(scene);
    }

    public AdRequest codeId(String codeId) {
        this.codeId = codeId;
        return this;
    }

    public AdRequest setCodeId(String codeId) {
        return codeId(codeId);
    }

    /** The hash of the params object of the widget that owns this request. */
    public AdRequest paramsHash(int hash) {
        this.hash = hash;
        return this;
    }

    public AdRequest setWidgetHash(int hash) {
        return paramsHash(hash);
    }

    /**
     * Despite its name, this sets the owner hash and not a separate id, so it changes the key.
     */
    public AdRequest setRequestId(int hash) {
        return paramsHash(hash);
    }

    public AdRequest category(String category) {
        this.category = category;
        return this;
    }

    public AdRequest setCategory(String category) {
        return category(category);
    }

    public AdRequest width(int width) {
        this.width = width;
        return this;
    }

    public AdRequest setExpressWidth(int width) {
        return width(width);
    }

    public AdRequest setWidth(int width) {
        return width(width);
    }

    public AdRequest height(int height) {
        this.height = height;
        return this;
    }

    public AdRequest setExpressHeight(int height) {
        return height(height);
    }

    public AdRequest adCount(int count) {
        this.adCount = count;
        return this;
    }

    public AdRequest setAdCount(int count) {
        return adCount(count);
    }

    public String getAdId() {
        return codeId;
    }

    public String getScene() {
        return scene;
    }

    public String getCategory() {
        return category;
    }

    public int getHash() {
        return hash;
    }

    /** Requests with the same code id and owner share ads. */
    public String getKey() {
        // Concatenation turns a null code id into the text "null", so every request still gets a
        // key. For example, code id "901" with hash 42 gives "901_42".
        return codeId + "_" + hash;
    }
}
