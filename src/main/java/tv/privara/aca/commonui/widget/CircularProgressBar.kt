/*
 * Draws a ring-shaped progress indicator. setProgress converts a 0–100 value into a sweep angle,
 * stores it and invalidates the view. onDraw then reads that angle and draws an empty ring, a full
 * ring, or a background ring with a clockwise arc that starts at the top. Both paints are
 * stroke-only and are set up once in the constructors. The public colour setters change the paints
 * in place without invalidating, so a new colour shows on the next draw, and onMeasure forces a
 * square content area.
 */
package tv.privara.aca.commonui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class CircularProgressBar : View {

    private val strokeWidth = 3f
    private val maxSweepAngle = 360f
    private val maxProgress = 100L
    private val startAngle = 270f

    private val defaultProgressColor = Color.GRAY
    private val defaultBackgroundColor = Color.MAGENTA

    /**
     * Degrees of arc to draw, kept between minProgress and maxSweepAngle by setProgress.
     */
    private var sweepAngle = 0f
    private var minProgress = 0f
    private val arcBounds: RectF = RectF()

    private val backgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val progressPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    constructor(context: Context) : super(context) {
        initPaints()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initPaints()
    }

    fun setBackgroundProgressColor(progress: Int) {
        backgroundPaint.color = progress
    }

    fun setProgressColor(progress: Int) {
        progressPaint.color = progress
    }

    fun setProgress(progress: Long) {
        // Angles outside 0–360 fall back to minProgress: 25 gives 90°, while -5 or 150 gives 0°,
        // which onDraw renders as the bare background ring.
        sweepAngle = if(progressToAngle(progress) >= minProgress && progressToAngle(progress) <= maxSweepAngle)  progressToAngle(progress) else minProgress
        invalidate()
    }

    private fun progressToAngle(progress: Long): Float {
        // Scales linearly: 50 / 100 × 360 = 180°.
        return (progress.toDouble() / maxProgress.toDouble() * maxSweepAngle.toDouble()).toFloat()
    }

    private fun initPaints() {
        backgroundPaint.color = defaultBackgroundColor
        backgroundPaint.style = Paint.Style.STROKE
        backgroundPaint.strokeWidth = strokeWidth

        progressPaint.color = defaultProgressColor
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = strokeWidth
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val parentWidth = width - paddingEnd
        val parentHeight = height - paddingBottom
        val leftOffset = paddingStart.toFloat()
        val topOffset = paddingTop.toFloat()

        // Insets the oval by half the stroke width so the 3-pixel stroke, which is centred on the
        // path, stays inside the padded area.
        arcBounds.set(
                leftOffset + strokeWidth / 2f, topOffset + strokeWidth / 2f,
                parentWidth - strokeWidth / 2f, parentHeight - strokeWidth / 2f
        )
        when {
            sweepAngle == minProgress -> canvas.drawOval(arcBounds, backgroundPaint)
            sweepAngle == maxSweepAngle -> canvas.drawOval(arcBounds, progressPaint)
            sweepAngle < minProgress || sweepAngle > maxSweepAngle -> {
            }
            else -> {
                canvas.drawOval(arcBounds, backgroundPaint)
                // In Android's angle system, which runs clockwise from the 3 o'clock position,
                // 270° is the top of the oval; the arc is drawn clockwise with useCenter false, so
                // no wedge is filled.
                canvas.drawArc(arcBounds, startAngle, sweepAngle, false, progressPaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val xPadding = paddingStart + paddingEnd
        val yPadding = paddingTop + paddingBottom
        val widthWithoutPadding = measuredWidth - xPadding
        val heightWithoutPadding = measuredHeight - yPadding
        // Takes the smallest of the inner width, the inner height and the height spec size, so the
        // inner area is square: a measured 100×80 with 10 px padding on each side gives inner
        // 80×60, size 60, and a final 80×80.
        val size = min(
                min(widthWithoutPadding, heightWithoutPadding),
                min(View.MeasureSpec.getSize(heightMeasureSpec), heightWithoutPadding)
        )
        setMeasuredDimension(size + xPadding, size + yPadding)
    }
}
