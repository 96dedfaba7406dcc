/*
 * Row model naming a layout resource, visible unless created with false.
 */
package ui.row

import androidx.annotation.LayoutRes

class LayoutRow(@param:LayoutRes val layoutRes: Int, val visible: Boolean = true) : UiModel
