/*
 * A runtime method annotation marking the handler called when every permission for this request
 * code is granted, or when no prompt was needed.
 */
package app.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface OnPermissionGranted {
    int requestCode();
}
