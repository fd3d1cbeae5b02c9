/*
 * Maps the content SDK's error codes -1, -2 and -3 to fixed Chinese messages; any other code gets
 * a fallback text.
 */
package app.util;

/** The content SDK's error texts. */
public class ApiErrors {

    public static String getMessage(int code) {
        switch (code) {
            case -1:
                return "网络错误";
            case -2:
                return "数据解析错误";
            case -3:
                return "暂无内容";
            default:
                return "未知错误";
        }
    }
}
