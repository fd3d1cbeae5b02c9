package app.util;

import java.util.List;

/**
 * A list's data loader: a normal load, a pull-down and a pull-up (more). Each reports to the listener whether it
 * worked and how many items it brought, then the merged list's new size (notifyLoadResult). Load states: 1 idle,
 * 2 failed, 3 loading.
 */
public abstract class BaseLoader {

    protected boolean autoLoad;
    protected boolean pullDownPaged;
    protected int pageSize = 10;
    protected List dataList;
    /**
     * Starts as a do-nothing listener, and setListener(null) puts one back, so calls on it need no
     * null check.
     */
    protected LoadListener listener = new LoadListener();
    /**
     * Starts idle (1); subclasses move it through setLoadState, which takes any int.
     */
    private int loadState = 1;

    public void setListener(LoadListener listener) {
        this.listener = listener == null ? new LoadListener() : listener;
    }

    public List getDataList() {
        return dataList;
    }

    public int getLoadState() {
        return loadState;
    }

    protected void setLoadState(int state) {
        loadState = state;
    }

    /** mode: 1 normal load, 2 pull down, 3 pull up. */
    protected void notifyLoadResult(int mode, int newCount, int totalCount) {
        // newCount is what this load brought and totalCount is the merged list's size after it.
        // For example, a pull-up adding 10 to 20 items reports (3, 10, 30).
        listener.onDataChanged(mode, newCount, totalCount);
    }

    public abstract void loadNormal(Object param);

    public abstract void loadPullDown(Object param);

    public abstract void loadPullUp(Object param);

    public abstract void cancel();

    public abstract boolean isEmpty(Object param);

    /** What a loader reports; every method is optional. */
    public static class LoadListener {

        public void loadNormal(boolean success, int count, Object extra) {
        }

        public void loadPullDown(boolean success, int count, Object extra) {
        }

        public void loadPullUp(boolean success, int count, Object extra) {
        }

        public void onDataChanged(int mode, int newCount, int totalCount) {
        }
    }
}
