/*
 * Holds a vertical stack of text labels for a VOD item and, optionally, an episode, shown in the
 * top area of a screen. The constructor is private, so instances come from inside, which sizes the
 * group to the screen's top space height and adds it to that screen. onLayout centres the labels
 * vertically in that height minus the screen buttons bar when they fit.
 */
package tv.privara.frontstagesdk.media.common;

import android.view.Gravity;
import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.screens.PagerScreen;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.ScreenButtonsBar;
import tv.privara.frontstagesdk.widget.factrories.TextFactory;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class ContentLabelsGroup extends LayoutGroup {

    LinearGroup mLabels;

    private ContentLabelsGroup() {
        super(null);
        mLabels = new LinearGroup(null);
        mLabels.setOrientation(LinearGroup.VERTICAL);
        mLabels.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        mLabels.setBaseLineAligned(true);
        addActor(mLabels);
    }

    public void addEpisodeLabel(Series seriesModel) {
        // A null series adds nothing, so the group can show only the VOD name.
        if (seriesModel != null) {
            mLabels.addActor(TextFactory.createEpisodeLabel(seriesModel));
        }
    }

    public void addVodName(VODShortItemModel vodShortItem) {
        mLabels.addActor(TextFactory.createVodLabel(vodShortItem));
    }

    /**
     * Removes only the label rows; mLabels stays attached as the child, so labels can be added
     * again later.
     */
    @Override
    public void clear() {
        mLabels.clear();
    }

    @Override
    public void onLayout(int width, int height) {
        Actor.getLayouter(mLabels);
        int l_height = mLabels.getMeasuredHeight();

        // With a height of 300, a bar height of 60 and labels measuring 100, y becomes (300 - 60 -
        // 100) / 2 = 70; labels taller than the free space keep their current y.
        if (l_height < (height - ScreenButtonsBar.HEIGHT)) {
            mLabels.y = (height - ScreenButtonsBar.HEIGHT - mLabels.getMeasuredHeight()) / 2;
        }
    }

    public static ContentLabelsGroup inside(AbstractScreen screen) {
        ContentLabelsGroup labelsList = new ContentLabelsGroup();
        int height;
        // A PagerScreen reports its own top space height; for any other screen, PagerScreen
        // computes one.
        if(screen instanceof PagerScreen) {
            height = ((PagerScreen)screen).getTopSpaceHeight();
        } else {
            height = PagerScreen.calculateExtraTopSpaceHeight(screen);
        }
        labelsList.setDesiredSize(Actor.MATCH_PARENT, height);
        labelsList.setGravity(Gravity.TOP);
        screen.addActor(labelsList);
        return labelsList;
    }
}
