/*
 * Builds a list header that shows a title with a check mark after it, kept in a thin and a bold
 * variant reachable through getThin and getBold. createGroup builds one variant for the given bold
 * flag, and setMark and setText find the title and check in both variants by fixed ids and update
 * them. The bold variant is tinted with the active color, while the thin one keeps its default
 * color.
 */
package tv.privara.frontstagesdk.subscription;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.widget.AbstractListHeaderItem;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.TextActor;

public class SubscriptionHeaderItem extends AbstractListHeaderItem {

    /**
     * Ids used with findActor to reach the children inside each variant.
     */
    private static final String TITLE_ID = "SubscriptionTitleItemView_Title";
    private static final String CHECK_ID = "SubscriptionTitleItemView_Check";

    public SubscriptionHeaderItem(String text) {
        super(text);
    }

    @Override
    protected LinearGroup createGroup(boolean bold) {
        LinearGroup view = new LinearGroup(null);
        view.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        view.setBaseLineAligned(true);
        view.setDividerSize(MiscHelper.getDefaultMargin() / 2);

        TextActor title = new TextActor(TITLE_ID);
        title.setFontSize(SizeHelper.getDPScaledDimen(R.dimen.material_font_size_title));
        title.setFontStyle(bold ? TextActor.FontStyle.BOLD : TextActor.FontStyle.BOOK);
        title.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        view.addActor(title);

        ImageActor check = new ImageActor(CHECK_ID);
        // The check is three quarters of the title's font size high; a 40-pixel font gives a
        // 30-pixel mark.
        check.setDesiredSize(Actor.MATCH_PARENT, (int) (title.getFontSize() * 0.75f));
        check.setKeepAspect(1);
        check.setImageResource(bold ? R.drawable.check_mark_icon : R.drawable.check_mark_thin_icon);
        view.addActor(check);
        return view;
    }

    public void setMark(boolean checked) {
        ImageActor checkThin = ((ImageActor) ((Group) getThin()).findActor(CHECK_ID));
        // Both variants show or hide the mark together so switching between them keeps the same
        // state.
        checkThin.setVisibility(checked ? Actor.VISIBLE : Actor.INVISIBLE);

        ImageActor checkBold = ((ImageActor) ((Group) getBold()).findActor(CHECK_ID));
        MiscHelper.setColorFrom(checkBold.color, R.color.active_color);
        checkBold.setVisibility(checked ? Actor.VISIBLE : Actor.INVISIBLE);
    }

    public void setText(String text) {
        TextActor titleThin = ((TextActor) ((Group) getThin()).findActor(TITLE_ID));
        titleThin.setText(text);
        TextActor titleBold = ((TextActor) ((Group) getBold()).findActor(TITLE_ID));
        titleBold.setText(text);
        // Only the bold title takes the active color.
        titleBold.setColor(MiscHelper.colorFrom(R.color.active_color));
    }
}
