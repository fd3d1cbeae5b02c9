package app.util;

/** ApiErrors under the name the text chain uses. */
public class ErrorUtils extends ApiErrors {
}
