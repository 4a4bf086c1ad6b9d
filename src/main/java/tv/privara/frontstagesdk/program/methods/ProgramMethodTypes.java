/*
 * Defines integer codes for the entries a program or channel screen can offer, plus two adapters
 * that decide once, at construction, which entries apply. Each adapter fills two lists: mTypes,
 * the ordered entries read back by position, and mActionTypes, whose entries end up either behind
 * a single TYPE_ACTIONS entry or appended to mTypes. ProgramAdapter chooses entries from whether
 * its program is the one now playing, the video or schedule type, the device kind and application
 * policies. NoEpgProgramAdapter does the same from a channel alone, with no program model. Both
 * lists are complete once the constructor returns.
 */
package tv.privara.frontstagesdk.program.methods;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.Policies;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.aca.api.model.TrackType;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.PvrChecker;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;

public class ProgramMethodTypes {


	/**
	 * Архивное воспроизведение
	 */
	public static final int                    TYPE_ARCHIVE                      = 0;

	/**
	 * Аренда
	 */
	public static final int                    TYPE_RENT                         = 1;

	/**
	 * Воспроизведение
	 */
	public static final int                    TYPE_PLAYER                       = 2;

	/**
	 * Запись
	 */
	public static final int                    TYPE_RECORD                       = 3;

	/**
	 * Описание
	 */
	public static final int                    TYPE_DESCRIPTION                  = 4;

	/**
	 * Масштабирование видео
	 */
	public static final int                    TYPE_VIDEO_SCALING                = 5;

	/**
	 * Действия
	 */
	public static final int                    TYPE_ACTIONS                      = 6;

	/**
	 * Качество воспроизведения
	 */
	public static final int                    TYPE_QUALITY                      = 7;

	/**
	 * Субтитры
	 */
	public static final int                    TYPE_SUBTITLES                    = 8;

	/**
	 * Дорожки
	 */
	public static final int                    TYPE_AUDIOTRACKS                  = 9;

	/**
	 * Codes 10 to 16 have no description here; like the others they are matched only by value
	 * through indexOf, so every code must stay distinct.
	 */
	public static final int                    TYPE_SO                           = 10;
	public static final int                    TYPE_REMIND                       = 11;
	public static final int                    TYPE_CONTINUE_ONTV                = 12;
	public static final int                    TYPE_SHARE                        = 13;
    public static final int                    TYPE_SHARE_VK                     = 14;
	public static final int				       TYPE_SHARE_FB                     = 15;
    public static final int                    TYPE_HISTORY                      = 16;

    /**
     * Source retention means the annotation is dropped at compile time and cannot be read by
     * reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {}

	/**
	 * Positions are indexes into mTypes, so the order in which a subclass adds entries is the
	 * order callers read them back.
	 */
	public static abstract class Adapter {
		/**
		 * Entries actually exposed through getCount, getMethodType and getIndexOfMethodType.
		 */
		protected List<Integer>    mTypes       = new ArrayList<Integer>();
		/**
		 * Collected separately so the final step of fillTypes can either collapse them into
		 * TYPE_ACTIONS or append them after the other entries.
		 */
		protected List<Integer>    mActionTypes = new ArrayList<Integer>();

		public int getCount() {
			return mTypes.size();
		}

		/**
		 * Returns -1 when the type was not added, following List.indexOf.
		 */
		public int getIndexOfMethodType(int methodType) {
			return mTypes.indexOf(methodType);
		}

		/**
		 * A position outside 0 to getCount() - 1 throws IndexOutOfBoundsException from List.get.
		 */
		public int getMethodType(int position) {
			return mTypes.get(position);
		}

		/**
		 * Returns the adapter's own list rather than a copy, so any change a caller makes also
		 * changes this adapter's state.
		 */
		public List<Integer> getActionTypes() {
			return mActionTypes;
		}
	}

