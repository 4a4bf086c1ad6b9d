/*
 * Completes a PIN change sent by MemberCache.setPin. After the server confirms, the new PIN is
 * written into the cached main member. An error is only logged at debug level, and the cached
 * member keeps its old PIN.
 */
package tv.privara.aca.domain.channels;

import tv.privara.aca.api.model.Member;
import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.Logger;

class SetPinCallback
    implements RequestListener {

    final MemberCache owner;
    final Member member;
    final String pin;

    SetPinCallback(MemberCache owner, Member member, String pin) {
        this.owner = owner;
        this.member = member;
        this.pin = pin;
    }

    @Override
    public void onSuccess(AbstractRequest<?> request, String key, Object data, long successId, int successCount) {
        member.setPinCode(pin);
    }

    @Override
    public void onError(AbstractRequest<?> request, String key, ExceptionWithErrorCode error, long errorId, int errorCount) {
        Logger.logDebug(Logger.CONTROLLER, error);
    }
}
