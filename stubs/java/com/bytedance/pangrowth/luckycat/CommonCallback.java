// Stand-in for the pangrowth red-packet module (com.bytedance.pangrowth.luckycat, not served): a callback type.
package com.bytedance.pangrowth.luckycat;

public interface CommonCallback {
}
