package qd

import android.content.res.Resources
import android.view.View

/** [dp] density-independent pixels in screen pixels, rounded. */
fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/** Same as [dpToPx]. */
fun dp(value: Int): Int = dpToPx(value)

/** Width of the screen in pixels. */
fun screenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.onClick(block: (View) -> Unit) {
    setOnClickListener { block(it) }
}
