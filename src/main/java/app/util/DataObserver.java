package app.util;

import com.bytedance.applog.IDataObserver;

/** The applog id observer, as the security probe names it. */
public interface DataObserver extends IDataObserver {
}
