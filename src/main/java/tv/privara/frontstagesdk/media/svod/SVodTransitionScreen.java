/*
 * Builds a centered screen between episodes showing a season and episode heading, the episode
 * name, a static timeline and a viewing-finished line. On display it shows a hint popup and starts
 * the base class's timeout. A popup click stops the timeout and either asks for the next episode
 * or cancels it. getTitle and getUpperTitle both read series, so it must be set before onCreate
 * runs.
 */
package tv.privara.frontstagesdk.media.svod;

import android.view.Gravity;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.watching.ui.transition.AbstractTransitionScreen;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.TimeLine;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

public class SVodTransitionScreen extends AbstractTransitionScreen {

	public static class ScreenConfigurator extends TransitionScreenConfigurator {

		public VODItemModel vodItem;
		public Series series;

		public ScreenConfigurator setVodItem(VODItemModel vodItem) {
			this.vodItem = vodItem;
			return this;
		}

		public ScreenConfigurator setSeries(Series series) {
			this.series = series;
			return this;
		}

		public String getTitle() {
			// toUpperCase without arguments uses the default locale.
			return series.name.toUpperCase();
		}

		public String getUpperTitle() {
			return TextHelper.getFmtString(R.string.svod_season, series.seasonNumber)
				   + " " + TextHelper.getFmtString(R.string.svod_transition_epsode, series.number);
		}

	}

	public static ScreenConfigurator getScreenConfigurator() {
		return new ScreenConfigurator();
	}

	public SVodTransitionScreen(GLListener context) {
		super(context);
	}

	@Override
	public boolean canBePushedOnStack() {
		return false; // so it will be removed instead of pushing it on the stack
	}

	@Override
	protected ScreenConfigurator getScreenConfiguration() {
		return (ScreenConfigurator)super.getScreenConfiguration();
	}

	LinearGroup newLinearGroup() {
		LinearGroup linearGroup = new LinearGroup(null);
		linearGroup.setOrientation(LinearGroup.VERTICAL);
		linearGroup.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		linearGroup.setBaseLineAligned(true);
		linearGroup.setDividerSize(MiscHelper.getPixelDimen(R.dimen.default_components_margin));
		return linearGroup;
	}

	TextActor newText(String txt) {
		TextActor text = new TextActor(null);
		text.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		text.setSingleLine(true);
		text.setText(txt);
		return text;
	}

	TimeLine newTimeLine() {
		TimeLine timeLine = new TimeLine(null);
		// The bar takes three quarters of this screen's width, e.g. 960 px on a 1280 px wide
		// screen.
		final int widthOfBar = (int)(getWidth() * 0.75F);
		timeLine.setDesiredSize(widthOfBar, Actor.WRAP_CONTENT);
		timeLine.setSeekable(false);
		// Progress is fixed at 100 and seeking is off, so the bar never changes.
		timeLine.setProgress(100F);

		return timeLine;
	}

	@Override
	public void onCreate(GLIntent intent) {
		super.onCreate(intent);

		// Children stack vertically in the order they are added: heading, title, timeline, then
		// the finished text.
		LinearGroup linearGroup = newLinearGroup();
		linearGroup.setGravity(Gravity.CENTER);

		addActor(linearGroup);

		final BitmapFont.HAlignment textCenter = BitmapFont.HAlignment.CENTER;
		final ScreenConfigurator conf = getScreenConfiguration();

		TextActor title = newText(conf.getTitle());
		// The title widens to the parent's width so the centered alignment applies and long names
		// scroll horizontally.
		title.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		title.setFontStyle(TextActor.FontStyle.BOLD);
		title.setAlignment(textCenter);
		title.setScrollHorizontal(true);

		linearGroup.addActor(newText(conf.getUpperTitle()));
		linearGroup.addActor(title);
		linearGroup.addActor(newTimeLine());
		linearGroup.addActor(newText(TextHelper.getUpperCaseString(R.string.svod_transition_view_finished)));
	}

	@Override
	public void onShowView() {
		super.onShowView();

		// The hint body differs for set-top boxes or TVs and for mobile devices.
		PopupMessagesController.show(
				TextHelper.getUpperCaseString(
						DeviceTypeChecker.INSTANCE.isStbOrTv()
							? R.string.svod_transition_hint_body_stb
							: R.string.svod_transition_hint_body_mobile),
				TextHelper.getUpperCaseString(R.string.svod_transition_hint_header),
				null,
				PopupMessage.PopupType.SCREEN, false, 0L, new PopupMessage.MessageClickListener() {
			@Override
			public boolean onMessageClick(boolean positive, PopupMessage message) {
				// The timeout is stopped before the listener is notified, so both outcomes below
				// end it.
				stopTimeout();
				// Only a positive click on a set-top box or TV plays the next episode; every other
				// click, including a positive one on mobile, cancels.
				if (DeviceTypeChecker.INSTANCE.isStbOrTv() && positive) {
					notifyToPlayNext();
				} else {
					notifyNextCanceled();
				}
				return true;
			}
		}, null);

		// The timeout starts only after the popup has been requested.
		startTimeout();
	}

}
