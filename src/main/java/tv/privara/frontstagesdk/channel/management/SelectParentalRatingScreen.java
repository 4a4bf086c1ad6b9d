/*
 * A screen that shows a channel's loupe logo above a single-choice list of ParentalRating.LEVELS,
 * preselected to the channel's current prLevel. createIntent packs the channel and callback into a
 * private Configurator, which the screen reads back in onCreate. Choosing a level passes it to the
 * callback and closes the screen. Pressing back passes the channel's unchanged prLevel, so the
 * callback runs on either exit. canBePushedOnStack returns false for this screen.
 */
package tv.privara.frontstagesdk.channel.management;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Arrays;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.aca.api.model.ParentalRating;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.ChannelLogo;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.SingleChoiceList;

public class SelectParentalRatingScreen extends AbstractScreen {
    /**
     * Computed once, when the class is loaded.
     */
    private static final int TOP_MARGIN = MiscHelper.getDefaultMargin();
    private SingleChoiceList<Integer> mChoiceList;
    private ChannelLogo mLogo;

    public SelectParentalRatingScreen(GLListener glListener) {
        super(glListener);
    }

    public static GLIntent createIntent(ChannelModel channel, Callback callback) {
        GLIntent intent = new GLIntent(SelectParentalRatingScreen.class);
        intent.setScreenConfigurator(new Configurator().setChannel(channel).setCallback(callback));
        return intent;
    }

    @Override
    public boolean canBePushedOnStack() {
        return false;
    }

    @Override
    protected Configurator getScreenConfiguration() {
        // The cast relies on the screen being opened through createIntent, which always sets a
        // Configurator.
        return (Configurator) super.getScreenConfiguration();
    }

    @Override
    public boolean onBackPressed() {
        // Back reports the stored prLevel before the default back handling runs.
        getScreenConfiguration().onReturn();
        return super.onBackPressed();
    }

    @Override
    public void onCreate(GLIntent intent) {
        super.onCreate(intent);

        mLogo = ChannelLogo.createLoupe();
        mLogo.setChannel(getScreenConfiguration().getChannel());
        // The logo is measured with unspecified specs so its natural height is known before the
        // list is sized.
        mLogo.measure(Actor.MeasureSpec.makeMeasureSpec(0, Actor.MeasureSpec.UNSPECIFIED), Actor.MeasureSpec.makeMeasureSpec(0, Actor.MeasureSpec.UNSPECIFIED));

        mChoiceList = new SingleChoiceList<Integer>(null, mListener.getKeyboardController());
        // The list takes the screen height that is left after the logo.
        mChoiceList.setDesiredSize(Actor.MATCH_PARENT, getMeasuredHeight() - mLogo.getMeasuredHeight());
        mChoiceList.setShowCheck(false);
        // Reselecting the current level is allowed, so confirming an unchanged rating still
        // reaches the choice listener.
        mChoiceList.setCanSelectAlreadySelected(true);
        mChoiceList.setItems(Arrays.asList(ParentalRating.LEVELS), getScreenConfiguration().getChannel().prLevel, true);
        mChoiceList.setTitleRetriever(new SingleChoiceList.TitleRetriever<Integer>() {
            @Override
            public String getTitle(Integer item, int position) {
                return TextHelper.getPrLevelTitle(item);
            }
        });
        mChoiceList.setChoiceSelectedListener(new SingleChoiceList.ChoiceSelectedListener<Integer>() {
            @Override
            public boolean onChoiceSelected(SingleChoiceList<Integer> list, int position, Integer item) {
                // The callback receives the chosen level before close() dismisses the screen.
                getScreenConfiguration().onReturn(item);
                close();
                return true;
            }
        });

        LinearGroup mainGroup = new LinearGroup(null);
        mainGroup.setBaseLineAligned(true);
        mainGroup.setOrientation(LinearGroup.VERTICAL);
        mainGroup.setMargin(0, 0, 0, TOP_MARGIN);
        mainGroup.addActor(mLogo);
        mainGroup.addActor(mChoiceList);
        addActor(mainGroup);
        // Registers the list with addKeyable, the screen's keyable registration.
        addKeyable(mChoiceList);
    }

    /**
     * Carries the channel and callback from createIntent to the screen. Both must be set, because
     * both onReturn overloads call the callback and the no-argument one also reads
     * channel.prLevel.
     */
    private static class Configurator implements ScreenConfigurator {
        private ChannelModel channel;
        private Callback callback;

        ChannelModel getChannel() {
            return channel;
        }

        void onReturn() {
            callback.onReturn(channel.prLevel);
        }

        void onReturn(int prLevel) {
            callback.onReturn(prLevel);
        }

        Configurator setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        Configurator setChannel(ChannelModel channel) {
            this.channel = channel;
            return this;
        }
    }

    public static interface Callback {
        public void onReturn(int prLevel);
    }
}
