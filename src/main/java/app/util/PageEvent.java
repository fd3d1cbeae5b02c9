package app.util;

/** An event on the content SDK's own bus (PageEventBus). */
public class PageEvent {
}
