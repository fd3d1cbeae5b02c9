/*
 * Implements TncDataProvider by forwarding to com.bytedance.sdk.adtnc.e.b. Reads pass the key and
 * the caller's default straight through and return whatever comes back. Batch writes obtain an
 * editor, write each map entry through the overload that matches its runtime type, and call
 * editor.b() once after the loop. Every value read or written is logged under TAG through TncLog.
 */
package app.util;

import android.content.Context;

import java.util.Map;

public class AdTncDefaultProvider implements TncDataProvider {
// 实现关于广告tnc的能力

    private static final String TAG = "AdTNCDefaultProvider"; // 日志标签

// 从TNC存储中读取一个String类型的值。
    @Override
    public String getProviderString(Context context, String key, String defaultValue) {
        // The result is logged and returned as-is, with no null check, so a null result reaches
        // the caller unchanged.
        String result = com.bytedance.sdk.adtnc.e.b.b(context).a(key, defaultValue);

        // 记录获取到的值，用于调试。
        TncLog.log(TAG, "getProviderString", "result :", result);

        // 将结果返回给调用方。
        return result;
    }

    @Override
    public void saveMapToProvider(Context context, Map<String, ?> map) {
        // Any Throwable, including an Error, is swallowed here, so callers get no sign that a
        // write failed. A null map writes nothing and skips editor.b().
        try {
            // 1. 获取一个用于写入的编辑器对象
            com.bytedance.sdk.adtnc.e.b.a editor = com.bytedance.sdk.adtnc.e.b.a(context);

            // 2. 检查传入的map是否为null
            if (map != null) {
                // 3. 遍历map中的所有键值对
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    // Values of any other type, such as Double or null, match no branch and are
                    // not written, but they are still logged below.
                    Object value = entry.getValue();

                    // 4. 按值的实际类型调用编辑器中相应类型的写入方法。
                    if (value instanceof Integer) {
                        editor.a(entry.getKey(), (Integer) value);
                    } else if (value instanceof Long) {
                        editor.a(entry.getKey(), (Long) value);
                    } else if (value instanceof Float) {
                        editor.a(entry.getKey(), (Float) value);
                    } else if (value instanceof Boolean) {
                        editor.a(entry.getKey(), (Boolean) value);
                    } else if (value instanceof String) {
                        editor.a(entry.getKey(), (String) value);
                    }

                    // 5. 记录每次写入操作，用于调试。
                    TncLog.log(TAG, "saveMapToProvider", "key :", entry.getKey(), "value :" + value);
                }
                // 6. 提交所有更改。
                editor.b();
            }
        } catch (Throwable ignored) {
            // 7. 捕获异常，但不处理。
        }
    }
}
