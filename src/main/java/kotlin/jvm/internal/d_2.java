/*
 * Extends KDeclarationContainer with one method returning a Java Class object.
 */
package kotlin.jvm.internal;

public interface d_2 extends kotlin.reflect.KDeclarationContainer {
    Class<?> a();
}
