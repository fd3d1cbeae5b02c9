// Stand-in for the DP content SDK (com.bytedance.sdk.dp, not served): one content item handed to the host.
package com.bytedance.sdk.dp;

public interface IDPNativeData {

    long getGroupId();

    boolean isLike();

    boolean isFavor();

    /** Opens the item's detail page. */
    void enterDetail();
}
