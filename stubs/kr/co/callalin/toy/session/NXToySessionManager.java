// Stand-in for the account SDK's session manager (outside service, not available here).
package kr.co.callalin.toy.session;

import kr.co.callalin.npaccount.NPAccount;

public class NXToySessionManager {
    private final NPAccount account;

    public NXToySessionManager(NPAccount account) {
        this.account = account;
    }

    public Session getSession() {
        return new Session();
    }

    /** A view of the account's current session. */
    public class Session {
        public long getNpsn() {
            return account.npsn;
        }

        public String getNptoken() {
            return account.npToken;
        }

        public String getAccountId() {
            return account.accountId;
        }
    }
}
