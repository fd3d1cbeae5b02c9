/*
 * Supplies the Application context to ITTNetDepend callers through a lazily created, process-wide
 * singleton.
 */
package app.util;

import android.app.Application;
import android.content.Context;

import com.bytedance.ttnet.ITTNetDepend;

public class NetDependProvider implements ITTNetDepend {

    private static volatile NetDependProvider instance;
    Application application;

    private NetDependProvider(Application application) {
        this.application = application;
    }


    public static NetDependProvider getInstance(Application mContext) {
        // Double-checked locking on the volatile field. The first call's Application is the one
        // kept, and arguments to later calls are ignored.
        if (instance == null) {
            synchronized (NetDependProvider.class) {
                if (instance == null) {
                    instance = new NetDependProvider(mContext);
                }
            }
        }
        return instance;
    }

    /**
     * @return 全局上下文
     */
    public Context getContext() {
        return application;
    }

}
