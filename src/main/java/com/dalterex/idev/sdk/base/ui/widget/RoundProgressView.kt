/*
 * Draws a circular progress indicator: a full ring in one color, with a second arc over it whose
 * length is progress out of maxProgress. Each constructor reads the styled attributes before it
 * builds both paints, because the paints copy the stroke width and colors. onLayout sets the
 * center and radius from the measured size. onDraw uses those values, together with a bounds
 * rectangle built on first use, to draw the ring and then the arc.
 */
package com.dalterex.idev.sdk.base.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.dalterex.idev.sdk.refrigerator.R
import qd.dpToPx

class RoundProgressView : View {

    /**
     * Center and radius are zero until the first onLayout call sets them.
     */
    private var centerX = 0f
    private var centerY = 0f
    private var radius = 0f

    private var circlePaint: Paint? = null // 画笔
    private var progressPaint: Paint? = null // 画笔

    /**
     * postInvalidate can be called off the UI thread; the new value is drawn on the next onDraw.
     */
    var progress: Int = 0
        set(value) {
            field = value
            postInvalidate()
        }
    var maxProgress = 100 // 进度最大值

    private var strokeWidth = 0f

    private var roundColor = 0 // 默认颜色

    private var progressColor = 0 // 默认进度颜色

    private var sweepAngle = 0f // 进度对应的角度

    /**
     * A square of side 2 * radius around the center, used as the arc bounds. It is built on first
     * access from the center and radius at that moment and never recomputed.
     */
    private val rectF by lazy {
        RectF(
            centerX - radius, centerY - radius,
            centerX + radius, centerY + radius
        )
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs)
        initPaints()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(context, attrs)
        initPaints()
    }

    constructor(context: Context) : super(context) {
        readAttributes(context, null)
        initPaints()
    }

    /**
     * The progress paint uses a round cap, so both ends of the arc are rounded, while the full
     * ring has plain ends.
     */
    private fun initPaints() {
        // 圆的画笔
        circlePaint = Paint().apply {
            strokeWidth = this@RoundProgressView.strokeWidth
            style = Paint.Style.STROKE
            isAntiAlias = true
            color = roundColor
        }

        // 进度的画笔
        progressPaint = Paint().apply {
            isAntiAlias = true
            color = progressColor
            strokeWidth = this@RoundProgressView.strokeWidth
            style = Paint.Style.STROKE  // 描边
            strokeCap = Paint.Cap.ROUND  // 样式-圆角
        }
    }

    /**
     * If an attribute is missing, the stroke width is 2 px, both colors fall back to
     * ref_color_primary, and maxProgress keeps its current value of 100.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.RoundProgressView,
        )
        strokeWidth = ta.getDimension(R.styleable.RoundProgressView_round_width, 2f)
        roundColor = ta.getColor(
            R.styleable.RoundProgressView_round_color,
            context.resources.getColor(R.color.ref_color_primary)
        )
        progressColor = ta.getColor(
            R.styleable.RoundProgressView_round_progress_color,
            context.resources.getColor(R.color.ref_color_primary)
        )
        maxProgress = ta.getInteger(R.styleable.RoundProgressView_round_max_progress, maxProgress)
        ta.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        circlePaint?.let {
            canvas.drawCircle(centerX, centerY, radius, it)
        }
        // The angle scales linearly with progress; for example, progress 25 with maxProgress 100
        // gives 25 * 360 / 100 = 90 degrees.
        sweepAngle = progress * 360f / maxProgress

        progressPaint?.let {
            // A start angle of 90 is the bottom of the circle, and a positive sweep runs clockwise
            // from there.
            canvas.drawArc(rectF, 90f, sweepAngle, false, it)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        centerX = (measuredWidth / 2f)
        centerY = (measuredHeight / 2f)
        // The radius uses the smaller half-dimension, reduced by dpToPx of half the stroke
        // truncated to Int. For a 200x160 view with stroke 3, centerY 80 is the smaller, and 80 -
        // dpToPx(1) is the result.
        radius =
            (if (centerX > centerY) centerY else centerX) - dpToPx((strokeWidth / 2).toInt())
    }

}
