package app.util;

/**
 * Same checks as NetworkUtils3 (isNetworkAvailable and the rest).
 */
public class NetworkUtils2 extends NetworkUtils3 {
}
