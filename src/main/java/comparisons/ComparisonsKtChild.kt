/*
 * Subclass of ComparisonsKtBase that adds no members or behaviour.
 */
package comparisons

class ComparisonsKtChild : ComparisonsKtBase()
