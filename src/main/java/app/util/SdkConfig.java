package app.util;

/** A config handed to the content SDK's modules. */
public interface SdkConfig {
}
