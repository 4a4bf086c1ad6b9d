/*
 * A vertical group that shows a loupe channel logo above a horizontal circular strip of channel
 * posters. When the active poster changes, the logo switches to that channel. A click on the
 * poster that is already selected sends its position and channel to the ChannelSelectedListener.
 * Key events go to the strip first and reach the group only if the strip does not handle them.
 * setChannels builds the adapter, so it must be called before setActiveIndex.
 */
package tv.privara.frontstagesdk.channel.management;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.widget.ChannelLogo;
import tv.privara.frontstagesdk.widget.KeyboardInput;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.PosterView;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.HorizontalList;
import tv.privara.frontstagesdk.widget.list.adapter.AbsListCircularAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.AbstractPosterAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;

public class NumbersListExpandedGroup extends LinearGroup {
    private ChannelLogo mTextLogo;
    private HorizontalList mChannelsList;
    private AbsListCircularAdapter mAdapter;
    private ChannelSelectedListener mChannelSelectedListener;

    public NumbersListExpandedGroup(String name, KeyboardInput inputController) {
        super(name);
        setOrientation(LinearGroup.VERTICAL);
        setBaseLineAligned(true);

        mTextLogo = ChannelLogo.createLoupe();
        mTextLogo.setChannelIconVisibility(2);
        addActor(mTextLogo);

        mChannelsList = new HorizontalList(null, inputController);
        mChannelsList.setDesiredSize(Actor.MATCH_PARENT, ChannelLogo.LOUPE_LOGO_HEIGHT);
        mChannelsList.setUserNotifyFirstActiveChangedForce(true);
        mChannelsList.setActiveItemChangeListener(new AbsList.ActiveItemChangeListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onActiveItemChanged(AbsList list, ListAdapter<?> adapter, int oldPosition, Actor oldActor, int newPosition, Actor newActor) {
                // The cast relies on the adapter holding ChannelModel items, which setChannels
                // supplies.
                mTextLogo.setChannel((ChannelModel) adapter.getItem(newPosition));
            }
        });
        mChannelsList.setItemClickListener(new AbsList.ItemClickListener() {
            @Override
            public boolean onItemClickListener(AbsList list, ListAdapter<?> adapter, boolean selectedItem, int position, Actor actor) {
                // Only a click on the already selected poster counts as a choice. Other clicks are
                // reported as not handled.
                if (selectedItem) {
                    // The listener must be set before the first selecting click, because it is
                    // called without a null check.
                    mChannelSelectedListener.onChannelSelected(position, (ChannelModel) adapter.getItem(position));
                    return true;
                }
                return false;
            }
        });
        addActor(mChannelsList);
    }

    @Override
    public boolean keyDown(int keycode, int character) {
        return GdxHelper.keyDown(mChannelsList, keycode, character) || super.keyDown(keycode, character);
    }

    @Override
    public boolean keyUp(int keycode) {
        return GdxHelper.keyUp(mChannelsList, keycode) || super.keyUp(keycode);
    }

    public void setActiveIndex(int expandedIndex) {
        // Clears the highlight on the poster that was active before the move.
        PosterView posterView = (PosterView) mChannelsList.getActiveActor();
        if (posterView != null) {
            posterView.setHighlight(false);
        }
        // Uses mAdapter, so this throws if setChannels has not run. The plain index is converted
        // through getCircularIndex before it is handed to the strip.
        mChannelsList.setActiveIndex(mAdapter.getCircularIndex(expandedIndex));
        mTextLogo.setChannel((ChannelModel) mChannelsList.getAdapter().getItem(expandedIndex));
    }

    public void setChannelSelectedListener(ChannelSelectedListener channelSelectedListener) {
        mChannelSelectedListener = channelSelectedListener;
    }

    public void setChannels(List<ChannelModel> channels) {
        // Each channel's poster is loaded from its srcImgFile at the loupe logo height.
        AbstractPosterAdapter<ChannelModel> adapter = new AbstractPosterAdapter<ChannelModel>(channels,
                -2, ChannelLogo.LOUPE_LOGO_HEIGHT) {
            @Override
            protected String getSrcImageFile(ChannelModel channelModel) {
                return channelModel.srcImgFile;
            }
        };
        adapter.setInBitmap(true);
        adapter.setResize(false);
        // The poster adapter is wrapped in a circular adapter and replaces any earlier one, so
        // calling setChannels again rebuilds the strip.
        mAdapter = new AbsListCircularAdapter(adapter, true);
        mChannelsList.setAdapter(mAdapter);
    }

    /**
     * Receives the position and channel of a click on the already selected poster.
     */
    public interface ChannelSelectedListener {
        public void onChannelSelected(int position, ChannelModel channel);
    }
}
