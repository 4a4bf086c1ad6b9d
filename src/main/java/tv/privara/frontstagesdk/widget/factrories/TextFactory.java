/*
 * Creates styled TextActor labels for VOD titles, episodes and list rows, and lays out hub poster
 * titles over two lines. A single hidden helper actor, configured in the static block, is used to
 * measure text: its single-line height becomes the poster title height, and it is re-measured with
 * each candidate string to decide where text breaks or gets cut with an ellipsis.
 * updateHubPosterVideoName fills words onto a first line until one no longer fits the poster
 * width, then passes the remaining words through getDisplayedHubPosterName for the second line.
 * The helper's text and ellipsis setting change on every call, so each method sets them before
 * measuring.
 */
package tv.privara.frontstagesdk.widget.factrories;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import tv.privara.frontstagesdk.C;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.hubmenu.HubRecommendationPosterAdapter;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.TextActor;

public final class TextFactory {
	
	public static final String HUB_POSTER_VIDEO_NAME_FIRST_LINE_KEY = "name_1"; 
	public static final String HUB_POSTER_VIDEO_NAME_SECOND_LINE_KEY = "name_2";
	/**
	 * Assigned once in the static block as the measured height of one bold line at the hub name
	 * font size, and later used as the exact height for every poster title measurement.
	 */
	public static int HUB_POSTER_VIDEO_NAME_HEIGHT;
	
	private static TextActor sHelperTextActor = new TextActor(null); 
	static {
		sHelperTextActor.setSingleLine(true);
		sHelperTextActor.setEllipsis(false);
		sHelperTextActor.setFontSize(HubRecommendationPosterAdapter.NAME_FONT_SIZE);
		sHelperTextActor.setFontStyle(TextActor.FontStyle.BOLD);
		sHelperTextActor.measure(C.MEASURE_SPEC_UNSPECIFIED, C.MEASURE_SPEC_UNSPECIFIED); // Do not care about sizes 
		HUB_POSTER_VIDEO_NAME_HEIGHT = sHelperTextActor.getMeasuredHeight();
		
	}
	public static TextActor createVodLabel(VODShortItemModel assetModel) {
		TextActor assetName = new TextActor(null);
		assetName.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
	    assetName.setSingleLine(true);
	    assetName.setAlignment(BitmapFont.HAlignment.CENTER);
	    assetName.setScrollHorizontal(true);
	    assetName.setFontStyle(TextActor.FontStyle.BOLD);
	    assetName.setDPScaledResourceFontSize(R.dimen.vod_asset_name_font_size);
	    assetName.setText(TextHelper.upperCaseString(assetModel.getName()));
	    return assetName;
	}
	
	public static TextActor createEpisodeLabel(Series series) {
		TextActor episodeName = new TextActor(null);
		episodeName.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		episodeName.setSingleLine(true);
		episodeName.setAlignment(BitmapFont.HAlignment.CENTER);
		episodeName.setScrollHorizontal(true);
		episodeName.setFontStyle(TextActor.FontStyle.ExLt);
		episodeName.setDPScaledResourceFontSize(R.dimen.vod_asset_episode_font_size);
		// Season and episode number come before the name, for example season 2, episode 5, "Pilot"
		// gives "2.05 PILOT" after upper-casing.
		episodeName.setText(TextHelper.upperCaseString(String.format("%d.%02d %s", series.seasonNumber, series.number, series.name)));
		return episodeName;
	}
	
	
	public static TextActor createHubPosterVideoName(String asset_name) {
		TextActor video_name_1 = new TextActor(asset_name);
		video_name_1.setDesiredSize(Actor.WRAP_CONTENT, HUB_POSTER_VIDEO_NAME_HEIGHT);
		video_name_1.setFontSize(HubRecommendationPosterAdapter.NAME_FONT_SIZE);
		video_name_1.setEllipsis(true);
		video_name_1.setSingleLine(true);
		return video_name_1;
	}
	
