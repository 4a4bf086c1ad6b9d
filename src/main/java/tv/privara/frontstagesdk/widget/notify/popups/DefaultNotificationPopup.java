/*
 * Default popup layout: a fixed-size icon on the left with up to three lines of ellipsised
 * notification text beside it. It is used directly for unknown types and extended by the typed
 * popups. onMeasure derives the text's width from the popup's measured width, and onLayout places
 * the text to the right of the icon.
 */
package tv.privara.frontstagesdk.widget.notify.popups;

import android.view.Gravity;

import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.controller.notify.Notification;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.WebImage;

public class DefaultNotificationPopup<T extends Notification> extends AbstractNotificationPopup<T> {
    /**
     * The icon is square, one touch minimum per side; NewsPopup may replace this with a poster
     * size.
     */
    private static final int ICON_SIZE  = MiscHelper.getTouchMinSize();
    private static final int LINE_COUNT = 3;

    protected WebImage mImage;
    protected TextActor mText;

    public DefaultNotificationPopup(GLListener glListener, T notification) {
        super(glListener, notification);

        mImage = new WebImage(null);
        mImage.setDesiredSize(ICON_SIZE, ICON_SIZE);
        mImage.setScaleType(ImageActor.ScaleType.FIT_CENTER);
        mImage.setGravity(Gravity.CENTER_VERTICAL);
        mImage.setMargin(MiscHelper.getDefaultMargin(), 0, 0, 0);
        mImage.setImageResource(R.drawable.notification_bar_icon);

        addActor(mImage);

        mText = new TextActor(null);
        mText.touchable = false;
        mText.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        mText.setGravity(Gravity.CENTER_VERTICAL);
        mText.setMargin(2 * MiscHelper.getDefaultMargin(), 0, 0, 0);
        // Between one and three lines; longer text is cut with an ellipsis.
        mText.setLineCount(1, LINE_COUNT);
        mText.setEllipsis(true);
        mText.setText(mNotification.getText(true));
        mText.setResourceFontSize(R.dimen.notification_text_font_size);

        addActor(mText);
    }

    @Override
    public void onLayout(int left, int top) {
        super.onLayout(left, top);
        // Runs after the base layout, so the text is moved next to the icon that is already
        // placed.
        Actor.getLayouter(mText).toRightOf(mImage);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Super measures first so getMeasuredWidth is known. For example, a width of 1000, an icon
        // of 48 and a margin of 8 give the text 1000 - 48 - 16 = 936.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // text takes exactly the width beside the icon and at most the popup's height
        mText.measure(Actor.MeasureSpec.makeMeasureSpec(getMeasuredWidth() - mImage.getMeasuredWidth() - 2 * MiscHelper.getDefaultMargin(), Actor.MeasureSpec.EXACTLY),
                Actor.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), Actor.MeasureSpec.AT_MOST));
    }
}
