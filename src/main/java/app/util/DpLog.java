package app.util;

/** The content SDK wrapper's log; the same as AppLog2. */
public class DpLog extends AppLog2 {
}
