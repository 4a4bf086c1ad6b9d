/*
 * Declares a check of whether a member may reach content, with the possible outcomes and a mapping
 * from a denied outcome to a rejection reason.
 */
package tv.privara.frontstagesdk.model;

public interface Authorizer {
    
    enum MemberAccess {
        ALLOWED,
        AGE,
        SPENDING_LIMIT
        
    }
    
    enum RejectReason {
        AGE,
        SPENDING_LIMIT,
        INCORRECT_PIN,
        UNSUBSCRIBED,
        CANCELLED;
        
        /**
         * AGE maps to AGE, and SPENDING_LIMIT or null maps to SPENDING_LIMIT. ALLOWED throws
         * IllegalArgumentException because it is not a rejection.
         */
        public static RejectReason convert(MemberAccess memberAccess) {
            if (MemberAccess.ALLOWED == memberAccess) {
                throw new IllegalArgumentException();
            }
            
            return MemberAccess.AGE == memberAccess ? AGE : SPENDING_LIMIT;
        }
    }

    MemberAccess checkMemberAccess(Member member, boolean cached, boolean altIptv);
    
}
