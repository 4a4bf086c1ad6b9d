/*
 * Builds a scrollable page for a single forecast day. The page stacks the upper-cased day name, an
 * icon picked from the cloud and falls codes, a large min-to-max temperature line, a coloured
 * delimiter and a current-temperature line. The constructor builds each row through the create
 * methods, places them in a vertical LinearGroup and wraps that in a top-gravity LayoutGroup that
 * becomes the scroll content. The delimiter and current-temperature rows are visible only when
 * isNow is true. After every measure pass, setDelimiterSize is posted to the GDX thread so the
 * delimiter takes the width of the measured temperature text.
 */
package tv.privara.frontstagesdk.weather;

import android.view.Gravity;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.tabs.Tab;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.RectangleShape;
import tv.privara.frontstagesdk.widget.ScrollGroup;
import tv.privara.frontstagesdk.widget.TextActor;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

/**
 * Tab to represent weather info for one day
 */
public class WeatherDayTab extends ScrollGroup implements Tab {
    /**
     * Added only to strictly positive temperatures; negative values already print their minus sign
     * and zero gets no sign.
     */
    private static final String PLUS_SIGN = "+";
    private static final String ELLIPSIS_SIGN = " ... ";
    private static final String DEGREE_SIGN = "\u00B0";

    /**
     * Resolved once when the class loads, so every page shares the same pixel sizes.
     */
    private static final int FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.weather_normal_font_size);
    private static final int LARGE_FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.weather_large_font_size);
    private static final int TOP_OFFSET = SizeHelper.getDPScaledDimen(R.dimen.weather_top_offset);
    private static final int DIVIDER = SizeHelper.getDPScaledDimen(R.dimen.weather_divider);
    /**
     * getDimen gives a float here, rounded to an int pixel height for the delimiter set in
     * setDelimiterSize.
     */
    private static final int DELIMITER_HEIGHT = Math.round(MiscHelper.getDimen(R.dimen.delimiter_height));

    /**
     * Passed as true only for the today page; it controls the visibility of the delimiter and the
     * current-temperature row.
     */
    private final boolean isNow;
    private final TextActor dateActor;
    private final ImageActor imageActor;
    /**
     * Kept as a field so setDelimiterSize can measure the text this row lays out.
     */
    private final TextActor temeratureActor;
    private final TextActor temeratureNowActor;
    /**
     * Wrapper group; setDelimiterSize finds the rectangle inside it by the name "delimiter".
     */
    private final Group temeratureNowDelimiter;

    /**
     * Create WeatherDayTab with all the passed info
     */
    public WeatherDayTab(WeatherDayData dataHolder, boolean isNow) {
        super(null);
        // Assigned before the create calls below because createTemeratureNowDelimiter and
        // createTemeratureNowText read it.
        this.isNow = isNow;
        setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        dateActor = createDateText(dataHolder);
        imageActor = createWeatherImage(dataHolder);
        temeratureActor = createTemeratureText(dataHolder);
        temeratureNowActor = createTemeratureNowText(dataHolder);
        temeratureNowDelimiter = createTemeratureNowDelimiter();

        // The rows are added in display order, with DIVIDER set as the spacing between children.
        LinearGroup linearGroup = new LinearGroup(null);
        linearGroup.setOrientation(LinearGroup.VERTICAL);
        linearGroup.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        linearGroup.setDividerSize(DIVIDER);
        linearGroup.addActor(dateActor);
        linearGroup.addActor(imageActor);
        linearGroup.addActor(temeratureActor);
        linearGroup.addActor(temeratureNowDelimiter);
        linearGroup.addActor(temeratureNowActor);

        // The outer group keeps the wrap-content stack pinned to the top of the full-size page.
        LayoutGroup frameLayout = new LayoutGroup(null);
        frameLayout.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        frameLayout.setLayoutWithGravity(true);
        frameLayout.setGravity(Gravity.TOP);
        frameLayout.addActor(linearGroup);

        setContent(frameLayout);
    }

    /**
     * Choose weather image according to provided weather details
     */
    private int chooseWeatherImage(WeatherDayData dataHolder) {
        // Two-level lookup: cloudId picks the group and fallsId the image, and a minimum
        // temperature of zero or below turns precipitation into snow. For example, cloudId 2,
        // fallsId 3 and tempMin -1 give w_cloud_snow, while tempMin 4 gives w_rain.
        int cloudId = dataHolder.getCloudId();
        int fallsId = 0;
        switch (cloudId) {
            case 0:
                fallsId = dataHolder.getFallsId();
                switch (fallsId) {
                    case 0: return R.drawable.w_sun;
                    case 1:
                        // Under cloud code 0, falls code 1 shows sun-cloud rather than sun-rain
                        // when it is above freezing.
                        return dataHolder.getTempMin() <= 0 ? R.drawable.w_snow : R.drawable.w_sun_cloud;
                    case 2:
                    case 3:
                    case 4:
                        return dataHolder.getTempMin() <= 0 ? R.drawable.w_snow : R.drawable.w_sun_rain;
                }
                // Unmatched falls codes leave the inner switch and reach the sun default at the
                // end.
                break;
            case 1:
                fallsId = dataHolder.getFallsId();
                switch (fallsId) {
                    case 0: return R.drawable.w_sun_cloud;
                    case 1:
                    case 2:
                    case 3:
                        // Under cloud code 1, falls codes 1 to 3 share the sun-rain or snow image,
                        // and code 4 gets the default.
                        return dataHolder.getTempMin() <= 0 ? R.drawable.w_snow : R.drawable.w_sun_rain;
                }
                break;
            case 2:
            case 3:
                fallsId = dataHolder.getFallsId();
                switch (fallsId) {
                    case 0: return R.drawable.w_cloud;
                    case 1:
                    case 2:
                    case 3:
                        return dataHolder.getTempMin() <= 0 ? R.drawable.w_cloud_snow : R.drawable.w_rain;
                }
                break;
        }
        // Reached for any cloudId other than 0 to 3, or for a fallsId the inner switch does not
        // match.
        return R.drawable.w_sun;
    }

    /**
     * Create text for date (day of week)
     */
    private TextActor createDateText(WeatherDayData dataHolder) {
        String dateString = dataHolder.getName();

        TextActor dateActor = new TextActor(null);
        dateActor.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        dateActor.setAlignment(BitmapFont.HAlignment.CENTER);
        // The name must not be null, because toUpperCase is called on it.
        dateActor.setText(dateString.toUpperCase());
        dateActor.setMargin(0, 0, 0, TOP_OFFSET);
        dateActor.setFontSize(FONT_SIZE);

        return dateActor;
    }

    /**
     * Create delimiter before "TEMP NOW" text
     */
    private Group createTemeratureNowDelimiter() {
        LayoutGroup temeratureNowDelimiterLayout =
                new LayoutGroup(null);
        temeratureNowDelimiterLayout.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        temeratureNowDelimiterLayout.setLayoutWithGravity(true);
        temeratureNowDelimiterLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // This name is the key setDelimiterSize passes to findActor, so the two strings must
        // match.
        RectangleShape delimiter = new RectangleShape("delimiter");
        // Starts with zero size; setDelimiterSize gives it its real width and height once the text
        // has been measured.
        delimiter.setDesiredSize(0, 0);
        delimiter.setGravity(Gravity.CENTER_HORIZONTAL);
        delimiter.setColor(MiscHelper.colorFrom(R.color.active_color));
        // The rectangle is always added but shown only on the today page.
        delimiter.setVisibility(isNow ? Actor.VISIBLE : Actor.INVISIBLE);
        temeratureNowDelimiterLayout.addActor(delimiter);
        return temeratureNowDelimiterLayout;
    }

    /**
     * Create text that displays current temperature
     */
    private TextActor createTemeratureNowText(WeatherDayData dataHolder) {
        // The label resource is followed by a space and the signed value: tempNow 5 gives +5°, -3
        // gives -3° and 0 gives 0°.
        String temeratureText = TextHelper.getString(R.string.weather_temp_now) + " " +
                (dataHolder.getTempNow() > 0 ? PLUS_SIGN : "") + dataHolder.getTempNow() + DEGREE_SIGN;
        TextActor temeratureNowActor = new TextActor(null);
        temeratureNowActor.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        temeratureNowActor.setAlignment(BitmapFont.HAlignment.CENTER);
        temeratureNowActor.setFontSize(FONT_SIZE);
        temeratureNowActor.setVisibility(isNow ? Actor.VISIBLE : Actor.INVISIBLE);
        temeratureNowActor.setText(temeratureText);
        return temeratureNowActor;
    }

    /**
     * Create text with min and max temperatures
     */
    private TextActor createTemeratureText(WeatherDayData dataHolder) {
        // Both sign checks leave zero unsigned: min -2 and max 3 give "-2° ... +3°", and min 0
        // with max 0 gives "0° ... 0°".
        String temeratureText = (dataHolder.getTempMin() > 0 ? PLUS_SIGN : "") +
                dataHolder.getTempMin() + DEGREE_SIGN + ELLIPSIS_SIGN +
                (dataHolder.getTempMax() <= 0 ? "" : PLUS_SIGN) + dataHolder.getTempMax() + DEGREE_SIGN;
        TextActor temeratureActor = new TextActor(null);
        temeratureActor.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        temeratureActor.setAlignment(BitmapFont.HAlignment.CENTER);
        // setDelimiterSize scales the font to this same size before it measures, so the two must
        // stay in step.
        temeratureActor.setFontSize(LARGE_FONT_SIZE);
        temeratureActor.setText(temeratureText);
        return temeratureActor;
    }

    /**
     * Create weather image according to weather info of the day
     */
    private ImageActor createWeatherImage(WeatherDayData dataHolder) {
        ImageActor imageActor = new ImageActor(null);
        imageActor.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        imageActor.setGravity(Gravity.CENTER_HORIZONTAL);
        imageActor.setImageResource(chooseWeatherImage(dataHolder));
        imageActor.setMargin(0, 0, 0, TOP_OFFSET);
        // The icon takes no touch input.
        imageActor.touchable = false;
        return imageActor;
    }

    /**
     * Set correct width for the delimiter between min-max and "TEMP NOW" texts
     */
    private void setDelimiterSize() {
        // Gets the font for this row's style and scales it to LARGE_FONT_SIZE, so the measured
        // width matches the row as drawn.
        BitmapFont titleFont = TextActor.getFont(temeratureActor.getFontStyle());
        titleFont.setScale(LARGE_FONT_SIZE / titleFont.getSize());
        // The laid-out text width, rounded up to whole pixels, becomes the delimiter width, so the
        // line spans exactly the min-to-max text.
        int minLength = (int) Math.ceil(titleFont.getMultiLineBounds(temeratureActor.getLayoutText()).width);
        Actor delimiter = temeratureNowDelimiter.findActor("delimiter");
        delimiter.setDesiredSize(minLength, DELIMITER_HEIGHT);
        // Requests a new layout so the new size takes effect on screen.
        delimiter.requestLayout();
    }

    @Override
    public void onMeasure(int measureWidth, int measureHeight) {
        // The normal measure runs first, and the delimiter resize is queued on the GDX thread
        // instead of running inside the measure call.
        super.onMeasure(measureWidth, measureHeight);
        GdxHelper.runOnGdxThread(new Runnable() {

            @Override
            public void run() {
                setDelimiterSize();
            }
        });
    }

    /**
     * The page is fully built in its constructor, so none of the tab lifecycle hooks has work to
     * do.
     */
    @Override
    public void onPause() {
        // do nothing
    }

    @Override
    public void onResume() {
        // do nothing
    }

    @Override
    public void onTabShown() {
        // do nothing
    }

    @Override
    public void onTabHide() {
        // do nothing
    }
}
