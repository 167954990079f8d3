package api;

import com.android.volley.VolleyError;

public interface ApiCallback {
    void onError(String error);

    void onResponse(VolleyError responseObject);
}
