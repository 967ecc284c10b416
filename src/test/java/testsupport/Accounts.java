package testsupport;

import static org.junit.Assert.assertTrue;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.Session;

import host.Host;

/** The registered user of the stand-in's data file, logged in through the SDK's own login call. */
public final class Accounts {
    public static final String USER = "lin_xia";
    public static final String PASSWORD = "abc123";

    private Accounts() {
    }

    public static void login() {
        SessionCreator.getSessionController().login(USER, Md5Util.makeMd5Sum(PASSWORD.getBytes()), null, null,
                new VipAPICallback());
        for (int i = 0; i < 50 && !Session.isLogin(); i++) {
            Host.settle(100);
        }
        assertTrue("the SDK login did not succeed", Session.isLogin());
    }
}
