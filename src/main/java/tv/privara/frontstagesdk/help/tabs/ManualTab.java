/*
 * Shows one button that opens the tutorial screen through the GL listener's screen factory. The
 * constructor builds the button with focus and a click listener. The OK key and a touch both end
 * in that listener, so they take the same path. Layout shifts the group by a fixed top offset and
 * pins the button to the top, centered horizontally. The tab lifecycle callbacks do nothing, since
 * the tab keeps no state to pause or refresh.
 */
package tv.privara.frontstagesdk.help.tabs;

import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.tabs.Tab;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.TextButton;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

/**
 * Manual tab: one focused button near the top that opens the tutorial (not as a first start).
 * Select or a touch on the button opens it.
 */
public class ManualTab extends LayoutGroup implements Tab {
    private static final int TOP_OFFSET = MiscHelper.getIntPixelDimen(R.dimen.help_tab_info_top_offset);

    private final GLListener glListener;
    private final TextButton mTutorialButton;

    public ManualTab(GLListener glListener) {
        super(null);
        this.glListener = glListener;
        setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        setLayoutWithGravity(true);

        mTutorialButton = new TextButton(null);
        mTutorialButton.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        mTutorialButton.setText(TextHelper.getString(R.string.help_browse_mini_guide));
        mTutorialButton.setResourceFontSize(R.dimen.help_font_size);
        // Focused from the start, so the button is the active control as soon as the tab is shown.
        mTutorialButton.setFocus(true);
        mTutorialButton.setActorClickListener(new Actor.ActorClickListener() {
            @Override
            public void onActorClicked(Actor actor) {
                showTutorial();
            }
        });
        addActor(mTutorialButton);
    }

    private void showTutorial() {
        glListener.startScreen(GLListener.getScreenFactory().createTutorialScreenIntent(false));
    }

    @Override
    public boolean keyUp(int keyCode) {
        // OK is handled on key release and turned into a button click, so it runs the same
        // listener as a touch; returning true stops the key from reaching the parent group.
        if (AndroidKeys.isOkKey(keyCode)) {
            mTutorialButton.click();
            return true;
        }
        return super.keyUp(keyCode);
    }

    @Override
    public void onLayout(int width, int height) {
        // The group's y is reduced by TOP_OFFSET before the parent lays it out, and the button is
        // then aligned to the top of the shifted group.
        y -= TOP_OFFSET;
        super.onLayout(width, height);
        Actor.getLayouter(mTutorialButton)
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
