/*
 * Reflection-style classifier that also carries annotations and redeclares hashCode.
 */
package reflect

import kotlin.reflect.KAnnotatedElement
import kotlin.reflect.KClassifier

interface ActivityRef<T> : KClassifier, KAnnotatedElement{
    override fun hashCode(): Int
}
