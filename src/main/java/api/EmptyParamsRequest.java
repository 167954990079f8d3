/*
 * Defines an ApiCall to a preset URL with method 1 and no parameters; each buildParams call
 * returns a new empty map.
 */
package api;

import api2.ApiCall;

import java.util.HashMap;
import java.util.Map;

import app.expert.ui.AppColors;

public final class EmptyParamsRequest extends ApiCall {

    public EmptyParamsRequest() {
        this.url = AppColors.EMPTY_PARAMS_URL;
        this.method = 1;
    }

    @Override
    public final Map<String, String> buildParams() {
        return new HashMap<>();
    }
}
