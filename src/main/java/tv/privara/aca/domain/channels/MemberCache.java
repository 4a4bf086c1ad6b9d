/*
 * Caches the account's member list and edits the main member, the first member flagged main.
 * setParentLevel and setPin resend all of the main member's current fields with one field
 * replaced. The matching callback updates the cached Member only once the server confirms. With no
 * list loaded or no main member, both log an error and send nothing.
 */
package tv.privara.aca.domain.channels;

import java.util.List;

import tv.privara.aca.api.model.Member;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.common.Logger;
import tv.privara.aca.domain.cache.base.RequestValueCache;

public class MemberCache extends RequestValueCache<List<Member>> {

    public void setParentLevel(int prLevel) {
        Member main = getMainMember();
        // Logs only when main is null, and the request is skipped in that case.
        Logger.logError(Logger.CONTROLLER, main == null, "There is no main member");
        if (main != null) {
            RequestManager.editMember(main.id, main.name, main.pin, main.spendingLimit, prLevel, new SetPrLevelCallback(this, prLevel, main), this);
        }
    }

    public void setPin(String pin) {
        Member main = getMainMember();
        Logger.logError(Logger.CONTROLLER, main == null, "There is no main member");
        if (main != null) {
            // Every other field is resent from the cached member, so only the PIN changes on the
            // server.
            RequestManager.editMember(main.id, main.name, pin, main.spendingLimit, main.getParentLevel(), new SetPinCallback(this, main, pin), this);
        }
    }

    @Override
    protected void fetch(RequestListener listener) {
        RequestManager.getMemberList(listener, this);
    }

    public Member getMainMember() {
        // Returns the first member with isMain set in list order, or null before a list is loaded.
        if (currentValue() != null)
            for (Member m : currentValue()) {
                if (m.isMain()) {
                    return m;
                }
            }
        return null;
    }
}
