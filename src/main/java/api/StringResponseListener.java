package api;

import u1.q_2;

public final class StringResponseListener implements q_2.b_2 {

    public StringResponseListener(BaseRequestTask owner, ApiCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void a(Object obj) {
        String response = (String) obj;
        ApiCallback callback = this.callback;
        if (callback != null) {
            callback.onError(response);
        }
        LoadingListener loadingListener = this.owner.callback;
        if (loadingListener != null) {
            loadingListener.hide();
        }
    }

    public final BaseRequestTask owner;
    public final ApiCallback callback;
}
