/*
 * A fixed, centred message with a bold title above body text is shown while the migration app is
 * being launched. The screen turns off the hub button, the quick-channel button and the clock. It
 * consumes back, so the user cannot leave by that key.
 */
package tv.privara.frontstagesdk.authorization.screens;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.widget.TextActor;

public class MigrationScreen extends AbstractScreen {
    private static final int TITLE_FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.material_font_size_headline);
    private static final int TEXT_FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.material_font_size_title);
    private static final int TITLE_MARGIN = MiscHelper.getPixelDimen(R.dimen.migration_margin);
    private TextActor titleText, textText;

    public MigrationScreen(GLListener glListener) {
        super(glListener, false);
    }

    @Override
    public boolean isQuickChannelInputAllowed() {
        return false;
    }

    /**
     * Returning true swallows back, keeping the user on this screen.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onCreate(GLIntent intent) {
        super.onCreate(intent);
        // Turns off both shortcut buttons and the clock so only the migration text is shown.
        setHubButton(false);
        setQuickChannelButton(false);
        showTime(false);

        titleText = new TextActor(null);
        titleText.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        titleText.setMargin(0, 0, TITLE_MARGIN, 0);
        titleText.setAlignment(BitmapFont.HAlignment.CENTER);
        titleText.setFontStyle(TextActor.FontStyle.BOLD);
        titleText.setFontSize(TITLE_FONT_SIZE);
        titleText.setText(R.string.migration_title);
        addActor(titleText);

        textText = new TextActor(null);
        textText.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        textText.setAlignment(BitmapFont.HAlignment.CENTER);
        textText.setFontSize(TEXT_FONT_SIZE);
        textText.setText(R.string.migration_text);
        addActor(textText);
    }

    /**
     * The body text is centred in the screen first, so the title can then be placed above it,
     * separated by its margin.
     */
    @Override
    public void onLayout(int l, int t) {
        super.onLayout(l, t);
        Actor.getLayouter(textText).alignExternalCenter(this);
        // Depends on textText already being positioned by the line above.
        Actor.getLayouter(titleText).aboveWithMargins(textText);
    }
}
