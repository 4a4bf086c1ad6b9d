/*
 * Builds a tab screen of actions for one program, or for a channel alone when no matching program
 * is found. onCreate works out the program and channel from the screen configurator in one of
 * three ways: by history id through the caches with a network fallback, from the given program
 * model, or from the current content followed by an async now-program lookup. Once both are known,
 * onEpgReceived picks a strategy, which builds the tab adapter and start index, then adds the
 * channel logo and a hidden program data tracker. While the screen is shown, content-changed
 * messages go to the strategy and video-completed messages are debounced. mStrategy, mMethodTypes
 * and mStartPosition are shared between the screen and the strategies.
 */
package tv.privara.frontstagesdk.program.methods;

import android.os.Message;

import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.cache.RecommendationTracker;
import tv.privara.frontstagesdk.cache.RecommendationsCache;
import tv.privara.frontstagesdk.cache.epg.EpgCache;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.tabs.AbstractTabScreen;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.GdxRequestResultReceiver;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.watching.content.refactoring.VideoType;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;
import tv.privara.frontstagesdk.widget.ChannelLogo;
import tv.privara.frontstagesdk.widget.ListHeader;
import tv.privara.frontstagesdk.widget.programlist.ProgramDataTracker;
import tv.privara.frontstagesdk.widget.programlist.ProgramList;

public class ProgramMethodsScreen extends AbstractTabScreen implements ProgramRemindTab.RemindChangeListener {
	/**
	 * Delay in milliseconds for mVideoCompletedTask, used as the debounce window in handleMessage.
	 */
	private static final int VIDEO_COMPLETED_TASK_DELAY = 1000;
	/**
	 * Two implementations follow: PROGRAM_STRATEGY and NO_EPG_PROGRAM_STRATEGY. One is chosen each
	 * time onEpgReceived runs.
	 */
	private static interface Strategy {
		void onCreate(GLIntent intent);
		void handleMessage(Message message);
	}
	/**
	 * Stays null until onEpgReceived runs, which may be later through a callback or never if no
	 * channel is found, so handleMessage checks it.
	 */
	private Strategy mStrategy;

	private ChannelModel mChannel;
	private ProgramModel mProgram;
	private CurrentContent mCurrentContent;
	private ProgramMethodScreenConfigurator mScreenConfigurator;
	private ProgramMethodTypes.Adapter mMethodTypes;
	private VideoType mVideoType;
	private ChannelLogo mChannelLogoView;
	private ProgramDataTracker mProgramDataTracker;
	private RequestResultReceiver mProgramReceiver;
	/**
	 * Written by the strategy's onCreate or by rebuilds, and read through getStartTabIndex. It
	 * keeps the int default 0 until then.
	 */
	private int mStartPosition;

	private TabAdapter mMethodsAdapter;

	// =========================================================================

	public ProgramMethodsScreen(GLListener glListener) {
		super(glListener);
	}

