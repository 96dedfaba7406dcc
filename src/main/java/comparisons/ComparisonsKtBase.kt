/*
 * Open class with no members, so that it can be subclassed.
 */
package comparisons

open class ComparisonsKtBase
