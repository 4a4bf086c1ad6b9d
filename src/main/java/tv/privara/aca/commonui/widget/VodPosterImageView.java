/*
 * Image view that sizes a VOD poster from the screen width rather than from its layout parameters.
 * It splits the display width by the configured column count, takes off margins, caps the width at
 * a maximum dimension and derives the height at a 116:172 ratio. The context must be an Activity,
 * and a column count of zero would throw on division.
 */
package tv.privara.aca.commonui.widget;

import com.dramevan.NBNTV.R;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;

import app.resources2.IntegerIds;
import tv.privara.aca.common.CommonUtils;
import tv.privara.aca.common.connectivity.Services;

public class VodPosterImageView extends AppCompatImageView {

    private DisplayMetrics metrics = new DisplayMetrics();

    public VodPosterImageView(Context context) {
        super(context);
    }

    public VodPosterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VodPosterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Activity a = (Activity) getContext();
        a.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int columnCount = CommonUtils.getIntegerResource(IntegerIds.vod_category_column_count);
        // The division is integer division. For example, a width of 1080 with 3 columns and a
        // margin of 16 gives 360 - 32 = 328.
        int imageWidth = metrics.widthPixels / columnCount - CommonUtils.getDefaultComponentsMargin() * 2;

        if (!Services.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            // When the SDK check for Lollipop returns false, one more margin is taken off.
            imageWidth -= CommonUtils.getDefaultComponentsMargin();
        }

        // Limit the poster width
        imageWidth = Math.min(imageWidth, CommonUtils.getPixelSize(R.dimen.narrow_frame_max_poster_width));

        // Integer arithmetic truncates the result, so a width of 328 gives 328 * 172 / 116 = 486.
        int imageHeight = imageWidth * 172 / 116;

        setMeasuredDimension(imageWidth, imageHeight);
        // The incoming specs are replaced by exact ones, so the parent's constraints never affect
        // the poster size.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
