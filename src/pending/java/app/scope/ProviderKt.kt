package app.scope

import app.graph.RootContainer

/**
 * Top-level shortcut that resolves on every call, so it reflects the current holder value.
 */
fun defaultScope(): RootContainer = DefaultProvider.resolve()
