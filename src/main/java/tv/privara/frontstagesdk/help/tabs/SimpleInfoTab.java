/*
 * Shows one bold line of help text, sized to its content and centered horizontally along the top
 * of a full-size group. The text actor is created and added in the constructor. onLayout lowers
 * the group's y by a fixed offset, lays out, then aligns the text. The tab callbacks do nothing
 * because the content never changes.
 */
package tv.privara.frontstagesdk.help.tabs;

import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.tabs.Tab;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.TextActor;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class SimpleInfoTab extends LayoutGroup implements Tab {
    /**
     * Both values are read once, when the class loads, as pixel sizes from dimension resources.
     */
    private static final int FONT_SIZE = MiscHelper.getIntPixelDimen(R.dimen.help_font_size);
    private static final int TOP_OFFSET = MiscHelper.getIntPixelDimen(R.dimen.help_tab_info_top_offset);

    private final GLListener glListener;
    private final TextActor infoText;

    public SimpleInfoTab(GLListener glListener) {
        super(null);
        this.glListener = glListener;
        setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        setLayoutWithGravity(true);
        infoText = createInfoText();
    }

    private TextActor createInfoText() {
        TextActor textActor = new TextActor(null);
        textActor.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        String string = TextHelper.getString(R.string.help_simple_info);
        textActor.setText(string);
        textActor.setFontSize(FONT_SIZE);
        textActor.setFontStyle(TextActor.FontStyle.BOLD);
        addActor(textActor);
        return textActor;
    }

    @Override
    public void onLayout(int width, int height) {
        // Lowering y before the base layout moves the whole group, and with it the top-aligned
        // text, by TOP_OFFSET pixels.
        y -= TOP_OFFSET;
        super.onLayout(width, height);
        // Aligning after super.onLayout places the text against the group's final bounds.
        Actor.getLayouter(infoText)
                .alignExternalTop(this)
                .centerHorizontalWithMargins(this);
    }

    @Override
    public void onTabHide() {
    }

    @Override
    public void onTabShown() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
