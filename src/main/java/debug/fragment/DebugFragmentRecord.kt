/*
 * One fragment's simple class name and the records of its filtered children.
 */
package debug.fragment

data class DebugFragmentRecord(
    val fragmentName: CharSequence,
    val childrenList:List<DebugFragmentRecord>
)
