/*
 * Builds the expanded detail row of a program list: a poster on the left, description text to its
 * right (with a spinner over it until the text arrives), and below them a progress timeline, the
 * time range, a record button and a reminder icon. The constructor creates and adds every child
 * once, and setProgram fills them for one program; the program field stays null until then.
 * onMeasure adds the height of the lower rows to the group's measured height. onLayout places each
 * child relative to the poster, which is shifted right by CONTENT_OFFSET. keyUp maps the record
 * key to the record button and the OK key to a poster click.
 */
package tv.privara.frontstagesdk.widget.programlist;

import android.view.Gravity;

import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.ChannelServicesCache;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.cache.ProgramDescriptionCache;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.subscription.ChannelSubscriptionScreen;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.DescriptionView;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.PvrButton;
import tv.privara.frontstagesdk.widget.Spinner;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.TimeLine;
import tv.privara.frontstagesdk.widget.WebImage;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public final class ProgramListContentItem extends LayoutGroup implements
		ImageActor.TextureListener {

	private static final int DEFAULT_MARGIN = MiscHelper
			.getPixelDimen(R.dimen.default_components_margin);

	private static final int PVR_ICON_SIZE = MiscHelper
			.getPixelDimen(R.dimen.program_pvr_icon_size);

	private static final int POSTER_WIDTH = MiscHelper
			.getPixelDimen(R.dimen.frame_poster_width);

	private static final int POSTER_HEIGHT = MiscHelper
			.getPixelDimen(R.dimen.frame_poster_height);

	/**
	 * The left inset of the poster is 15% of the screen width, so a 1920 px screen gives 288 px.
	 */
	private static final int CONTENT_OFFSET = (int) (MiscHelper
			.getScreenWidth() * .15f);

	/**
	 * The description fills what is left after the poster, the gap and an equal inset on both
	 * sides; a 1920 px screen with a 300 px poster and a 20 px margin gives 1920 − 300 − 20 − 576
	 * = 1024.
	 */
	private static final int DESCRIPTION_WIDTH = MiscHelper.getScreenWidth()
			- POSTER_WIDTH - DEFAULT_MARGIN - (CONTENT_OFFSET * 2);

	private static final int DESCRIPTION_HEIGHT = POSTER_HEIGHT;

	private final GLListener glListener;

	private final WebImage posterView;
	private final DescriptionView descriptionView;
	private final Spinner spinnerView;
	private final TimeLine timelineView;
	private final TextActor timeRangeView;
	private final PvrButton pvrButton;
	private final ImageActor remindIconView;

	public ProgramListContentItem(GLListener glListener) {
		super(null);
		setLayoutWithGravity(true);

		this.glListener = glListener;

		posterView = new WebImage(null);
		posterView.touchable = true;
		posterView.setDesiredSize(POSTER_WIDTH, POSTER_HEIGHT);
		posterView.setGravity(Gravity.TOP | Gravity.LEFT);
		posterView.setChangeAlphaOnTouch(true);
		// Registering this item as the listener means onImageActorTextureNeeded decides which
		// image the poster loads when it needs a texture.
		posterView.setTextureUpdateListener(this);
		posterView.setActorClickListener(new Actor.ActorClickListener() {

			@Override
			public void onActorClicked(Actor actor) {
				// The click reads the program field when it fires, so it always acts on the
				// program most recently passed to setProgram.
				ProgramModel.handleProgramClick(
						ProgramListContentItem.this.glListener, program);
			}

		});
		addActor(posterView);

		descriptionView = new DescriptionView(null);
		descriptionView.setMargin(DEFAULT_MARGIN, 0, 0, 0);
		descriptionView.setDesiredSize(DESCRIPTION_WIDTH, DESCRIPTION_HEIGHT);
		descriptionView.setTextViewTextAlignment(BitmapFont.HAlignment.LEFT);
		descriptionView
				.setResourceFontSize(R.dimen.program_description_font_size);
		descriptionView.setTextViewGravity(Gravity.CENTER);
		descriptionView.getTextView().setSingleLine(false);

		addActor(descriptionView);

		spinnerView = Spinner.createDefault(Spinner.Style.SMALL, true);
		addActor(spinnerView);

		timelineView = new TimeLine(null);
		// The timeline spans the poster, the gap and the description, so it is exactly as wide as
		// the row above it.
		timelineView.setDesiredSize(POSTER_WIDTH + DESCRIPTION_WIDTH
				+ DEFAULT_MARGIN, Actor.WRAP_CONTENT);
		timelineView.setSeekable(false);
		timelineView.setMinimumSize(0, 0);
		timelineView.setMargin(0, 0, 0, DEFAULT_MARGIN);
		addActor(timelineView);

		timeRangeView = new TextActor(null);
		timeRangeView.touchable = false;
		timeRangeView.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		timeRangeView.setResourceFontSize(R.dimen.default_font_size_large);
		timeRangeView.setMargin(0, 0, 0, DEFAULT_MARGIN);
		addActor(timeRangeView);

		pvrButton = new PvrButton(null);
		pvrButton.setDesiredSize(PVR_ICON_SIZE, PVR_ICON_SIZE);
		pvrButton.setMargin(0, 0, 0, DEFAULT_MARGIN);
		// The button is hidden when the policy forbids recording next programs; setProgram checks
		// the same policy before it updates the button.
		pvrButton.setVisibility(TheApplication.getPolicies()
				.isNextProgramRecordAllowed() ? Actor.VISIBLE : Actor.GONE);
		addActor(pvrButton);

		remindIconView = new ImageActor(null);
		remindIconView.setDesiredSize(PVR_ICON_SIZE, PVR_ICON_SIZE);
		remindIconView.setMargin(0, DEFAULT_MARGIN, 0, DEFAULT_MARGIN);
		remindIconView.setImageResource(R.drawable.remind_notification_icon);
		MiscHelper.setColorFrom(remindIconView.color,
				R.color.reminds_icon_tint_color);
		addActor(remindIconView);
	}

	/**
	 * Triggers the PVR button of a future program, first opening the
	 * subscription screen if not all PVR services are subscribed.
	 * 
	 * @return true if the PVR action was started
	 */
	private boolean startRecordOrderScreen() {
		// Only TYPE_NEXT programs are recorded here; returning false lets keyUp fall through to
		// its other key checks.
		if (program == null || program.getType() != ProgramModel.TYPE_NEXT) {
			return false;
		}
		Actor.ActorClickListener pvrListener = pvrButton.getActorClickListener();
		if (pvrListener == null) {
			return false;
		}

		// If the PVR services are not all subscribed, the click is deferred to onSubscribed after
		// the subscription screen. true is still returned, so the key counts as handled even if
		// the user never subscribes.
		if (!ChannelServicesCache.getInstance().isAllPvrSubscribed()) {
			ChannelModel channel = ChannelsCache.getInstance().getChannel(
					program);
			glListener.startScreen(GLListener.getScreenFactory()
					.createChannelSubscriptionScreenIntent(channel, program,
							true, false, new ChannelSubscriptionScreen.SubscriptionListener() {

								@Override
								public void onSubscribed() {
									pvrButton
											.getActorClickListener()
											.onActorClicked(pvrButton);
								}

							}));
		} else {
			pvrButton.getActorClickListener().onActorClicked(pvrButton);
		}
		return true;
	}

	@Override
	public boolean keyUp(int keyCode) {
		// The && chain calls startRecordOrderScreen only for a record key on a keyable button;
		// when it returns false the OK check and super still run.
		if (AndroidKeys.isRecordKey(keyCode)
				&& GdxHelper.isKeyable(pvrButton)
				&& startRecordOrderScreen()) {
			return true;
		}
		if (AndroidKeys.isOkKey(keyCode)) {
			// OK anywhere on the item behaves like a click on the poster.
			posterView.getActorClickListener().onActorClicked(posterView);
			return true;
		}

		return super.keyUp(keyCode);
	}

	// ////////////////////////
	// IMGACTOR TEXTURE UPDATE
	// ////////////////////////

	@Override
	public void onImageActorTextureNeeded(ImageActor actor) {
		// The image URL is the server URL concatenated with srcImgFile. It is resized and
		// center-cropped to the poster size, and the stub drawable is shown on error.
		if (program != null) {
			posterView.refresh(TheApplication
					.getPicasso()
					.load(TheApplication.getConfigManager().getServerUrl() + program.srcImgFile)
					.resize(POSTER_WIDTH, POSTER_HEIGHT)
					.centerCrop()
					.error(R.drawable.epg_poster_stub));
		} else {
			// With no program, the listener is detached and the stub image is shown directly.
			posterView.setTextureUpdateListener(null);
			posterView.setImageResource(R.drawable.epg_poster_stub);
		}
	}

	// ///////////
	// MEASURING
	// ///////////

	@Override
	public void onLayout(int x, int y) {
		super.onLayout(x, y);

		// The poster is placed first by its top-left gravity and then moved horizontally to
		// CONTENT_OFFSET, keeping its vertical position. Every other child is positioned from it,
		// so this step must come first.
		Actor.getLayouter(posterView).layout();
		posterView.setPosition(CONTENT_OFFSET, posterView.getBottom());

		Actor.getLayouter(descriptionView).toRightOf(posterView).alignExternalTop(posterView);
		// The spinner is centered over the description area it stands in for.
		Actor.getLayouter(spinnerView).alignExternalCenter(descriptionView);

		Actor.getLayouter(timelineView).alignLeft(posterView).belowWithMargins(posterView);
		Actor.getLayouter(timeRangeView).alignExternalCenter(timelineView).belowWithMargins(timelineView);

		// The record button sits at the right edge of the timeline, and the reminder icon sits
		// directly to its left.
		Actor.getLayouter(pvrButton).alignRight(timelineView).belowWithMargins(timelineView);
		Actor.getLayouter(remindIconView).toLeftOf(pvrButton).belowWithMargins(timelineView);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The extra height covers the rows under the poster: timeline, margin, the taller of the
		// time range and the record button, then a margin. For example, 10 + 20 + max(40, 48) + 20
		// = 98.
		int height = timelineView.getMeasuredHeight() + DEFAULT_MARGIN
				+ Math.max(timeRangeView.getMeasuredHeight(), pvrButton.getMeasuredHeight())
				+ DEFAULT_MARGIN;
		setSize(getMeasuredWidth(), getMeasuredHeight() + height);
	}

	// ////////
	// SETTERS
	// ////////
	private ProgramModel program;

	/**
	 * program must be non-null, because it is dereferenced below. The poster load is started
	 * directly instead of waiting for a texture request.
	 */
	public void setProgram(ChannelModel channel, ProgramModel program) {
		this.program = program;

		onImageActorTextureNeeded(posterView);

		// The description arrives asynchronously; the callback hides the spinner and shows the
		// text.
		program.getAsyncDescription(new ProgramDescriptionCache.DescriptionCallback() {

			@Override
			public void onReceived(long progId, String description) {
				spinnerView.setVisibility(Actor.GONE);
				descriptionView.setText(description);
			}

		});

		timelineView.setDuration(this.program.getDuration());
		// Progress is the time in milliseconds since the program started, so it is negative for a
		// program that has not started yet.
		timelineView.setProgress(System.currentTimeMillis()
				- this.program.startTime);

		timeRangeView.setText(this.program.getTimeRange(null));

		if (TheApplication.getPolicies().isNextProgramRecordAllowed()) {
			PvrButton.updateButton(pvrButton, glListener, channel,
					this.program);
		}

		// The reminder icon shows only when the program is a future favorite.
		remindIconView.setVisibility(this.program.isFavoriteInFuture() ? Actor.VISIBLE
				: Actor.GONE);
	}

}