	public static class ProgramAdapter extends Adapter {
		private final ChannelModel  mChannelModel;
		private final ProgramModel  mProgramModel;
		private final CurrentContent      mCurrentContent;
        private final boolean       mShowArchive;
        private final String        mHistoryId;

		/**
		 * The fields are assigned before fillTypes runs because it reads all of them; a null
		 * historyId suppresses TYPE_HISTORY in every branch.
		 */
		public ProgramAdapter(ChannelModel channelModel, ProgramModel programModel, CurrentContent currentContent, boolean showArchive, String historyId) {
			mChannelModel = channelModel;
			mProgramModel = programModel;
			mCurrentContent = currentContent;
            mShowArchive = showArchive;
            mHistoryId = historyId;
			fillTypes();
		}

		private void fillTypes() {
			// The program counts as current only when the playing content has a program and its id
			// equals this program's id; a missing current program sends control to the
			// schedule-type switch below.
			boolean isCurrent = mCurrentContent.getProgram() != null &&
					mCurrentContent.getProgram().id == mProgramModel.id;

			if (mShowArchive) {
				mChannelModel.isPvrEnabled();
			}
			// Device kind, policies and trial mode are read once and reused by every branch.
			boolean isStbOrTv = DeviceTypeChecker.INSTANCE.isStbOrTv();
            Policies policies = TheApplication.getPolicies();
			boolean isTrial = TheApplication.isTrialMode();

			// For a playing program the entries depend on the kind of video being played, not on
			// the program's schedule type.
			if(isCurrent) {
				switch(mCurrentContent.getCurrentVideoType()) {
				case ProgramLxdtv:
				case RecorderProgram:
				case ProgramSO:
                    if(mShowArchive) {
                        mTypes.add(TYPE_ARCHIVE);
                    }
					// TYPE_PLAYER is added unconditionally for these three video types, so
					// mActionTypes is never empty here and, with the actions tab on, TYPE_ACTIONS
					// always appears.
					mActionTypes.add(TYPE_PLAYER);
					mTypes.add(TYPE_DESCRIPTION);

					if (isStbOrTv && !mChannelModel.isRadio()) {
						mTypes.add(TYPE_VIDEO_SCALING);
					}

					if (mChannelModel.hasTracks(TrackType.Subtitles, mCurrentContent)) {
						mActionTypes.add(TYPE_SUBTITLES);
					}

					if (mChannelModel.hasTracks(TrackType.Audio, mCurrentContent)) {
						mActionTypes.add(TYPE_AUDIOTRACKS);
					}

					if (policies.isRemindsAllowed() && !isTrial) {
                        mActionTypes.add(TYPE_REMIND);
                    }

                    // With the actions tab on, each enabled network gets its own action entry;
                    // with it off, one TYPE_SHARE entry goes straight into mTypes, ahead of the
                    // appended actions.
                    if(policies.isSharingEnabled()) {
                        if (policies.isShowActionsTab()) {
                            if(policies.isVKSharingEnabled()) {
                                mActionTypes.add(TYPE_SHARE_VK);
                            }
							if (policies.isFBSharingEnabled()) {
								mActionTypes.add(TYPE_SHARE_FB);
							}
                        } else {
                            mTypes.add(TYPE_SHARE);
                        }
                    }

                    if(mHistoryId != null) {
                        mTypes.add(TYPE_HISTORY);
                    }
				break;
				// Unlike the recorded or archived cases above, live playback can add TYPE_SO and
				// TYPE_CONTINUE_ONTV.
				case ProgramNow:
                    if(mShowArchive) {
                        mTypes.add(TYPE_ARCHIVE);
                    }
					if (PvrChecker.isPvrEnabled(mChannelModel, mProgramModel, PvrChecker.PvrType.SO) &&
							DeviceTypeChecker.INSTANCE.isStbOrTv()) {
						mActionTypes.add(TYPE_SO);
					}

					mActionTypes.add(TYPE_PLAYER);
					mTypes.add(TYPE_DESCRIPTION);

					if (isStbOrTv && !mChannelModel.isRadio()) {
						mTypes.add(TYPE_VIDEO_SCALING);
                    }

					if (mChannelModel.hasTracks(TrackType.Subtitles, mCurrentContent)) {
						mActionTypes.add(TYPE_SUBTITLES);
					}

					if (mChannelModel.hasTracks(TrackType.Audio, mCurrentContent)) {
						mActionTypes.add(TYPE_AUDIOTRACKS);
					}

					if (policies.isRemindsAllowed() && !isTrial) {
                        mActionTypes.add(TYPE_REMIND);
                    }

					// Continue-on-TV is offered only on devices that are not set-top boxes or TVs,
					// and never in trial mode.
					if (!DeviceTypeChecker.INSTANCE.isStbOrTv() && policies.isFollowMeAllowed() && !isTrial) {
						mTypes.add(TYPE_CONTINUE_ONTV);
					}

                    if(policies.isSharingEnabled()) {
                        if (policies.isShowActionsTab()) {
                            if(policies.isVKSharingEnabled()) {
                                mActionTypes.add(TYPE_SHARE_VK);
                            }
							if (policies.isFBSharingEnabled()) {
								mActionTypes.add(TYPE_SHARE_FB);
							}
                        } else {
                            mTypes.add(TYPE_SHARE);
                        }
                    }

                    if(mHistoryId != null) {
                        mTypes.add(TYPE_HISTORY);
                    }
				break;
				// Any other video type adds nothing, leaving both lists empty and getCount at 0.
				default:
				break;
				}
			} else {
				// Program types other than TYPE_PREV, TYPE_NOW and TYPE_NEXT add nothing, which also leaves the adapter
				// empty.
				switch (mProgramModel.getType()) {
				case ProgramModel.TYPE_NEXT:
					if (mShowArchive) {
						mTypes.add(TYPE_ARCHIVE);
					}

                    // Recording needs both the next-program policy and PVR-type recording on this
                    // channel for this program.
                    if(TheApplication.getPolicies().isNextProgramRecordAllowed()) {
                        if (PvrChecker.isPvrEnabled(mChannelModel, mProgramModel, PvrChecker.PvrType.PVR)) {
                            mActionTypes.add(TYPE_RECORD);
                        }
                    }

					mTypes.add(TYPE_DESCRIPTION);

					if (policies.isRemindsAllowed() && !isTrial) {
                        mActionTypes.add(TYPE_REMIND);
                    }

                    if(policies.isSharingEnabled()) {
                        if (policies.isShowActionsTab()) {
                            if(policies.isVKSharingEnabled()) {
                                mActionTypes.add(TYPE_SHARE_VK);
                            }
							if (policies.isFBSharingEnabled()) {
								mActionTypes.add(TYPE_SHARE_FB);
							}
                        } else {
                            mTypes.add(TYPE_SHARE);
                        }
                    }
				break;
				// A past program can offer TYPE_RENT when LXDTV-type PVR applies; this branch
				// never adds sharing entries.
				case ProgramModel.TYPE_PREV:
                    if(mShowArchive) {
                        mTypes.add(TYPE_ARCHIVE);
                    }

                    if (PvrChecker.isPvrEnabled(mChannelModel, mProgramModel, PvrChecker.PvrType.LXDTV)) {
                        mActionTypes.add(TYPE_RENT);
                    }

                    mTypes.add(TYPE_DESCRIPTION);

					if (policies.isRemindsAllowed() && !isTrial) {
                        mActionTypes.add(TYPE_REMIND);
                    }

                    if(mHistoryId != null) {
                        mTypes.add(TYPE_HISTORY);
                    }
				break;
				// A program that is airing but not the one playing gets no TYPE_PLAYER, so without
				// subtitle or audio tracks mActionTypes stays empty and no TYPE_ACTIONS entry is
				// added.
				case ProgramModel.TYPE_NOW:
					if (mShowArchive) {
						mTypes.add(TYPE_ARCHIVE);
					}

					mTypes.add(TYPE_DESCRIPTION);

					if (isStbOrTv && !mChannelModel.isRadio()) {
						mTypes.add(TYPE_VIDEO_SCALING);
					}

					if (mChannelModel.hasTracks(TrackType.Subtitles, mCurrentContent)) {
						mActionTypes.add(TYPE_SUBTITLES);
					}

					if (mChannelModel.hasTracks(TrackType.Audio, mCurrentContent)) {
						mActionTypes.add(TYPE_AUDIOTRACKS);
					}

                    if(mHistoryId != null) {
                        mTypes.add(TYPE_HISTORY);
                    }
				break;
				}
			}

            // Example: next program, archive off, record allowed, reminders allowed, not trial,
            // sharing off; mTypes is [DESCRIPTION] and actions are [RECORD, REMIND], giving
            // [DESCRIPTION, ACTIONS] with the tab on and [DESCRIPTION, RECORD, REMIND] with it
            // off.
            if(policies.isShowActionsTab() && !mActionTypes.isEmpty()) {
                mTypes.add(TYPE_ACTIONS);
            } else {
                mTypes.addAll(mActionTypes);
            }
		}
	}

