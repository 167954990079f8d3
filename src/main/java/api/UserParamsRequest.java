/*
 * Defines an ApiCall to a preset URL using method 1, sending only the stored user id as its
 * parameter.
 */
package api;

import com.fenleto.expertplus.App;

import java.util.HashMap;
import java.util.Map;

import api2.ApiCall;
import app.expert.ui.AppColors;

public final class UserParamsRequest extends ApiCall {

    public UserParamsRequest() {
        this.url = AppColors.USER_PARAMS_URL;
        this.method = 1;
    }

    @Override
    public final Map<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        // A new map is built on every call.
        params.put("user_id", App.getPreferences().getUserId());
        return params;
    }
}
