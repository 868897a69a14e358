/*
 * Builds a debugging tree of records from an activity's fragments. Each fragment that passes the
 * predicate is recorded with its simple class name and, recursively, its own filtered children. A
 * fragment the predicate rejects is left out together with its whole subtree.
 */
package debug.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

fun appendFragmentRecord(
    result: MutableList<DebugFragmentRecord>,
    fragment: Fragment?,
    predicate: (Fragment) -> Boolean
) {
    fragment ?: return
    val name = fragment.javaClass.simpleName
    val children = collectChildRecords(fragment, predicate)
    result.add(DebugFragmentRecord(name, children))
}

fun collectChildRecords(
    fragment: Fragment,
    predicate: (Fragment) -> Boolean
): List<DebugFragmentRecord> {
    // A fragment that is not added yields no children, and its childFragmentManager is never read.
    if (!fragment.isAdded) {
        return emptyList()
    }
    val children = fragment.childFragmentManager.fragments
    if (children.isEmpty()) {
        return emptyList()
    }
    val result = mutableListOf<DebugFragmentRecord>()
    children.forEach { child ->
        if (predicate(child)) {
            appendFragmentRecord(result, child, predicate)
        }
    }
    return result
}

fun FragmentActivity.collectActivityRecords(
    predicate: (Fragment) -> Boolean
): List<DebugFragmentRecord> {
    // Only fragments of supportFragmentManager become the roots of the tree.
    val fragments = supportFragmentManager.fragments
    if (fragments.isEmpty()) {
        return emptyList()
    }
    val result = mutableListOf<DebugFragmentRecord>()
    fragments.forEach { f ->
        if (predicate(f)){
            appendFragmentRecord(result, f, predicate)
        }
    }
    return result
}
