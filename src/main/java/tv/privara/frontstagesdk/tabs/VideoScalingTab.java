/*
 * Shows a popup list of video scaling modes, applies each mode to the current content as focus
 * moves over it, and keeps a mode only when a choice is confirmed. onTabShown records the mode in
 * effect and moves the list selection to it. Focus changes apply the focused mode at once, and
 * confirming stores it in mSelectedVideoScalingMode. onTabHide puts back that stored mode if the
 * content ended up on another one.
 */
package tv.privara.frontstagesdk.tabs;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.player.VideoScalingMode;
import tv.privara.frontstagesdk.util.DeviceBrandHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;
import tv.privara.frontstagesdk.widget.SingleChoiceList;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;

/**
 * A little bit hack. We keep <b>mSelectedVideoScalingMode</b> in case user switches video scaling mode but does not
 * confirm it, like with cancel or clicks anywhere. Then the change is reverted in onTabHide()
 */
public class VideoScalingTab extends PopupTab {

    private VideoScalingMode mSelectedVideoScalingMode;

    private final CurrentContent mCurrentContent;

    private final GLListener mGlListener;

    /**
     * The select widget reports positions in this list, so onActiveItemChanged maps an index
     * straight back to a mode through it.
     */
    private List<VideoScalingMode> items = new ArrayList<VideoScalingMode>();

    private final AbstractSelectTab<VideoScalingMode> mSelectMethod;

    public VideoScalingTab(GLListener gdxListener) {
        super(null);
        mGlListener = gdxListener;
        mCurrentContent = mGlListener.getCurrentContent();
        mSelectMethod = new AbstractSelectTab<VideoScalingMode>(mGlListener.getKeyboardController()) {

            @Override
            public String getTitle(VideoScalingMode mode, int index) {
                int textResId;
                switch (mode) {
                    case ASPECT_FIT: {
                        textResId = R.string.video_scaling_fit;
                        break;
                    }
                    case ASPECT_FILL: {
                        textResId = R.string.video_scaling_fill;
                        break;
                    }
                    case STRETCH: {
                        textResId = R.string.video_scaling_stretch;
                        break;
                    }
                    // Modes without a case here get a null title.
                    default: {
                        return null;
                    }
                }
                return TextHelper.getUpperCaseString(textResId);
            }

            @Override
            public void onActiveItemChanged(AbsList listView, ListAdapter<?> adapter, int dim, Actor prevItem, int newActiveItemIndex, Actor nextItem) {
                // Applies the focused mode to the content at once, while mSelectedVideoScalingMode
                // keeps its value until a choice is confirmed.
                mCurrentContent.setVideoScalingMode(items.get(newActiveItemIndex), null);
            }

            @Override
            protected boolean onChoiceSelectedInternal(SingleChoiceList<VideoScalingMode> listView, int position, VideoScalingMode item) {
                // Confirming only records the item, because the content already shows it from the
                // focus change.
                mSelectedVideoScalingMode = item;
                return true;
            }

        };
        items.add(VideoScalingMode.ASPECT_FIT);
        // STRETCH sits between the other two entries only for one device brand, so ASPECT_FILL is
        // at index 1 without it and at index 2 with it.
        if (DeviceBrandHelper.isSumavision()) {
            items.add(VideoScalingMode.STRETCH);
        }
        items.add(VideoScalingMode.ASPECT_FILL);

        mSelectMethod.setItems(items, null, false);
        setContentActor(mSelectMethod);

        setConfigurator(new Configurator() {
            @Override
            public String getHeader() {
                return TextHelper.getString(R.string.video_scaling_popup_header);
            }

            @Override
            public String getBody() {
                return TextHelper.getString(R.string.video_scaling_popup_body);
            }

            @Override
            public void onMessageClick() {
            }
        });
    }

    @Override
    public void onTabHide() {
        super.onTabHide();
        // Reference comparison works for enum constants. When focus moved but nothing was
        // confirmed, the content holds the previewed mode and is set back here.
        if (mCurrentContent.getVideoScalingMode() != mSelectedVideoScalingMode) {
            mCurrentContent.setVideoScalingMode(mSelectedVideoScalingMode, null);
        }
    }

    @Override
    public void onTabShown() {
        // Read before the selection moves, so the value to restore is the mode in effect when the
        // tab opened. If that mode is not in items, indexOf gives -1.
        mSelectedVideoScalingMode = mCurrentContent.getVideoScalingMode();
        mSelectMethod.setSelectedIndex(items.indexOf(mSelectedVideoScalingMode), true);
        super.onTabShown();
    }

}
