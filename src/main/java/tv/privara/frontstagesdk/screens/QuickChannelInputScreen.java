/*
 * Lets the user type a channel number and jump to it. Submitting the edit field parses the text
 * and looks up that channel, or the nearest one, in the cache. An exact match that is subscribed
 * starts playback directly, an exact match that is not subscribed opens the subscription screen,
 * and a nearest match opens zapping on it. The nested configurator can carry a preset channel
 * string, which is put into the field when the screen is created. Keys go to the edit field first,
 * and only keys it leaves unconsumed reach the base screen.
 */
package tv.privara.frontstagesdk.screens;

import android.view.Gravity;
import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.channel.management.CurrentCategoryHelper;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.factrories.EditTextFactory;
import tv.privara.frontstagesdk.widget.input.edittext.EditTextActor;

import com.badlogic.gdx.scenes.scene2d.utils.ClickHandler;

public class QuickChannelInputScreen extends AbstractScreen {

    private EditTextActor mChannelNumber;
    private TextActor mTitle;
    
    public QuickChannelInputScreen(GLListener glListener) {
        super(glListener);
    }
    
    public static ScreenConfigurator getConfigurator() {
        return new ScreenConfigurator();
    }
    
    /**
     * Example trace: input 12, with channel 12 subscribed, plays channel 12 and returns without
     * starting a screen; if channel 12 is not subscribed, its subscription screen opens; if only
     * channel 13 is nearby, zapping opens on channel 13's id. Text that is not a number, or is
     * outside int range, throws NumberFormatException and is ignored.
     */
    private void handleInput(String channel) {
        try {
            int number = Integer.valueOf(channel);
            ChannelModel channelModel = ChannelsCache.getInstance().getChannelByNumberOrNearest(number);
            if (channelModel == null) {
                Log.w(Logger.GL, "Channels not found");
                return;
            }
            // The category intent is forgotten after every successful lookup, while the current
            // category is forgotten only on an exact match.
            CurrentCategoryHelper.getInstance().forgetIntent();
            GLIntent intent;
            if (channelModel.number != number) {
                // no exact match - open zapping on the nearest channel
                intent = GLListener.getScreenFactory().createZappingScreenIntent(getGlListener(), channelModel.id);
            } else {
                CurrentCategoryHelper.getInstance().forgetCurrent();
                if (channelModel.isSubscribed()) {
                    getGlListener().getWatchingController().playChannel(channelModel, true);
                    return;
                }
                intent = GLListener.getScreenFactory().createChannelSubscriptionScreenIntent(channelModel);
            }
            startScreen(intent);
        } catch (NumberFormatException e) {
            // wrong channel number - just simply ignore
            Log.trace(Logger.GL, "Bad channel number input");
        }
    }
    
    @Override
    public boolean canBePushedOnStack() {
        return false;
    }
    
    @Override
    protected ScreenConfigurator getScreenConfiguration() {
        // Narrows the base configuration to this screen's own configurator type; a configurator of
        // any other type here would throw ClassCastException.
        return (ScreenConfigurator) super.getScreenConfiguration();
    }
    
    @Override
    public boolean keyDown(int keyCode, int keyChar) {
        if (mChannelNumber.keyDown(keyCode, keyChar))
            return true;
        // if EditText has not consumed the event - handle it via super
        return super.keyDown(keyCode, keyChar);
    }
    
    @Override
    public boolean keyUp(int keyCode) {
        if (mChannelNumber.keyUp(keyCode))
            return true;
        // if EditText has not consumed the event - handle it via super
        return super.keyUp(keyCode);
    }
    
    @Override
    public void onCreate(GLIntent intent) {
        super.onCreate(intent);
        setHubButton(true);
        // On this screen, clicking the quick-channel button closes the screen.
        setQuickChannelButton(true, new ClickHandler() {
            
            @Override
            public void click(Actor actor) {
                QuickChannelInputScreen.this.close();
            }
        });
        // header
        mTitle = new TextActor(null);
        mTitle.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        mTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitle.setMargin(0, 0, MiscHelper.getPixelDimen(R.dimen.default_double_components_margin), 0);
        mTitle.setResourceFontSize(R.dimen.quick_input_screen_title_font_size);
        mTitle.setFontStyle(TextActor.FontStyle.ExLt);
        mTitle.setText(R.string.quick_input_screen_title);
        addActor(mTitle);
        // input
        EditTextActor.EditorSubmitListener editorSubmitListener = new EditTextActor.EditorSubmitListener() {
            
            @Override
            public void onEditorSubmit(EditTextActor editText) {
                handleInput(editText.getText());
            }
        };
        mChannelNumber = EditTextFactory.getChannelNumberEditText(editorSubmitListener);
        mChannelNumber.setGravity(Gravity.CENTER);
        // A null channel means no preset; otherwise the preset text is placed in the field and
        // marked through setHasDirectPreInputtedText.
        String predefinedChannel = getScreenConfiguration().getChannel();
        if (predefinedChannel != null) {
            mChannelNumber.setInputtedText(predefinedChannel);
            mChannelNumber.setHasDirectPreInputtedText();
        }
        addActor(mChannelNumber);
    }
    
    @Override
    public void onLayout(int width, int height) {
        // Only the title is positioned, directly above the input; the input keeps its CENTER
        // gravity.
        Actor.getLayouter(mTitle).aboveWithMargins(mChannelNumber);
    }
    
    /**
     * Holds this screen's options. setChannel returns the same instance so calls can be chained,
     * and mChannel stays null unless it is set.
     */
    public static class ScreenConfigurator implements AbstractScreen.ScreenConfigurator {

        private String mChannel = null;
        
        public String getChannel() {
            return mChannel;
        }
        
        public ScreenConfigurator setChannel(String channel) {
            this.mChannel = channel;
            return this;
        }
    }
}
