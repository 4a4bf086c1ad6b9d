package tv.privara.frontstagesdk.util;

/**
 * GdxRequestResultReceiver without a target: subclasses handle the results in
 * onGdxRequestFinished and onGdxRequestError.
 **/
public class GdxRequestResultReceiver2 extends GdxRequestResultReceiver
{
	public GdxRequestResultReceiver2()
	{
		super(null);
	}
}
