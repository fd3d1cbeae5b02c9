package app.util;

/** A detail page is being left. */
public class PageExitEvent extends PageEvent {
}
