package tv.privara.frontstagesdk.media.tabs;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.tabs.ContinueOnTvMethodConfigurator;
import tv.privara.frontstagesdk.tabs.PopupTab;

/**
 * "Continue on TV" tab of a movie, or of a series episode: casts it to the STB.
 */
public class VodContinueOnTvMethod extends PopupTab {

	public VodContinueOnTvMethod(GLListener glListener, VODItemModel vodItem, Series series) {
		super(new ContinueOnTvMethodConfigurator(glListener, vodItem, series));
	}
}
