/*
 * Declares an empty class with no members or state.
 */
package app.placeholder

class Placeholder
