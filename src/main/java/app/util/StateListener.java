/*
 * Empty marker interface with no methods; SdkState keeps one instance in its sharedCallback field.
 */
package app.util;

public interface StateListener {
}
