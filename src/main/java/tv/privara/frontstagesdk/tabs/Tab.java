package tv.privara.frontstagesdk.tabs;

/**
 * A page of a tabbed screen. AbstractTabScreen tells the current tab when it is shown or
 * hidden, and when the screen pauses or resumes.
 */
public interface Tab
{
	void onTabShown();
	void onTabHide();
	void onPause();
	void onResume();
}
