/*
 * A compound download button that inflates a layout holding a CircularProgressBar and two state
 * icons, and shows one arrangement of them for each State. The progress ring colours come from XML
 * attributes, fall back to defaults, and are pushed into the bar once during construction.
 * Assigning state is the single entry point: its setter clamps and forwards the progress, swaps
 * icons and visibilities for the type, and then stores the value. Clicks go to a
 * DownloadButtonClickListener that receives this view.
 */
package tv.privara.aca.commonui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.dramevan.NBNTV.R
import kotlin.math.max
import kotlin.math.min

class DownloadViewControlButton @JvmOverloads constructor(context: Context, val attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val defaultProgressColor = Color.GRAY
    private val defaultBackgroundColor = Color.MAGENTA
    private var progressColor = defaultProgressColor
    private var backgroundProgressColor = defaultBackgroundColor

    /**
     * Snapshot of a download; progress is treated as a percentage and is clamped to 0–100 before
     * display.
     */
    data class State(val progress: Long, val type: Type) {
        enum class Type {
            INITIAL,
            DOWNLOADING,
            PAUSED,
            COMPLETED,
            ERROR,
            WAITING,
            IN_QUEUE
        }
    }

    var stateHandlerCallback: ((DownloadViewControlButton, State) -> Unit) = { view, _ -> view }

    /**
     * This initializer writes the backing field directly without running the setter, and it runs
     * before the views are looked up.
     */
    var state: State = State(0, State.Type.INITIAL)
        set(value) {
            updateProgress(value.progress)
            updateStateViews(value.type)
            // The views are updated before the field is stored, so during those calls the getter
            // still returns the previous state.
            field = value
        }

    private val progressStateImage: AppCompatImageView
    private val bigSizeStateImage: AppCompatImageView
    private val downloadProgress: CircularProgressBar

    init {

        val a = context.theme
                .obtainStyledAttributes(
                        attrs, R.styleable.DownloadViewControlButton, 0, 0)

        // recycle sits in finally so the TypedArray is released even when a read throws; when
        // attrs is null, the defaults are returned.
        try {
            progressColor = a.getInt(
                    R.styleable.DownloadViewControlButton_progress_color,
                    defaultProgressColor)
            backgroundProgressColor = a.getInt(
                    R.styleable.DownloadViewControlButton_background_progress_color,
                    defaultBackgroundColor)
        } finally {
            a.recycle()
        }

        // With attachToRoot true, the layout becomes this FrameLayout's children and the call
        // returns this view; the !! lookups throw if the layout lacks any of the three ids.
        val rootView = LayoutInflater.from(context).inflate(R.layout.download_button, this, true)
        progressStateImage = rootView.findViewById<AppCompatImageView>(R.id.progress_state_Image_view)!!
        bigSizeStateImage = rootView.findViewById<AppCompatImageView>(R.id.big_size_state_Image_view)!!
        downloadProgress = rootView.findViewById<CircularProgressBar>(R.id.download_progress)!!

        downloadProgress.setProgressColor(progressColor)
        downloadProgress.setBackgroundProgressColor(backgroundProgressColor)
        // Assigning the initial state again here runs the setter, so the views get the INITIAL
        // arrangement now that they exist.
        state = State(0, State.Type.INITIAL)

        setOnClickListener(DownloadButtonClickListener(this))

    }

    private fun updateProgress(progress: Long) {
        // Clamps before forwarding: 150 becomes 100 (full ring) and -5 becomes 0 (background ring
        // only).
        downloadProgress.setProgress(max(0L, min(progress, 100L)))
    }

    private fun showView(v: View) {
        // Sets visibility only when it differs from the current value.
        if (v.visibility != View.VISIBLE) {
            v.visibility = View.VISIBLE
        }
    }

    private fun updateStateViews(type: State.Type) {
        // INVISIBLE keeps each hidden view's layout space. INITIAL and COMPLETED show only the
        // large icon; the other handled types show the ring with a small overlay icon.
        when (type) {
            State.Type.INITIAL -> {
                downloadProgress.visibility = View.INVISIBLE
                progressStateImage.visibility = View.INVISIBLE
                bigSizeStateImage.setImageResource(R.drawable.ic_download_init_white)
                showView(bigSizeStateImage)
            }
            State.Type.DOWNLOADING -> {
                bigSizeStateImage.visibility = View.INVISIBLE
                showView(downloadProgress)
                progressStateImage.setImageResource(R.drawable.ic_pause)
                showView(progressStateImage)
            }
            State.Type.PAUSED -> {
                bigSizeStateImage.visibility = View.INVISIBLE
                showView(downloadProgress)
                progressStateImage.setImageResource(R.drawable.ic_downloading)
                showView(progressStateImage)
            }
            State.Type.COMPLETED -> {
                downloadProgress.visibility = View.INVISIBLE
                progressStateImage.visibility = View.INVISIBLE
                bigSizeStateImage.setImageResource(R.drawable.ic_downloaded)
                showView(bigSizeStateImage)
            }
            State.Type.ERROR -> {
                bigSizeStateImage.visibility = View.INVISIBLE
                showView(downloadProgress)
                progressStateImage.setImageResource(R.drawable.ic_download_error)
                showView(progressStateImage)
            }
            State.Type.IN_QUEUE -> {
                bigSizeStateImage.visibility = View.INVISIBLE
                showView(downloadProgress)
                progressStateImage.setImageResource(R.drawable.in_queue)
                showView(progressStateImage)
            }
            // WAITING leaves the views and icons exactly as the previous state set them.
            State.Type.WAITING -> Unit
        }
    }
}
