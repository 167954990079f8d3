package api;

import model.ApiError;

public interface ApiCallback {
    void onError(String error);

    void onResponse(ApiError responseObject);
}
