/*
 * Shows a circular, horizontally scrolling row of favorite-channel logos, with the selected
 * channel's number, name and favorite mark above it and that channel's program list below it.
 * Horizontal keys go to the logo row first, and every other key, or a horizontal key the row
 * declines, goes to the program list. While the row scrolls, the program list fades out and its
 * data tracker is hidden. When scrolling stops, both are pointed at the channel under the active
 * index and faded back in. onCreate builds every actor, and onLayout positions the header items
 * only when a non-empty favorite list was found.
 */
package tv.privara.frontstagesdk.screens;

import android.view.Gravity;
import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.cache.epg.EpgCache;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.HorizontalList;
import tv.privara.frontstagesdk.widget.list.adapter.AbsListCircularAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.AbstractPosterAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;
import tv.privara.frontstagesdk.widget.programlist.ProgramDataTracker;
import tv.privara.frontstagesdk.widget.programlist.ProgramList;

public class ProgramListScreen extends AbstractScreen {
    
    /**
     * Duration in seconds of each program-list fade; fading in and fading out both use this value,
     * so they take equal time.
     */
    private static final float FADE_DURATION = 0.25f;
    
    /**
     * Pixel sizes are read once from dimension resources when the class loads; the logo size sets
     * each poster's size and the height of the channel row.
     */
    private static final int DEFAULT_MARGIN = MiscHelper.getPixelDimen(R.dimen.default_components_margin);
    private static final int LOGO_WIDTH  = MiscHelper.getPixelDimen(R.dimen.channel_logo_width);
    private static final int LOGO_HEIGHT = MiscHelper.getPixelDimen(R.dimen.channel_logo_height);
    
    private HorizontalList mChannels;
    private List<ChannelModel> mChannelList;
    private TextActor mChannelNumber;
    private TextActor mChannelName;
    private ImageActor mFavoriteIcon;
    private ProgramList mProgramList;
    
    /**
     * Tracks data updates for the program list; it is pointed at the list again after each channel
     * change and hidden while the content is faded out.
     */
    private ProgramDataTracker mProgramDataTracker;
    
    public ProgramListScreen(GLListener glListener) {
        super(glListener);
    }
    
    private void fadeInContent() {
        // Pending actions are cleared first, so a new fade never runs alongside an unfinished
        // opposite one started by an earlier scroll.
        mProgramList.clearActions();
        mProgramList.action(com.badlogic.gdx.scenes.scene2d.actions.FadeIn.$(FADE_DURATION));
        mProgramDataTracker.setHide(false);
    }

    private void fadeOutContent() {
        mProgramList.clearActions();
        mProgramList.action(com.badlogic.gdx.scenes.scene2d.actions.FadeOut.$(FADE_DURATION));
        mProgramDataTracker.setHide(true);
    }

    /**
     * Called from the active-item listener and from onCreate, so the icon follows whichever
     * channel the header shows.
     */
    private void updateFavIcon(ChannelModel channel) {
        // 1 - visible, 3 - hidden
        mFavoriteIcon.setVisibility(channel.isFavorite() ? Actor.VISIBLE : Actor.GONE);
    }
    
    /**
     * Each key is tried on the channel row, then on the program list, then on the base screen; the
     * first one that consumes the key ends the chain.
     */
    @Override
    public boolean keyDown(int keyCode, int keyChar) {
        // keys accepted by AndroidKeys.isHorizontalKey are offered to the favorites list first
        if (AndroidKeys.isHorizontalKey(keyCode)) {
            if (GdxHelper.keyDown(mChannels, keyCode, keyChar))
                return true;
        }
        // if not processed yet - try to pass it to program list
        if (GdxHelper.keyDown(mProgramList, keyCode, keyChar))
            return true;
        return super.keyDown(keyCode, keyChar);
    }
    
    /**
     * Routes key releases in the same order as keyDown, so each release goes to the same receiver
     * as its press.
     */
    @Override
    public boolean keyUp(int keyCode) {
        // keys accepted by AndroidKeys.isHorizontalKey are offered to the favorites list first
        if (AndroidKeys.isHorizontalKey(keyCode)) {
            if (GdxHelper.keyUp(mChannels, keyCode))
                return true;
        }
        // if not processed yet - try to pass it to program list
        if (GdxHelper.keyUp(mProgramList, keyCode))
            return true;
        return super.keyUp(keyCode);
    }
    
