package api;

import u1.q_2;
import u1.v_2;

public final class SuccessHandlerListener implements q_2.a_2 {

    public SuccessHandlerListener(BaseRequestTask owner, ApiCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void a(v_2 volleyError) {
        ApiCallback callback = this.callback;
        if (callback != null) {
            callback.onResponse(volleyError);
        }
        LoadingListener loadingListener = this.owner.callback;
        if (loadingListener != null) {
            loadingListener.hide();
        }
    }

    public final BaseRequestTask owner;
    public final ApiCallback callback;
}
