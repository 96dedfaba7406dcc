/*
 * Merges two lists by id so that entries from the second list replace matching entries of the
 * first. The result is the first list minus the replaced entries, followed by the whole second
 * list.
 */
package app.rx

import com.fenveria.model.Identifiable
import com.fenveria.network.model.BaseNetwork

/**
 * Example: list1 [a1, b1] and list2 [b2, c2] give [a1, b2, c2], with b moved to the position of
 * list2's entries.
 */
fun <T : Identifiable> mergeIdentifiables(
    list1: List<T>,
    list2: List<T>
): List<T> {
    // merge lists without dublications, also override objects matching id from list
    var tmpList1 = list1.toMutableList()
    // Each pass rebuilds the working list, dropping only the first element whose id equals this
    // list2 item's id; later elements with the same id stay.
    list2.forEach {
        var wasRemoved = false
        tmpList1 = ArrayList<T>().apply {
            tmpList1.forEach { element ->
                if (wasRemoved) {
                    add(element)
                } else {
                    if (element.id == it.id) {
                        wasRemoved = true
                    } else {
                        add(element)
                    }
                }
            }
        }.toMutableList()
    }
    // All of list2 is appended, including items whose id had no match and any duplicates within
    // list2 itself.
    tmpList1.addAll(list2)
    return tmpList1
}

/**
 * Same merge as mergeIdentifiables but for BaseNetwork types, matched on their id.
 */
fun <T:BaseNetwork> mergeNetworks(
    list1: List<T>,
    list2: List<T>
): List<T> {
    // merge lists without dublications, also override objects matching id from list
    var tmpList1 = list1.toMutableList()
    list2.forEach {
        var wasRemoved = false
        tmpList1 = ArrayList<T>().apply {
            tmpList1.forEach { element ->
                if (wasRemoved) {
                    add(element)
                } else {
                    if (element.id == it.id) {
                        wasRemoved = true
                    } else {
                        add(element)
                    }
                }
            }
        }.toMutableList()
    }
    tmpList1.addAll(list2)
    return tmpList1
}
