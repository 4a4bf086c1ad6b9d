/*
 * Builds a program's description panel as a stack of actors: a type and date-range label, the
 * program name, a read-only timeline, the duration, an optional PVR button and the description
 * text. A spinner shows until the asynchronously loaded description arrives. act refreshes the
 * timeline from the current content about every 0.45 s. onMeasure gives the description view
 * whatever height the other rows leave, and onLayout places each row below the previous one. On
 * STB/TV devices the OK key starts the PVR flow, going through a channel subscription screen first
 * when not all PVR services are subscribed.
 */
package tv.privara.frontstagesdk.program.methods;

import android.text.TextUtils;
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
import tv.privara.frontstagesdk.tabs.Tab;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.util.TimeHelper;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;
import tv.privara.frontstagesdk.widget.DescriptionView;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.PvrButton;
import tv.privara.frontstagesdk.widget.Spinner;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.TimeLine;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public final class ProgramDescriptionMethod extends LayoutGroup implements Tab {
    /**
     * These pixel sizes are read from resources once, when the class is initialised, and are
     * shared by every instance.
     */
    private static final int DESC_HOR_MARGIN = MiscHelper.getPixelDimen(R.dimen.desc_hor_margin);
    private static final int TOP_MARGIN_1 = MiscHelper.getPixelDimen(R.dimen.desc_top_margin_1);
    private static final int TOP_MARGIN_2 = MiscHelper.getPixelDimen(R.dimen.desc_top_margin_2);
    private static final int TOP_MARGIN_3 = MiscHelper.getPixelDimen(R.dimen.desc_top_margin_3);
    private static final int ADDITIONAL_INFO_ICON_SIZE = MiscHelper.getPixelDimen(R.dimen.vod_asset_rent_icon_size);
    private static final int TIMELINE_MIN_SIZE = MiscHelper.getPixelDimen(R.dimen.timeline_min_size);

    private static final int TITLE_FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.watching_content_name_font_size_desc);

    /**
     * Seconds of accumulated act delta between timeline refreshes. At 0.016 s per frame the sum
     * first reaches the limit on frame 29 (29 × 0.016 = 0.464), and act then resets it to 0,
     * dropping the overshoot.
     */
    private static final float TIMELINE_UPDATE_LIMIT = 0.45f;

    private final GLListener glListener;

    private final ProgramModel program;

    private final TextActor mType;
    private final TextActor mName;
    private final TimeLine mTimeLine;
    private final TextActor mDuration;

    private final LinearGroup mIconsContainer;

    /**
     * Not final because it stays null when the policy forbids recording or makeButton returns
     * null; keyUp and handleEnterClick both check it.
     */
    private PvrButton pvrButton;

    private final DescriptionView mDescriptionView;
    private final Spinner mTextSpinner;

    /**
     * Fetched once here; each updateTimelineProgress call reads fresh duration, position and
     * seek-window values from this same object.
     */
    private final CurrentContent content;

    private float actTimelineDelta;

    /**
     * The channel argument is used only to build the PVR button; handleEnterClick looks the
     * channel up again from ChannelsCache.
     */
    public ProgramDescriptionMethod(final GLListener glListener, ChannelModel channel, final ProgramModel program) {
        super(null);
        this.glListener = glListener;
        this.program = program;

        int topMargin = 0;

        content = glListener.getCurrentContent();

        setLayoutWithGravity(true);
        setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);

        /* Program type and date range */
        String type = "";
        // Only TYPE_PREV and TYPE_NEXT get a label. Any other type leaves type empty, so the text is just
        // the date range with no ": " separator.
        if (program.getType() == ProgramModel.TYPE_PREV) type = TextHelper.getUpperCaseString(R.string.tv_prev);
        else if (program.getType() == ProgramModel.TYPE_NEXT) type = TextHelper.getUpperCaseString(R.string.tv_next);
        // For TYPE_NEXT this yields the upper-cased tv_next string, then ": ", then the
        // upper-cased date range.
        String fmtDate = type + (type.isEmpty() ? "" : ": ") + TextHelper.upperCaseString(TimeHelper.getFmtDateRange(program.startTime, program.endTime));

        mType = new TextActor(null);
        mType.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        mType.setMargin(0, topMargin, 0, TOP_MARGIN_1);
        mType.setSingleLine(true);
        mType.setAlignment(BitmapFont.HAlignment.CENTER);
        mType.setGravity(Gravity.TOP);
        mType.setText(fmtDate);
        addActor(mType);
        // INVISIBLE rather than GONE, and onLayout checks isVisible to decide whether the name is
        // placed below this label.
        mType.setVisibility(TextUtils.isEmpty(fmtDate) ? Actor.INVISIBLE : Actor.VISIBLE);

        /* Program name */
        mName = new TextActor(null);
        mName.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        mName.setMargin(0, topMargin, 0, TOP_MARGIN_3);
        mName.setFontStyle(TextActor.FontStyle.BOLD);
        mName.setSingleLine(true);
        // A single line that scrolls sideways, so a long name is not wrapped and does not change
        // the row height.
        mName.setScrollHorizontal(true);
        mName.setAlignment(BitmapFont.HAlignment.CENTER);
        mName.setGravity(Gravity.TOP);
        mName.setFontSize(TITLE_FONT_SIZE);
        mName.setText(program.getName());
        addActor(mName);

        /* Timeline */
        mTimeLine = new TimeLine(null);
        mTimeLine.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        mTimeLine.setMinimumSize(0, TIMELINE_MIN_SIZE);
        mTimeLine.setMargin(DESC_HOR_MARGIN, DESC_HOR_MARGIN, 0, 0);
        mTimeLine.setGravity(Gravity.CENTER_HORIZONTAL);
        // Display only: with no seeking and no thumb, the bar just shows progress.
        mTimeLine.setSeekable(false);
        mTimeLine.setThumbVisible(false);
        addActor(mTimeLine);

        /* Program duration */
        mDuration = new TextActor(null);
        mDuration.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        mDuration.setSingleLine(true);
        mDuration.setAlignment(BitmapFont.HAlignment.CENTER);
        mDuration.setGravity(Gravity.CENTER_HORIZONTAL);
        mDuration.setText(program.getFormattedDuration());
        addActor(mDuration);

        /* IconsContainer with PVR button on the right */
        mIconsContainer = new LinearGroup(null);
        mIconsContainer.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        mIconsContainer.setOrientation(LinearGroup.HORIZONTAL);
        mIconsContainer.setBaseLineAligned(true);
        mIconsContainer.setDividerSize(MiscHelper.getDefaultMargin());
        mIconsContainer.setMargin(0, 0, 0, 0);
        addActor(mIconsContainer);
        // The container is always added, even when no button goes into it, so onLayout can place
        // it without a null check.
        if (TheApplication.getPolicies().isNextProgramRecordAllowed()) {
            pvrButton = PvrButton.makeButton(glListener, channel, program);
            if (pvrButton != null) {
                mIconsContainer.addActor(pvrButton);
            }
        }

        /* Description */
        mDescriptionView = new DescriptionView(null);
        mDescriptionView.setMargin(DESC_HOR_MARGIN, DESC_HOR_MARGIN, 0, TOP_MARGIN_2);
        mDescriptionView.setTextViewGravity(Gravity.TOP);
        addActor(mDescriptionView);

        /* Spinner */
        mTextSpinner = Spinner.createDefault(Spinner.Style.SMALL, true);
        addActor(mTextSpinner);

        /* Launch request for description */
        program.getAsyncDescription(new ProgramDescriptionCache.DescriptionCallback() {
            @Override
            public void onReceived(long programId, String description) {
                mTextSpinner.setVisibility(Actor.GONE);
                mDescriptionView.setText(description);
            }
        });

        // Fills the timeline straight away so it is correct before the first act-driven refresh.
        updateTimelineProgress();
    }

    /**
     * TYPE_NOW follows the content that is playing now: its duration, position and seek window.
     * Other types get a fixed 0..100 bar. TYPE_NEXT shows 0 and every other type shows 100.
     */
    private void updateTimelineProgress() {
        if (program.getType() == ProgramModel.TYPE_NOW) {
            mTimeLine.setDrawLimitLime(true);
            mTimeLine.setDuration(content.getDuration());
            mTimeLine.setProgress(content.getPosition());
            ChannelModel channel = content.getChannel();
            // With a channel that is known and not PVR-enabled the limit starts at 0, so it runs
            // from the start to the seek-window end; otherwise it uses the content's seek-window
            // begin.
            float windowBegin = (channel == null || channel.isPvrEnabled()) ? content.getSeekWindowBegin() : 0;
            mTimeLine.setLimit(windowBegin, content.getSeekWindowEnd());
        } else {
            mTimeLine.setDuration(100);
            mTimeLine.setProgress(program.getType() != ProgramModel.TYPE_NEXT ? 100 : 0);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Accumulates frame time so the timeline is refreshed only once per TIMELINE_UPDATE_LIMIT
        // rather than on every frame.
        actTimelineDelta += delta;
        if (actTimelineDelta >= TIMELINE_UPDATE_LIMIT) {
            updateTimelineProgress();
            actTimelineDelta = 0;
        }
    }

    /**
     * Always returns true, so keyUp consumes the OK key whichever branch runs. Without full PVR
     * subscription, the PVR click is deferred to the subscription screen's onSubscribed callback.
     */
    private boolean handleEnterClick() {
        if (!ChannelServicesCache.getInstance().isAllPvrSubscribed()) {
            ChannelModel channel = ChannelsCache.getInstance().getChannel(program);
            ChannelSubscriptionScreen.SubscriptionListener subscriptionListener = new ChannelSubscriptionScreen.SubscriptionListener() {
                @Override
                public void onSubscribed() {
                    PvrButton.handleClickButton(pvrButton, glListener, program);
                }
            };
            glListener.startScreen(GLListener.getScreenFactory().createChannelSubscriptionScreenIntent(channel,
                    program, true, false, subscriptionListener));
        } else {
            if (pvrButton != null) {
                PvrButton.handleClickButton(pvrButton, glListener, program);
            }
        }
        return true;
    }

    /**
     * The Tab lifecycle hooks are intentionally empty; the panel keeps no work that needs pausing
     * or resuming.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onTabShown() {
    }

    @Override
    public void onTabHide() {
    }

    @Override
    public boolean keyDown(int keycode, int character) {
        // The key returns true here only when AndroidKeys.isVerticalKey accepts it and the description view consumes
        // it. Every other case falls through to the superclass.
        if (!AndroidKeys.isVerticalKey(keycode) || !GdxHelper.keyDown(mDescriptionView, keycode, character))
            return super.keyDown(keycode, character);
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        // The PVR shortcut applies only on STB/TV devices and only when a button exists; on other
        // devices the OK key goes to the superclass.
        if (DeviceTypeChecker.INSTANCE.isStbOrTv() && AndroidKeys.isOkKey(keycode) && pvrButton != null) {
            return handleEnterClick();
        }
        return super.keyUp(keycode);
    }

    @Override
    public void onLayout(int width, int height) {
        // The superclass lays out first, and the relative placements below then override positions
        // for these children.
        super.onLayout(width, height);

        if (mType.isVisible()) Actor.getLayouter(mName).belowWithMargins(mType);
        Actor.getLayouter(mTimeLine).belowWithMargins(mName);
        Actor.getLayouter(mDuration).belowWithMargins(mTimeLine);
        // The icons share the band below the timeline with the centered duration text, pushed to
        // the timeline's right edge.
        Actor.getLayouter(mIconsContainer).belowWithMargins(mTimeLine).alignRight(mTimeLine);
        Actor.getLayouter(mDescriptionView).belowWithMargins(mDuration);
        // Description and spinner get the same position, so the spinner covers the text area until
        // onReceived hides it.
        Actor.getLayouter(mTextSpinner).belowWithMargins(mDuration);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Must follow super.onMeasure, because setDescriptionSize reads the siblings' measured
        // heights.
        setDescriptionSize();
    }

    private void setDescriptionSize() {
        // Example: 800 high overall, type 30 + 10 margin, name 40 + 20, timeline 20, duration 30,
        // description margins 15 gives 800 − 40 − 60 − 20 − 30 − 15 = 635. mType is subtracted
        // even when INVISIBLE, and the icons container is not subtracted.
        int descHeight = getMeasuredHeight() - mType.getMeasuredHeight() - mType.getTopMargin() - mType.getBottomMargin()
                - mName.getMeasuredHeight() - mName.getTopMargin() - mName.getBottomMargin()
                - mTimeLine.getMeasuredHeight() - mTimeLine.getTopMargin() - mTimeLine.getBottomMargin()
                - mDuration.getMeasuredHeight() - mDuration.getTopMargin() - mDuration.getBottomMargin()
                - mDescriptionView.getTopMargin() - mDescriptionView.getBottomMargin();

        // The desired size and the EXACTLY specs force the description into exactly the remaining
        // area, whatever its text would wrap to.
        mDescriptionView.setDesiredSize(mDescriptionView.getMeasuredWidth(), descHeight);
        // Exact measure specs for the remaining space
        int widthSpec = Actor.MeasureSpec.makeMeasureSpec(mDescriptionView.getMeasuredWidth(), Actor.MeasureSpec.EXACTLY);
        int heightSpec = Actor.MeasureSpec.makeMeasureSpec(descHeight, Actor.MeasureSpec.EXACTLY);
        mDescriptionView.measure(widthSpec, heightSpec);
    }
}