	@Override
	public void onCreate(GLIntent intent) {
		super.onCreate(intent);

		addExtraTopSpace();
		mCurrentContent = getCurrentContent();

		// create program
		mScreenConfigurator = (ProgramMethodScreenConfigurator) intent.getScreenConfigurator();
		mProgram = mScreenConfigurator.getProgramModel();
		// With a history id, the configurator's program model is replaced by the cached program
		// for the channel and program ids.
		if (mScreenConfigurator.getHistoryId() != null) {
			mProgram = EpgCache.getInstance().getProgramById(mScreenConfigurator.getChannelId(), mScreenConfigurator.getProgramId());
			mChannel = ChannelsCache.getInstance().getChannel(mScreenConfigurator.getChannelId());
			Log.eIf(Logger.CONTROLLER, mChannel == null, "No channel");

			// If the channel is missing, setup stops here with no strategy and no adapter.
			if (mChannel == null) {
				return;
			} else if (mProgram == null) {
				// load program
				onLoadingStarted();
				// The field is cleared on success, on error and in onHideView.
				mProgramReceiver = new RequestResultReceiver() {
					@Override
					public void onRequestError(BaseRequest<?> request, String requestId,
							ExceptionWithErrorCode error, long arg1, int arg2) {
						Log.e(Logger.CONTROLLER, "Can't get program ", error);
						mProgramReceiver = null;
						onLoadingError();
					}

					@Override
					public void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
						mProgram = (ProgramModel)result;
						mProgramReceiver = null;
						// isChannel is false here, so the program strategy is used only if the
						// request returned a non-null program.
						onEpgReceived(intent, mChannel, false);
						onLoadingCompleted();
					}
				};
				// Setup continues only in the receiver callbacks, so this path returns here.
				RequestManager.getProgramById(mScreenConfigurator.getProgramId(), new GdxRequestResultReceiver(mProgramReceiver), null);
				return;
			}
		} 
		else
		{
			// simply get program model
			if (mProgram == null) {
				// Prefers the current content's program and derives the channel from it. Otherwise
				// it falls back to the current content's channel with no program.
				if (mCurrentContent.getProgram() != null) {
					mProgram = mCurrentContent.getProgram();
					mChannel = ChannelsCache.getInstance().getChannel(mProgram);
				} else if (mCurrentContent != null) {
					mChannel = mCurrentContent.getChannel();
				}
	
				Log.eIf(Logger.CONTROLLER, mChannel == null, "No channel");
				if (mChannel == null) {
					return;
				}
	
				onLoadingStarted();
	
				// get EPG
				EpgCache.getInstance().getNowProgram(mChannel.id, new EpgCache.EpgCallback2<ProgramModel>() {
					@Override
					public void onError(ExceptionWithErrorCode exception) {
						Log.e(Logger.GL, "Can't get EPG", exception);
						onLoadingError();
					}

					@Override
					public void onReceive(ProgramModel program) {
						if (mProgram == null) {
							mProgram = program;
						}
						
						// mVideoType is set only on this path. PROGRAM_STRATEGY later compares it
						// against new video types.
						mVideoType = mCurrentContent.getCurrentVideoType();
						onEpgReceived(intent, mChannel, true);
						onLoadingCompleted();
					}
				});

				return;
			}
			
			// Only a program passed in directly through the configurator reaches this
			// recommendation check.
			RecommendationTracker tracker = RecommendationsCache.getInstance().getTracker();
			if (tracker.isRecommended(mProgram)) {
				tracker.trackMetadataWatched(mProgram.id);
			}
			
			mChannel = ChannelsCache.getInstance().getChannel(mProgram);
			Log.eIf(Logger.CONTROLLER, mChannel == null, "No channel");
			if (mChannel == null) {
				return;
			}
		}
		// Both synchronous paths end here with isChannel false.
		onEpgReceived(intent, mChannel, false);
	}

	/**
	 * Parameter 'isChannel' true in case when EPG was successfully received.
	 */
	private void onEpgReceived(GLIntent intent, ChannelModel channel, boolean isChannel) {
		// The strategy runs first, so the adapter and start index are set before the logo and
		// tracker are added.
		mStrategy = determineStrategy(isChannel);
		mStrategy.onCreate(intent);

		// channel logo
		int size = getTopSpaceHeight() - MiscHelper.getDefaultMargin() * 2;
		// Logo size is the top space minus a margin on each side. For example, a 120 px top space
		// with a 16 px margin gives 88 px.
		mChannelLogoView = ChannelLogo.create(size, channel.isFavorite(), R.drawable.favorite_icon);
		mChannelLogoView.setChannel(channel);
		addActor(mChannelLogoView);
		
		// program data tracker
		mProgramDataTracker = new ProgramDataTracker(this);
		mProgramDataTracker.setHide(true);
	}

	private Strategy determineStrategy(boolean isChannel) {
		// With isChannel true, the program must also be the same object as the current content's
		// program. If the current content had no program and the EPG supplied one, the comparison
		// against null fails and the no-EPG strategy is chosen.
		if (isChannel ? mProgram == null || mCurrentContent.getProgram() != mProgram : mProgram == null) {
			return NO_EPG_PROGRAM_STRATEGY;
		}
		return PROGRAM_STRATEGY;
	}

	@Override
	public void onHideView() {
		super.onHideView();
		// The pending debounced task is removed as well, so it cannot bring the watching layer
		// forward after the screen is hidden.
		unsubscribe(GLListener.MESSAGE_VIDEO_COMPLETED, GLListener.MESSAGE_CONTENT_CHANGED);

		GdxHelper.removeRunnable(mVideoCompletedTask);

		mProgramReceiver = null;
	}
	@Override
	public void onShowView() {
		super.onShowView();
		subscribe(GLListener.MESSAGE_VIDEO_COMPLETED, GLListener.MESSAGE_CONTENT_CHANGED);
	}

	@Override
	public void onRemindChanged(boolean remindChanged) {
		// A reminder change from ProgramRemindTab only refreshes the titles. The tabs are not
		// rebuilt.
		updateTitles();
	}

	@Override
	public void onLayout(int width, int height) {
		super.onLayout(width, height);
		
		ListHeader header = getTitlesHeader();
		if (header != null) {
			if (mChannelLogoView != null) {
				// The logo is placed above the header and centred, then moved by the header's
				// shift to its visible top.
				Actor.getLayouter(mChannelLogoView).aboveWithMargins(header).centerHorizontalWithMargins(this);
				mChannelLogoView.y -= header.getShiftToVisibleTop();
			}
		}

		if (mProgramDataTracker != null) {
			Actor.getLayouter(mProgramDataTracker.getActor()).withMargins().alignInternalTop(this);
		}
	}

	@Override
	protected int getStartTabIndex() {
		return mStartPosition;
	}

	@Override
	public void handleMessage(Message message) {
		// MESSAGE_VIDEO_COMPLETED is debounced. Each one cancels the pending task and reschedules it, so a burst
		// runs the task once, 1000 ms after the last message.
		if (message.what != GLListener.MESSAGE_VIDEO_COMPLETED) {
			if (mStrategy != null) {
				mStrategy.handleMessage(message);
			}
		} else {
			GdxHelper.removeRunnable(mVideoCompletedTask);
			GdxHelper.runOnGdxThread(mVideoCompletedTask, VIDEO_COMPLETED_TASK_DELAY);
		}
	}
	
	@Override
	public void onActorChanged(int oldIndex, int newIndex, Actor oldActor, Actor newActor) {
		super.onActorChanged(oldIndex, newIndex, oldActor, newActor);
		
		if (mMethodTypes == null || mProgramDataTracker == null) {
			return;
		}
		// The tracker is visible only while the archive method tab is active.
		mProgramDataTracker.setHide(mMethodTypes.getMethodType(newIndex) != ProgramMethodTypes.TYPE_ARCHIVE);
	}
	
	// --------------------------------------------------------------------------

	private Runnable mVideoCompletedTask = new Runnable() {
		@Override
		public void run() {
			// For TV content nothing happens. Otherwise the watching layer is brought to the
			// front.
			if (!mCurrentContent.isTv()) {
				getGlListener().bringToFront(GLListener.UiLayer.WATCHING, true);
			}
		}
	};

	/**
	 * Handles a resolved program. It rebuilds the type adapter and tab factory on creation and
	 * whenever content changes in a way that matters.
	 */
	private final Strategy PROGRAM_STRATEGY = new Strategy() {
		private ProgramMethodTabs.ProgramFactory mTabFactory;

		@Override
		public void onCreate(GLIntent intent) {
			updateAdapter(false);
		}

		private void updateAdapter(boolean checkFollowMe) {
			// Each rebuild starts again from the configurator's start type, not from the tab that
			// is currently active.
			updateAdapter(mScreenConfigurator.getStartType(), checkFollowMe);
		}

		private void updateAdapter(int startType, boolean checkFollowMe) {
			ProgramPlayerMethod playerMethod = null;
			// On rebuilds, the currently active player page, if there is one, is handed to the new
			// factory.
			if (checkFollowMe) {
				Actor activePage = getActivePage();
				if (activePage instanceof ProgramPlayerMethod) {
					playerMethod = (ProgramPlayerMethod) activePage;
				}
			}
			
			mMethodTypes = new ProgramMethodTypes.ProgramAdapter(mChannel, mProgram, mCurrentContent, mScreenConfigurator.isShowArchive(), mScreenConfigurator.getHistoryId());
			mTabFactory = new ProgramMethodTabs.ProgramFactory(mChannel, mProgram, ProgramMethodsScreen.this, playerMethod, mScreenConfigurator.getHistoryId());
			
			// The start index is recalculated against the new adapter, because its type order can
			// change with program and content.
			mStartPosition = mMethodTypes.getIndexOfMethodType(startType);
			mMethodsAdapter = ProgramMethodTabs.createAdapter(mMethodTypes, mTabFactory);
			setAdapter(mMethodsAdapter);
		}

		@Override
		public void handleMessage(Message message) {
			// Only MESSAGE_CONTENT_CHANGED, a content change, is handled here.
			if (message.what != GLListener.MESSAGE_CONTENT_CHANGED) {
				return;
			}

			// Changes are followed only while the current content is TV.
			if (mProgram == null || !mCurrentContent.isTv()) {
				return;
			}
			
			ProgramModel currentProgram = mCurrentContent.getProgram();
			VideoType nextVideoType = mCurrentContent.getCurrentVideoType();
			// A program on another channel leaves this screen unchanged.
			if (currentProgram == null || currentProgram.channelId != mProgram.channelId) {
				return;
			}

			boolean video = false;
			// Compared by reference, so a different object for the same program still counts as a
			// change.
			if (currentProgram != mProgram) {
				mProgram = currentProgram;
				video = true;
			}
			if (mVideoType != nextVideoType) {
				// A new video type triggers a rebuild only when liveness flips. Switching between
				// two live types just updates mVideoType.
				boolean isLive = VideoType.isLive(mVideoType) != VideoType.isLive(nextVideoType);
				mVideoType = nextVideoType;
				if (isLive) {
					video = true;
				}
			}

			if (video) {
				updateAdapter(true);
			}
		}
	};

	/**
	 * Channel-only tabs for when no program matches. Messages are ignored.
	 */
	private final Strategy NO_EPG_PROGRAM_STRATEGY = new Strategy() {
		@Override
		public void onCreate(GLIntent intent) {
			mMethodTypes = new ProgramMethodTypes.NoEpgProgramAdapter(mChannel, mCurrentContent);
			mMethodsAdapter = ProgramMethodTabs.createAdapter(mMethodTypes, new ProgramMethodTabs.ChannelFactory(mChannel, ProgramMethodsScreen.this));
			mStartPosition = mMethodTypes.getIndexOfMethodType(mScreenConfigurator.getStartType());
			setAdapter(mMethodsAdapter);
		}
		@Override
		public void handleMessage(Message message) {
		}
	};
	
	/**
	 * Returns null until a strategy has run.
	 */
	public ProgramMethodTypes.Adapter getProgramMethodTypesAdapter() {
		return mMethodTypes;
	}

	public void setArchiveProgramList(ProgramList archiveProgramList) {
		// Requires onEpgReceived to have run, because mProgramDataTracker is created there.
		mProgramDataTracker.setProgram(archiveProgramList);
	}

}