    /**
     * Builds the entries for a channel with no program model, so there are no archive, record,
     * rent, remind, description or history entries.
     */
    public static class NoEpgProgramAdapter extends Adapter {
        private final ChannelModel  mChannelModel;
        private final CurrentContent      mCurrentContent;
        /**
         * Field initializers run before the constructor body, so this is already set when
         * fillTypes is called from the constructor.
         */
        final Policies policies = TheApplication.getPolicies();

        public NoEpgProgramAdapter(ChannelModel channelModel, CurrentContent currentContent) {
            mChannelModel = channelModel;
            mCurrentContent = currentContent;
            fillTypes();
        }

        private void fillTypes() {
            boolean isTrial = TheApplication.isTrialMode();
            boolean isStbOrTv = DeviceTypeChecker.INSTANCE.isStbOrTv();

            // Because TYPE_PLAYER is always added, mActionTypes is never empty, so the actions-tab
            // check below always yields TYPE_ACTIONS when the tab is enabled.
            mActionTypes.add(TYPE_PLAYER);

            if (isStbOrTv && !mChannelModel.isRadio()) {
                mTypes.add(TYPE_VIDEO_SCALING);
            }

            if (!isStbOrTv && TheApplication.getPolicies().isFollowMeAllowed() && !isTrial) {
                mTypes.add(TYPE_CONTINUE_ONTV);
            }

            if (mChannelModel.hasTracks(TrackType.Subtitles, mCurrentContent)) {
                mActionTypes.add(TYPE_SUBTITLES);
            }

            if (mChannelModel.hasTracks(TrackType.Audio, mCurrentContent)) {
                mActionTypes.add(TYPE_AUDIOTRACKS);
            }

            if (policies.isSharingEnabled()) {

                if (policies.isShowActionsTab()) {
                    if(policies.isVKSharingEnabled()) {
                        mActionTypes.add(TYPE_SHARE_VK);
                    }
                    if (policies.isFBSharingEnabled()) {
						mActionTypes.add(TYPE_SHARE_FB);
					}
                } else {
                    mTypes.add(TYPE_SHARE);
                }
            }

            // With the tab off, the result is the scaling, continue and share entries followed by
            // PLAYER, SUBTITLES, AUDIOTRACKS and any network shares, in that order.
            if(policies.isShowActionsTab() && !mActionTypes.isEmpty()) {
                mTypes.add(TYPE_ACTIONS);
            } else {
                mTypes.addAll(mActionTypes);
            }
        }
    }

}
