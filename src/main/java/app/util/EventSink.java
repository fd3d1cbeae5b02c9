/*
 * Empty marker interface with no methods; SdkState keeps one instance in its sharedListener field.
 */
package app.util;

public interface EventSink {
}
