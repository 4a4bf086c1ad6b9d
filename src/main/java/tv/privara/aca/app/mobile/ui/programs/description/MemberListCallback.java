package tv.privara.aca.app.mobile.ui.programs.description;

import java.util.List;

import tv.privara.aca.api.model.Member;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.domain.cache.base.ValueCache;

class MemberListCallback implements ValueCache.ValueCallback<List<Member>> {
	final ProgramDetailsLoader loader;

	MemberListCallback(ProgramDetailsLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onValue(List<Member> members) {
		// The member is read from sessionManager. The listener stays registered, so each new value
		// runs tryDeliver again.
		loader.member = loader.sessionManager.getMainMember();
		loader.tryDeliver();
	}

	@Override
	public void onError(ExceptionWithErrorCode code) {
		loader.notifyError(code);
	}
}
