package testsupport;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;

import host.Host;

/** What an SDK callback heard: the result on success, the status on failure. */
public class Answer extends VipAPICallback {
    public Object result;
    public VipAPIStatus status;
    private boolean answered;

    @Override
    public void onSuccess(Object result) {
        this.result = result;
        answered = true;
    }

    @Override
    public void onFailed(VipAPIStatus status) {
        this.status = status;
        answered = true;
    }

    /** Runs the main looper (and the network) until the call is answered, or ten seconds have passed. */
    public Answer await() {
        Host.await(() -> answered);
        return this;
    }
}