    /**
     * The listeners set up here read the number, name, icon and program list fields, which are
     * assigned further down and stay null until this method reaches them; the program list height
     * also depends on the channel row being configured first.
     */
    @Override
    public void onCreate(GLIntent intent) {
        super.onCreate(intent);
        setHubButton(true);
        setQuickChannelButton(true);
        // get cached channel list
        mChannelList = ChannelsCache.getInstance().getFavoriteChannels();
        // With no favorites the method returns before creating any actor, so every widget field
        // stays null; onLayout and onShowView check for that case.
        if (mChannelList == null || mChannelList.size() <= 0)
            return;
        // get current channel (from existing content)
        ChannelModel currentChannel = getCurrentContent().getChannel();
        // Falls back to the cache's first channel when the current content has none.
        if (currentChannel == null)
            currentChannel = ChannelsCache.getInstance().getFirstChannel();
        // get index of current channel in favorite list
        final int activeChannelIndex = mChannelList.indexOf(currentChannel);
        // channel adapter
        AbstractPosterAdapter<ChannelModel> mChannelAdapter = new AbstractPosterAdapter<ChannelModel>(mChannelList, LOGO_WIDTH, LOGO_HEIGHT, activeChannelIndex, 0) {
            
            @Override
            protected String getSrcImageFile(ChannelModel item) {
                return item.srcImgFile;
            }
        };
        mChannelAdapter.setInBitmap(true);
        mChannelAdapter.setResize(false);
        // channel list
        mChannels = new HorizontalList(null, mListener.getKeyboardController());
        mChannels.setDesiredSize(Actor.MATCH_PARENT, LOGO_HEIGHT);
        // The wrapper makes the row scroll endlessly, so list positions are virtual and must be
        // mapped through getRealIndex before indexing mChannelList.
        final AbsListCircularAdapter circularWrapper = new AbsListCircularAdapter<>(mChannelAdapter, true);
        mChannels.setAdapter(circularWrapper);
        mChannels.setMargin(0, 0, 0, getActionBarHeight() + DEFAULT_MARGIN);
        // top | left
        mChannels.setGravity(Gravity.TOP | Gravity.LEFT);
        mChannels.setDividerSize(DEFAULT_MARGIN);
        mChannels.setActiveIndex(activeChannelIndex);
        mChannels.setActiveItemChangeListener(new AbsList.ActiveItemChangeListener() {
            
            @Override
            public void onActiveItemChanged(AbsList parent, ListAdapter<?> adapter, int newIndex, Actor newView, int oldIndex, Actor oldView) {
                int index = circularWrapper.getRealIndex(oldIndex);
                // A mapped index past the end of the favorites list leaves the header showing its
                // previous text.
                if (index >= mChannelList.size())
                    return;
                ChannelModel channel = mChannelList.get(index);
                if (channel != null) {
                    mChannelNumber.setText(String.valueOf(channel.number));
                    mChannelName.setText(channel.getName());
                    updateFavIcon(channel);
                }
            }
        });
        mChannels.setScrollStateChangeListener(new AbsList.ScrollStateChangeListener() {
            
            @Override
            public void onScrollStateChanged(int scrollState) {
                // 0 - scrolling has stopped
                if (scrollState != 0) {
                    // fade out content
                    fadeOutContent();
                    return;
                }
                // The channel under the active index is loaded only once scrolling has stopped, so
                // channels passed during a fast scroll never fill the program list.
                ChannelModel channel = mChannelList.get(circularWrapper.getRealIndex(mChannels.getActiveIndex()));
                mProgramList.setChannel(channel);
                // The tracker is attached again after setChannel, so it follows the new channel's
                // programs.
                mProgramDataTracker.setProgram(mProgramList);
                fadeInContent();
            }
        });
        addActor(mChannels);
        // channel number
        mChannelNumber = new TextActor(null);
        mChannelNumber.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        mChannelNumber.setResourceFontSize(R.dimen.default_font_size_medium);
        mChannelNumber.setGravity(Gravity.CENTER_HORIZONTAL);
        mChannelNumber.setText(String.valueOf(currentChannel.number));
        addActor(mChannelNumber);
        // channel name
        mChannelName = new TextActor(null);
        mChannelName.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        mChannelName.setResourceFontSize(R.dimen.default_font_size_medium);
        mChannelName.setGravity(Gravity.CENTER_HORIZONTAL);
        mChannelName.setText(currentChannel.getName());
        addActor(mChannelName);
        // favorite icon
        mFavoriteIcon = new ImageActor(null);
        // The icon's height equals the name's font size and its width follows the image's aspect
        // ratio, so it matches the text line next to the number.
        mFavoriteIcon.setDesiredSize(Actor.WRAP_CONTENT, (int)mChannelName.getFontSize());
        mFavoriteIcon.setKeepAspect(1);
        mFavoriteIcon.setMargin(MiscHelper.getDefaultMargin(), 0, 0, 0);
        mFavoriteIcon.setImageResource(R.drawable.favorite_icon);
        updateFavIcon(currentChannel);
        mFavoriteIcon.setVisibility(currentChannel.isFavorite() ? Actor.VISIBLE : Actor.GONE);
        addActor(mFavoriteIcon);
        // program list
        GLListener glListener = getGlListener();
        // The program list takes the height the channel row leaves free: for example, a 720-pixel
        // screen with a 100-pixel logo row and an 80-pixel top margin gives 540.
        int height = getHeight() - mChannels.getDesiredHeight() - mChannels.getTopMargin();
        mProgramList = new ProgramList(null, glListener);
        mProgramList.setDesiredSize(Actor.MATCH_PARENT, height);
        mProgramList.setChannel(currentChannel);
        mProgramList.setMargin(0, 0, 0, DEFAULT_MARGIN);
        mProgramList.setMarkFuturePrograms(false);
        addActor(mProgramList);
        // data updates tracker
        mProgramDataTracker = new ProgramDataTracker(this);
        mProgramDataTracker.setProgram(mProgramList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear cached range of program list
        EpgCache.getInstance().setTrimExceptionChannelId(-1L);
    }
    
    @Override
    public void onLayout(int width, int height) {
        if (mChannelList == null || mChannelList.size() <= 0)
            return;
        // Places the name directly above the channel row and the number above the name, then puts
        // the favorite icon to the right of the number, centered with it.
        Actor.getLayouter(mChannelName) 
            .aboveWithMargins(mChannels);
        Actor.getLayouter(mChannelNumber)
            .aboveWithMargins(mChannelName);
        Actor.getLayouter(mFavoriteIcon)
            .alignExternalCenter(mChannelNumber)
            .toRightOf(mChannelNumber);
    }
    
    @Override
    public void onShowView() {
        super.onShowView();
        // update expanded views 
        if (mProgramList != null)
            mProgramList.updateExpanded();
    }
}
