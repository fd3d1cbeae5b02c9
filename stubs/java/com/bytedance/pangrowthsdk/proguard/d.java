// Stand-in for the pangrowth SDK's module-presence state (com.bytedance.pangrowthsdk, not served).
package com.bytedance.pangrowthsdk.proguard;

public enum d {
    UNKNOWN, CONTAINS, NOT_CONTAINS
}