	/**
	 * Measures the name with ellipsis on, using an exact width equal to the program or VOD poster
	 * width minus padding on both sides and an exact single-line height. It returns the helper's
	 * laid-out text, which is the name as it fits on one line.
	 */
	public static String getDisplayedHubPosterName(String assetName, boolean isProgram) {
		
		sHelperTextActor.setEllipsis(true);
		sHelperTextActor.setText(assetName);
		
		int w = (isProgram ? C.getPosterProgramWidth() :  C.getPosterVodWidth()) - HubRecommendationPosterAdapter.PADDING * 2;
		sHelperTextActor.measure(Actor.MeasureSpec.makeMeasureSpec(w, Actor.MeasureSpec.EXACTLY), Actor.MeasureSpec.makeMeasureSpec(HUB_POSTER_VIDEO_NAME_HEIGHT, Actor.MeasureSpec.EXACTLY));
		return sHelperTextActor.getLayoutText();
	}
	
	public static void updateHubPosterVideoName(Group posterParent, String assetName) {
		
		TextActor firstTextActor = (TextActor) posterParent.findActor(HUB_POSTER_VIDEO_NAME_FIRST_LINE_KEY);
		TextActor secondTextActor = (TextActor) posterParent.findActor(HUB_POSTER_VIDEO_NAME_SECOND_LINE_KEY);

		String assetNameUpperCase = TextHelper.upperCaseString(assetName);
		// Splitting on single spaces means each word is measured and moved as one unit.
		String words[] = assetNameUpperCase.split(" ");
		
		// Ellipsis is turned off so the measured width is the full width of each candidate line,
		// not a truncated one.
		sHelperTextActor.setEllipsis(false);
		
		String tempString;
		StringBuilder firstLine = new StringBuilder(128);
		int wordsCount = words.length;
		int i=0;
		// Greedy fill: each pass measures the accepted words plus the next word and keeps that
		// word only if the width is strictly under the VOD poster width minus padding. Otherwise
		// it stops, so i ends at the first word that did not fit, or at wordsCount. For example,
		// if "THE BIG" fits but "THE BIG SHOW" does not, i becomes 2.
		for (i=0; i<wordsCount; i++) {
			
			tempString = words[i]; 
			sHelperTextActor.setText( firstLine + (i > 0 ? " " : "") + tempString);
			sHelperTextActor.measure(C.MEASURE_SPEC_UNSPECIFIED,  Actor.MeasureSpec.makeMeasureSpec(HUB_POSTER_VIDEO_NAME_HEIGHT, Actor.MeasureSpec.EXACTLY));
			if (sHelperTextActor.getMeasuredWidth() < C.getPosterVodWidth() - HubRecommendationPosterAdapter.PADDING *2) {
				if (i > 0) {
					firstLine.append(' ');
				}
				firstLine.append(tempString);
			}
			else {
				break;
			}
		}
		
		// The first word alone is too wide, so the whole name goes on the first line with an
		// ellipsis and the second line is cleared.
		if (0 == i) {
			firstTextActor.setText( getDisplayedHubPosterName(assetNameUpperCase, false));
			secondTextActor.setText("");
		}
		else {
			firstTextActor.setText(firstLine.toString());
			
			// Words from index i onward are joined with single spaces and cut to one line. If
			// every word fit, this string is empty and the second line shows nothing.
			StringBuilder secondLine = new StringBuilder(128);
			for (int j=i; j < wordsCount; j++ ) {
				secondLine.append(words[j]);
				if (j < wordsCount-1) {
					secondLine.append(' ');
				}
			}
			secondTextActor.setText(getDisplayedHubPosterName(secondLine.toString(), false));
		
		}
	
	}

	
	/**
	 * A selected row is bold, drawn in the active colour and never ellipsized, while an unselected
	 * row keeps the default style and is cut with an ellipsis when it is too long.
	 */
	public static TextActor createListStyleText(boolean selected) {
		TextActor textActor = new TextActor(null);
		textActor.setResourceFontSize(R.dimen.default_font_size_large);
		textActor.setSingleLine(true);
		textActor.setAlignment(BitmapFont.HAlignment.CENTER, TextActor.VAlignment.CENTER);
		textActor.setEllipsis(!selected);
		if (selected) {
			textActor.setFontStyle(TextActor.FontStyle.BOLD);
			textActor.setColor(MiscHelper.colorFrom(R.color.active_color));
		}
		return textActor;
	}
}
