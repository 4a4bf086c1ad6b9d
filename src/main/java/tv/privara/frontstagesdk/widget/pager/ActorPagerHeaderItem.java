/*
 * Header item whose thin and bold variants are TextActors in the title font size, using BOOK or
 * BOLD weight. setText writes the same text to both variants and colors the bold one with the
 * active color.
 */
package tv.privara.frontstagesdk.widget.pager;

import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.widget.AbstractListHeaderItem;
import tv.privara.frontstagesdk.widget.TextActor;

public class ActorPagerHeaderItem extends AbstractListHeaderItem {

    /**
     * Measured once when the class loads by building a throwaway bold TextActor and measuring it
     * with UNSPECIFIED in both directions.
     */
    public static final int VISIBLE_HEIGHT = ActorPagerHeaderItem.calculateHeight();

    private static int calculateHeight() {
        Actor holder = new ActorPagerHeaderItem(null).createGroup(true);
        holder.measure(Actor.MeasureSpec.makeMeasureSpec(0, Actor.MeasureSpec.UNSPECIFIED), Actor.MeasureSpec.makeMeasureSpec(0, Actor.MeasureSpec.UNSPECIFIED));
        return holder.getMeasuredHeight();
    }

    public ActorPagerHeaderItem(String name) {
        super(name);
    }

    @Override
    protected TextActor createGroup(boolean bold) {
        TextActor item = new TextActor(null);
        item.setFontSize(SizeHelper.getDPScaledDimen(R.dimen.material_font_size_title));
        item.setFontStyle(bold ? TextActor.FontStyle.BOLD : TextActor.FontStyle.BOOK);
        return item;
    }

    public void setText(String text) {
        ((TextActor) getThin()).setText(text);
        ((TextActor) getBold()).setText(text);
        ((TextActor) getBold()).setColor(MiscHelper.colorFrom(R.color.active_color));
    }
}
