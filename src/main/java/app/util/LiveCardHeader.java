/*
 * Empty marker object placed first in each refreshed list and rendered as the header item.
 */
package app.util;

/**
 * Function: 直播列表数据首位占位
 */

public class LiveCardHeader {

    public LiveCardHeader() {

    }

}
