package tv.privara.frontstagesdk.util.errorwrapper;

/**
 * An error as the playback views show it: a header and a body for the popup, or nothing at all
 * in silent mode.
 **/
public interface ErrorWrapper
{
	String getHeader();

	String getBody();

	boolean isSilentMode();
}
