/*
 * Lists the language options of one track type and switches the current content to the chosen one.
 * The constructor reads the type and default code from Tracks, builds the list through
 * getLanguageList and preselects the entry matching the current track code. Selecting an entry
 * blocks the UI and calls CurrentContent.setTrack. Its listener reaches onNewTrackChanged, which
 * unblocks the UI and moves the check to the entry matching the reported name. onTabShown resyncs
 * the check with the content each time the tab appears. Subclasses may override getLanguageList
 * and setLanguageTrackInfo.
 */
package tv.privara.frontstagesdk.tabs;

import java.util.List;

import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.LanguageTrackInfo;
import tv.privara.frontstagesdk.model.TrackModel;
import tv.privara.aca.api.model.TrackType;
import tv.privara.frontstagesdk.model.Tracks;
import tv.privara.frontstagesdk.program.methods.ProgramSubtitleSelectTab;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.util.tracks.TrackRetriever;
import tv.privara.frontstagesdk.watching.content.refactoring.AbstractVideoContent;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;
import tv.privara.frontstagesdk.widget.KeyboardInput;
import tv.privara.frontstagesdk.widget.SingleChoiceList;

/** 
 * Таб выбора языка трека
 * 
*/
public class LanguageTrackSelectTab extends AbstractSelectTab<LanguageTrackInfo>
{
	private List<LanguageTrackInfo> mLangList;
	private TrackType mTrackType;
	private String mDefaultTrackCode;
	
	/**
	 * May be null: the current code then falls back to mDefaultTrackCode, and setTrack ignores
	 * selections.
	 */
	protected final CurrentContent mCurrentContent;

	/**
	 * Таб создается с использованием текущего контента
	 * для отображения галки напротив текущего выбранного трека
	 */
	public LanguageTrackSelectTab(Tracks tracks, CurrentContent currentContent, KeyboardInput keyboard)
	{
		super(keyboard);
		setCheckOnLeft(true);

		mTrackType = tracks.getTrackType();
		mDefaultTrackCode = tracks.getDefaultTrack();
		mCurrentContent = currentContent;

		// Runs last because getLanguageList and getCurrentLanguageTrackInfoCodeIS03 read the three
		// fields set above; an override of getLanguageList runs before a subclass constructor
		// body, so it sees that subclass's own fields unset.
		init(tracks);
	}
	
	/**
	 * Linear scan that returns the first entry whose compareLang accepts the code, or null when
	 * none does.
	 */
	private LanguageTrackInfo getLanguageTrackInfoByCodeISO3(String codeIso3)
	{
		for (LanguageTrackInfo langs : mLangList)
		{
			if (langs.compareLang(codeIso3))
				return langs;
		}
		return null;
	}
	
	private void init(Tracks tracks) 
	{
		mLangList = getLanguageList(tracks);
		// If no entry matches, tti is null and is passed as the selection.
		LanguageTrackInfo tti = getLanguageTrackInfoByCodeISO3(getCurrentLanguageTrackInfoCodeIS03());
		setItems(mLangList, tti, true);
	}
	
	/**
	 * Таб может быть выбора аудио дорожки, субтитров или программных сабов.
	 */
	public static LanguageTrackSelectTab makeAudioTrackSelectTab(CurrentContent currentContent, TrackModel model, KeyboardInput keyboard)
	{
		Tracks tracks = model.getTracks(TrackType.Audio);
		return new LanguageTrackSelectTab(tracks, currentContent, keyboard);
	}
	
	public static LanguageTrackSelectTab makeProgramSubtitleTrackSelectTab(CurrentContent currentContent, ChannelModel model, KeyboardInput keyboard)
	{
		// Returns a subclass that takes its languages from the channel model instead of a
		// TrackModel.
		return new ProgramSubtitleSelectTab(currentContent, model, keyboard);
	}
	
	public static LanguageTrackSelectTab makeSubtitleTrackSelectTab(CurrentContent currentContent, TrackModel model, KeyboardInput keyboard)
	{
		Tracks tracks = model.getTracks(TrackType.Subtitles);
		return new LanguageTrackSelectTab(tracks, currentContent, keyboard);
	}

	protected List<LanguageTrackInfo> getLanguageList(Tracks tracks) {
		return tracks.getTracks(mCurrentContent);
	}


	protected final List<LanguageTrackInfo> getLangs() {
		return mLangList;
	}

	/**
	 * Возвращает код выбранного языка
	 */
	protected String getCurrentLanguageTrackInfoCodeIS03() {
		// With content present, the selected track of mTrackType is converted by TrackRetriever
		// and the first element of the returned pair is used as the code.
		return (mCurrentContent == null) ? mDefaultTrackCode : TrackRetriever.getLanguageTrackCodeName(mCurrentContent.getSelectedTrack(mTrackType)).first;
	}
	
	@Override public String getTitle(LanguageTrackInfo lang, int position) {
		return TextHelper.upperCaseString(lang.mName);
	}
	
	@Override 
	protected boolean onChoiceSelectedInternal(SingleChoiceList<LanguageTrackInfo> list, int position, LanguageTrackInfo lang) 
	{
		setTrack(lang);
		return true;
	}
	
	private void setTrack(LanguageTrackInfo lang) 
	{
		if (mCurrentContent == null)
			return;
		
		// Skipped together with the rest when mCurrentContent is null, so the UI is never blocked
		// without a pending track change.
		blockUI();
		Log.d(Logger.PLAYBACK, "setLanguageTrack new = ", lang);
		setLanguageTrackInfo(lang);
	}

	protected void setLanguageTrackInfo(LanguageTrackInfo newLangInfo)
	{
		final String trackCode;
		// Prefers the entry's language key; only when that is null does it fall back to the
		// mIso6393Code field.
		if (newLangInfo.getLangKey() != null)
			trackCode = newLangInfo.getLangKey();
		else
			trackCode = newLangInfo.mIso6393Code;
		mCurrentContent.setTrack(mTrackType, trackCode, new AbstractVideoContent.TrackChangeListener() {
			@Override
			public void onTrackChanged(TrackType trackType, String newTrackName) {
				// Delegates to an overridable method so subclasses can react to the confirmed
				// track name.
				onNewTrackChanged(newTrackName);
			}
		});
	}

	protected void onNewTrackChanged(String newTrackName) {
		// Unblocks first, so the UI is released even when the reported name is null or matches no
		// entry.
		unblockUI();
		Log.d(Logger.PLAYBACK, "codeISO3 set = ", newTrackName);
		if (newTrackName != null)
		{
			LanguageTrackInfo newLangInfo = getLanguageTrackInfoByCodeISO3(newTrackName);
			if (newLangInfo != null)
				setSelectedIndex(mLangList.indexOf(newLangInfo), true);
			else
				Log.e(Logger.PLAYBACK, "vodItem has no trackInfo with codeISO3 ", newTrackName);
		}
	}


	
	@Override public void onTabShown() 
	{
		String codeIS03 = getCurrentLanguageTrackInfoCodeIS03();
		if (codeIS03 != null)
		{
			LanguageTrackInfo tti = getLanguageTrackInfoByCodeISO3(codeIS03);
			setSelectedIndex(mLangList.indexOf(tti), true);
		}
		// Runs whether or not a current code was found.
		unblockUI();
	}
	
	@Override public void onTabHide() {
	}
}
