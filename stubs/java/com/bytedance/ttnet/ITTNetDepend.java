// Stand-in for the ttnet network library's host callback (com.bytedance.ttnet, not served): the context it asks for.
package com.bytedance.ttnet;

import android.content.Context;

public interface ITTNetDepend {
    Context getContext();
}
