/*
 * Slider widget for SliderItem pages. Both constructors install a SliderPageAdapter, and the
 * adapter getters return it. The nested adapter inflates one page view per position. It loads the
 * poster through Picasso at the container's inner size, or shows a placeholder when the item has
 * no image path. Clicks go to the item click listener with the item of that page.
 */
package tv.privara.aca.app.mobile.ui.vod.slider

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.databinding.layouts.App
import com.dramevan.NBNTV.R
import tv.privara.aca.commonui.widget.slider.SliderPagerAdapter

class SliderView : tv.privara.aca.commonui.widget.slider.SliderView2<SliderItem> {
    override fun getCustomAdapter(): SliderPagerAdapter<SliderItem> = getPagerAdapter()

    /**
     * It has no initializer, so every constructor must assign it before use.
     */
    private var adapter: SliderPagerAdapter<SliderItem>

    override fun getPagerAdapter(): SliderPagerAdapter<SliderItem> = adapter

    override fun setPagerAdapter(pagerAdapter: SliderPagerAdapter<SliderItem>?) {
        // Passing null throws here, so the field is never left null.
        adapter = pagerAdapter!!
    }

    constructor(context: Context) : super(context) {
        adapter = SliderPageAdapter(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        adapter = SliderPageAdapter(context)
    }

    /**
     * Page adapter uses [SliderItem] instances as data holders
     * and populates slider pages with SliderItem.
     */
    class SliderPageAdapter(context: Context) : SliderPagerAdapter<SliderItem>(context) {

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The pager position is converted through getRealPosition before it indexes the item
            // list.
            val itemModel = getItemList()[getRealPosition(position)]
            val view = inflateView(itemModel, container)
            // Under the PagerAdapter contract the view must be added to the container here, and
            // the view itself is returned as the page key.
            container.addView(view)
            return view
        }

        private fun inflateView(itemModel: SliderItem, container: ViewGroup): View {
            val view = getInflater().inflate(R.layout.slider_page_view, container, false)

            val imagePosterView = view.findViewById<AppCompatImageView>(R.id.vod_poster_image)
            val newImageView = view.findViewById<AppCompatImageView>(R.id.new_image)
            val overlayTextView = view.findViewById<AppCompatTextView>(R.id.name)

            // The drawable serves both as the loading placeholder and as the image for items
            // without a poster; the double bang throws if it cannot be resolved.
            val placeholder = AppCompatResources.getDrawable(view.context, R.drawable.ic_vod_blur_placeholder)!!

            // isBlank also treats a whitespace-only path as missing.
            if (!itemModel.srcImage.isBlank()) {
                // The horizontal padding is subtracted from the measured width, so a 1080 px
                // container with 16 px padding on each side gives 1048 px.
                val itemWidth = container.measuredWidth - (container.paddingEnd + container.paddingStart)
                val itemHeight = container.measuredHeight
                imagePosterView.scaleType = ImageView.ScaleType.CENTER_CROP

                // Poster path is relative to the image server base URL
                App.getPicasso()
                        .load(App.getCommonConfig().imageBaseUrl + itemModel.srcImage)
                        .resize(itemWidth, itemHeight)
                        .centerCrop()
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(placeholder)
                        .into(imagePosterView)
            } else {
                imagePosterView.scaleType = ImageView.ScaleType.FIT_CENTER
                imagePosterView.setImageDrawable(placeholder)
            }

            // INVISIBLE keeps the badge's layout space, so the title does not shift between new
            // and other items.
            newImageView.visibility = if (itemModel.isNew) View.VISIBLE else View.INVISIBLE

            overlayTextView.text = itemModel.title

            // The listener captures itemModel, so a click reports the item this page was built
            // from.
            val listener = View.OnClickListener { getOnItemClickListener().invoke(itemModel) }
            view.setOnClickListener(listener)

            return view
        }

    }
}
