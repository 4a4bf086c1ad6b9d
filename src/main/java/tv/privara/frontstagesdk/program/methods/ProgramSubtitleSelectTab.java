package tv.privara.frontstagesdk.program.methods;

import android.text.TextUtils;

import java.util.List;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.LanguageTrackInfo;
import tv.privara.aca.api.model.TrackType;
import tv.privara.frontstagesdk.model.Tracks;
import tv.privara.frontstagesdk.tabs.LanguageTrackSelectTab;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;
import tv.privara.frontstagesdk.widget.KeyboardInput;

public class ProgramSubtitleSelectTab extends LanguageTrackSelectTab {

	public ProgramSubtitleSelectTab(CurrentContent currentContent, ChannelModel channel, KeyboardInput inputWidget) {
		super(channel.getTracks(TrackType.Subtitles), currentContent, inputWidget);
	}

	/**
	 * ISO 3 code that stands for 'there are no subtitles'
	 */
	public static String getNoSubsIso3Code() {
		return "no_subs_code";
	}

	public static boolean isNoSubsIso3Code(String iso3Code) {
		// A null or empty code is treated as "no subtitles", as is the marker code in any letter
		// case.
		return TextUtils.isEmpty(iso3Code) || getNoSubsIso3Code().equalsIgnoreCase(iso3Code);
	}

	@Override
	protected List<LanguageTrackInfo> getLanguageList(Tracks tracks) {
		List<LanguageTrackInfo> languages = tracks.getTracks(null);
		// The "off" entry is appended last, and only when there is current content, so with one
		// subtitle track the list holds the track at index 0 and "off" at index 1.
		if (mCurrentContent != null)
			languages.add(new LanguageTrackInfo(null, null, getNoSubsIso3Code(), TextHelper.getString(R.string.subtitles_off)));
		return languages;
	}

	@Override
	protected String getCurrentLanguageTrackInfoCodeIS03() {
		List<LanguageTrackInfo> langs = getLangs();
		if (langs != null) {
			Log.eIf(Logger.GL, langs.size() != 2, "Unexpected subs amount");
			// Exactly two entries with current content is read as one track plus the "off" entry.
			// Index 0 is chosen when subtitles are enabled and index 1 when they are not. Any other
			// case is left to the base class, and any other count is logged.
			if (langs.size() == 2 && mCurrentContent != null) {
				boolean enOn = mCurrentContent.isID3SubtitlesEnabled();
				return langs.get(enOn ? 0 : 1).mIso6393Code;
			}
		}
		return super.getCurrentLanguageTrackInfoCodeIS03();
	}

	@Override
	protected void setLanguageTrackInfo(LanguageTrackInfo languageTrackInfo) {
		// Subtitles are disabled for the "off" entry or an empty code and enabled for any other
		// code. The argument must not be null.
		mCurrentContent.setID3Subtitle(!isNoSubsIso3Code(languageTrackInfo.mIso6393Code));
		onNewTrackChanged(languageTrackInfo.mIso6393Code);
	}
}
