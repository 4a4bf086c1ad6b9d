package tv.privara.frontstagesdk.util.errorwrapper;

import tv.privara.frontstagesdk.members.ContentAvailabilityChecker;
import tv.privara.frontstagesdk.model.Authorizer;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;

/**
 * Wraps an ExceptionWithErrorCode, or the reason a content was refused, for the playback views.
 * An error already shown to the user elsewhere is wrapped in silent mode.
 **/
public class DefaultErrorWrapper implements ErrorWrapper
{
	/** The wrapped error, null for a reject reason. */
	public final ExceptionWithErrorCode e;
	private final String header;
	private final String body;
	private final boolean silentMode;

	public DefaultErrorWrapper(ExceptionWithErrorCode e)
	{
		this(e, false);
	}

	public DefaultErrorWrapper(ExceptionWithErrorCode e, boolean silentMode)
	{
		this.e = e;
		this.header = e.getErrorHeader();
		this.body = e.getErrorText();
		this.silentMode = silentMode;
	}

	public DefaultErrorWrapper(Authorizer.RejectReason reason)
	{
		this.e = null;
		this.header = ContentAvailabilityChecker.getHeader(reason);
		this.body = ContentAvailabilityChecker.getBody(reason);
		this.silentMode = false;
	}

	@Override
	public String getHeader()
	{
		return header;
	}

	@Override
	public String getBody()
	{
		return body;
	}

	@Override
	public boolean isSilentMode()
	{
		return silentMode;
	}

	public boolean isNetworkError()
	{
		return e != null && e.isNetworkError();
	}

	public boolean isPlaybackNonFatalError()
	{
		return e != null && e.isPlaybackError() && !e.isPlaybackFatalError();
	}
}
