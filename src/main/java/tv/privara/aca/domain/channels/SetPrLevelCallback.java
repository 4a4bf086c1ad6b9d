/*
 * Completes a parent level change sent by MemberCache.setParentLevel. On success it logs the new
 * level and stores it in the cached main member. On error it only logs, leaving the cached level
 * unchanged.
 */
package tv.privara.aca.domain.channels;

import tv.privara.aca.api.model.Member;
import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.Logger;

class SetPrLevelCallback
    implements RequestListener {

    final MemberCache owner;
    final int prLevel;
    final Member member;

    SetPrLevelCallback(MemberCache owner, int prLevel, Member member) {
        this.owner = owner;
        this.prLevel = prLevel;
        this.member = member;
    }

    @Override
    public void onSuccess(AbstractRequest<?> request, String key, Object data, long successId, int successCount) {
        Logger.logDebug(Logger.CONTROLLER, "Main member PR set to ", prLevel);
        member.setPrLevel(prLevel);
    }

    @Override
    public void onError(AbstractRequest<?> request, String key, ExceptionWithErrorCode error, long errorId, int errorCount) {
        Logger.logDebug(Logger.CONTROLLER, error);
    }
}
