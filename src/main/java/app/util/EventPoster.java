/*
 * Posts a string on the default EventBus, wrapped in a MessageEvent whose first argument is 2.
 */
package app.util;

import org.greenrobot.eventbus.EventBus;
import com.lannevel.box.message.MessageEvent;

public class EventPoster {

    /**
     * 广播消息
     */
    public static void postMessage(String msg) {
        EventBus.getDefault().post(new MessageEvent(2,msg));
    }
}
