/*
 * Names one of two sides: start or end.
 */
package ui3

enum class Edge {
    START,

    END
}
