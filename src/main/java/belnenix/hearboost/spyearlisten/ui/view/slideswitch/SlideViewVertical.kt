/*
 * Draws a round knob inside a vertical track and lets the user tap or drag it between bottom (off)
 * and top (on). The knob's position is its translationY, running from 0 at the bottom to minus the
 * free travel at the top. setState snaps the knob to one end and runs again after each layout, so
 * the end position follows size changes. Touches report start, percent progress and completion to
 * a ToggleListener, plus the new state only when it changed.
 */
package belnenix.hearboost.spyearlisten.ui.view.slideswitch

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import listener.ToggleListener
import res.ColorRes
import kotlin.math.abs

// A vertical switch: the knob rests at the bottom when off and at the top when on.
class SlideViewVertical @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val knob = ImageView(context)
    private var listener: ToggleListener? = null
    private var checked = false
    private var downY = 0f
    private var downTranslation = 0f
    /**
     * Movement of fewer pixels than this between down and up counts as a tap.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    init {
        knob.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(ContextCompat.getColorStateList(context, ColorRes.mainKnob))
        }
        // The knob starts at 0×0; onMeasure gives it its real size.
        addView(knob, LayoutParams(0, 0, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
    }

    fun setOnChangeListener(listener: ToggleListener) {
        this.listener = listener
    }

    /**
     * Sets the state without notifying the listener.
     */
    fun turnOn() = setState(true)

    fun turnOff() = setState(false)

    private fun setState(on: Boolean) {
        checked = on
        knob.isActivated = on
        knob.translationY = if (on) -travel() else 0f
    }

    /**
     * Free vertical room for the knob, never negative. For example, height 300 with 10 padding top
     * and bottom and a 100-pixel knob gives 300 − 20 − 100 = 180.
     */
    private fun travel() = (height - paddingTop - paddingBottom - knob.measuredHeight).coerceAtLeast(0).toFloat()

    /**
     * Percent of the way to the top: at translationY −90 with travel 180, 90 × 100 / 180 = 50.
     * With no travel it falls back to 100 or 0 from the checked state.
     */
    private fun progress() = if (travel() > 0) (-knob.translationY * 100 / travel()).toInt() else if (checked) 100 else 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The knob becomes a square as wide as the content width.
        val size = MeasureSpec.makeMeasureSpec(measuredWidth - paddingLeft - paddingRight, MeasureSpec.EXACTLY)
        knob.measure(size, size)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Re-applies the state after layout, because travel depends on the new height.
        setState(checked)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled switch does not consume touches.
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                downTranslation = knob.translationY
                // Keeps scrolling parents from taking over the gesture.
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onStart()
            }
            MotionEvent.ACTION_MOVE -> {
                // Follows the finger from where the knob was at the down event, clamped between
                // the top and the bottom.
                knob.translationY = (downTranslation + event.y - downY).coerceIn(-travel(), 0f)
                listener?.onProgress(progress())
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // a tap toggles; a drag ends on the nearer side
                val on = when {
                    // A cancel keeps the current state and snaps the knob back.
                    event.actionMasked == MotionEvent.ACTION_CANCEL -> checked
                    abs(event.y - downY) < touchSlop -> !checked
                    else -> progress() >= 50
                }
                val changed = on != checked
                setState(on)
                listener?.onComplete()
                // onComplete is reported after every gesture; onCheckedChange only when the state
                // flipped.
                if (changed) listener?.onCheckedChange(on)
            }
        }
        return true
    }
}
