/*
 * Runtime method marker that ItemReflector.getItemModificationTime finds and invokes to read an
 * item's modification time.
 */
package app.item.reflect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ItemModificationTime {
}
