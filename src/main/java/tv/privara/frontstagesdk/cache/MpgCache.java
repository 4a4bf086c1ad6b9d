package tv.privara.frontstagesdk.cache;

import java.util.List;

import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;

/**
 * The programs on air on all channels (multi-channel program guide), loaded after login.
 */
public class MpgCache extends ResponseCache<List<ProgramModel>> {

	private static final MpgCache sInstance = new MpgCache();

	public static MpgCache getInstance() {
		return sInstance;
	}

	private MpgCache() {
	}

	@Override
	protected void update(RequestResultReceiver resultReceiver) {
		RequestManager.getCurrentPrograms(resultReceiver, this);
	}
}
