package tv.privara.frontstagesdk.program.methods;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.tabs.AbstractPlayerTab;

/**
 * Player tab of a channel without EPG: no program to describe, so the light mode without title,
 * timeline and seek buttons; live only, so no forward seeking.
 */
public class ProgramNoEpgPlayerMethod extends AbstractPlayerTab {

	public ProgramNoEpgPlayerMethod(GLListener glListener, int width) {
		super(glListener, width);
		setUIMode(UIMode.LITE);
		setForwardButtonEnabled(false);
		updateFollowMe();
	}
}
