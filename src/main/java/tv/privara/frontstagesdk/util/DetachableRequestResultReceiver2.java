/*
 * Forwards submit notices, like results, until destroy clears the target.
 */
package tv.privara.frontstagesdk.util;

import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver2;

/**
 * DetachableRequestResultReceiver that also passes on the submit notice.
 **/
public class DetachableRequestResultReceiver2 extends DetachableRequestResultReceiver implements RequestResultReceiver2
{
	public DetachableRequestResultReceiver2(RequestResultReceiver2 target)
	{
		super(target);
	}

	@Override
	public void onRequestSubmit(BaseRequest<?> request, String requestId, long arg1, int arg2)
	{
		// Read once so a concurrent destroy cannot null it between check and call; the constructor
		// only stores RequestResultReceiver2 targets, so the cast holds.
		Object target = mTarget;
		if (target != null)
			((RequestResultReceiver2) target).onRequestSubmit(request, requestId, arg1, arg2);
	}
}
