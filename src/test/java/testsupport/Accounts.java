package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.androidquery.callback.AbstractAjaxCallback;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;

import host.Host;

/**
 * The registered user of the stand-in's data file, logged in through the SDK's own login call; the
 * user it answers is kept as the SDK's login screen keeps it (a normal login, not remembered).
 */
public final class Accounts {
    public static final String USER = "lin_xia";
    public static final String PASSWORD = "abc123";

    private Accounts() {
    }

    public static void login() {
        // The calls an earlier test left on their way are answered first: the stand-in forgets its
        // tokens on reset, and an answer "login expired" makes the SDK drop whoever is logged in then.
        Host.await(() -> quiet() && quiet());
        // A user an earlier test logged in stays in the SDK's memory; without this, the wait below
        // would end at once and the program would go on with that user's expired token.
        UserEntityKeeper.clear();
        SessionCreator.getSessionController().login(USER, Md5Util.makeMd5Sum(PASSWORD.getBytes()), null, null,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object result) {
                        UserEntity user = (UserEntity) result;
                        user.setType(UserEntity.TYPE_NORMAL);
                        UserEntityKeeper.writeAccessToken(user);
                    }
                });
        assertTrue("the SDK login did not succeed", Host.await(Session::isLogin));
    }

    /**
     * No SDK call on its way (AQuery's pool runs none) and no answer waiting for the main looper, then
     * the looper runs a while (an answer may start another call).
     */
    private static boolean quiet() {
        boolean quiet = AbstractAjaxCallback.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
        Host.settle(100);
        return quiet;
    }
}
