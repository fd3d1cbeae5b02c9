/*
 * Loads paged list data over HTTP for a BaseLoader in three modes: normal load, pull down and pull
 * up. Each request asks the subclass for a PostRequest for the current page and disposes the
 * previous request. On success, the subclass parses the items, the listener gets the item count,
 * the page advances when items arrived, and the items are merged into dataList. A normal load
 * always restarts at page 1; a pull down restarts there only when pullDownPaged is true, and
 * otherwise prepends its items. On error, the listener is told of the failure before
 * onRequestFailed runs.
 */
package app.util;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从网络加载分页请求的数据
 */
public abstract class PagedLoader<T> extends BaseLoader {

    PostRequest request;
    /**
     * The next page to request. It starts at 1, goes up by one after each non-empty success, and
     * resets to 1 on a normal load or a paged pull down. For example, a load that gets 20 items on
     * page 1 moves it to 2, and a pull up then requests page 2.
     */
    private int currentPage = 1;
    /**
     * Handle for the request in flight; it is disposed on cancel and before each new request, so
     * only the newest request is kept.
     */
    protected RequestHandle disposable;

    public PagedLoader(boolean autoLoad, boolean pullDownPaged) {
        this.autoLoad = autoLoad;
        this.pullDownPaged = pullDownPaged;
    }

    /**
     * pullDownPaged defaults to true, so a pull down reloads from page 1 and replaces the list.
     */
    public PagedLoader(boolean autoLoad) {
        this(autoLoad, true);
    }

    @Override
    public void loadNormal(Object param) {
        requestPage(1);
    }

    @Override
    public void loadPullDown(Object param) {
        requestPage(2);
    }

    @Override
    public void loadPullUp(Object param) {
        requestPage(3);
    }

    @Override
    public void cancel() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    // mode: 1 normal load, 2 pull down, 3 pull up
    private void requestPage(int mode) {
        final int requestMode = mode;

        // Set before every request; a success sets state 1, and an error sets 2 for a normal load
        // and 1 for the other modes.
        setLoadState(3);

        // With pullDownPaged false, a pull down keeps currentPage, so it asks for the next page
        // and its items are later prepended.
        if ((pullDownPaged && mode == 2) || mode == 1) {
            currentPage = 1;
        }
        // Captured now because currentPage can change by the time a callback runs.
        final int page = currentPage;

        Logger.d("PostRequestDataLoaderImp", "   page=" + page);

        if (disposable != null) {
            disposable.dispose();
        }
        request = buildRequest(page, pageSize);

        // The old request was already disposed at this point, so a null from buildRequest leaves
        // no request running when this throws.
        if (request == null) {
            throw new RuntimeException("baseRequest is null");
        }
        this.disposable = request.execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((String) o);
            }

            @Override
            public void onError(ApiException e) {
                if (mode == 1) {
                    setLoadState(2);
                    listener.loadNormal(false, 0, null);
                } else if (mode == 2) {
                    setLoadState(1);
                    listener.loadPullDown(false, 0, null);
                } else if (mode == 3) {
                    setLoadState(1);
                    listener.loadPullUp(false, 0, null);
                }

                onRequestFailed(e.getCode(), e.getMessage());
            }

            public void handleSuccess(String s) {
                setLoadState(1);

                // A malformed body leaves resp null, and parseList receives that null, so
                // subclasses must accept a null object.
                JSONObject resp = null;
                try {
                    resp = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                List<T> modelList = parseList(resp);

                int length = 0;
                if (modelList != null) {
                    length = modelList.size();
                }

                // The listener hears the result before currentPage and dataList change.
                if (requestMode == 1) {
                    listener.loadNormal(true, length, null);

                    if (length > 0) {
                        currentPage++;
                    }
                } else if (requestMode == 2) {
                    listener.loadPullDown(true, length, null);

                    if (pullDownPaged && length > 0) {
                        currentPage++;
                    }
                } else if (requestMode == 3) {
                    listener.loadPullUp(true, length, null);

                    if (length > 0) {
                        currentPage++;
                    }
                }

                // mergeList ignores a null or empty result, so an empty page keeps both the
                // existing list and the page number.
                dataList = mergeList(modelList, requestMode);

                // Passes the count of new items and the total size of the list after merging.
                notifyLoadResult(requestMode, modelList == null ? 0 : modelList.size(), dataList == null ? 0 : dataList.size());
            }
        });
    }

    @Override
    public boolean isEmpty(Object queryConditions) {
        return this.dataList == null || this.dataList.size() == 0;
    }

    /**
     * Replaces the list on a normal load or a paged pull down, prepends on an unpaged pull down,
     * and appends on a pull up. When it replaces, the subclass's list becomes dataList itself, so
     * later pull ups add to that same object.
     */
    protected List<T> mergeList(List<T> modelList, int mode) {
        if (modelList != null && modelList.size() != 0) {
            if (mode == 1) {
                this.dataList = modelList;
            } else if (mode == 2) {
                if (pullDownPaged) {
                    this.dataList = modelList;
                } else {
                    this.dataList.addAll(0, modelList);
                }
            } else if (mode == 3) {
                this.dataList.addAll(modelList);
            }
        }
        return this.dataList;
    }

    /**
     * Must not return null, or requestPage throws; page starts at 1.
     */
    protected abstract PostRequest buildRequest(int page, int limit);

    protected abstract List<T> parseList(JSONObject jsonObject);

    protected abstract void onRequestFailed(int errorCode, String errorMsg);
}
