package api2;

/**
 * All of these are invoked on the main looper through the call's handler.
 */
public interface ApiCallback {

    /**
     * Handles the response of API
     *
     * @param response the success response string
     */
    void onSuccess(String response);

    /**
     * Handles a failed API call or an offline device
     */
    void onNoConnection();

    /**
     * May use to show or hide
     * api calling progress
     *
     * @param loading api is calling or not
     */
    void setLoading(boolean loading);
}
