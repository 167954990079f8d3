/*
 * Maps ApiCall's numeric method codes to lowercase HTTP verb names, as used in ApiCall.toString.
 */
package api2;

public final class HttpMethodNames {
    @SuppressWarnings("SpellCheckingInspection")
    public static String methodName(int method) {
        if (method == ApiCall.GET) {
            return "get";
        } else if (method == ApiCall.POST) {
            return "post";
        } else if (method == ApiCall.PUT) {
            return "put";
        } else if (method == ApiCall.DELETE) {
            return "delete";
        } else if (method == ApiCall.HEAD) {
            return "head";
        }
        // Any other code, such as -1, ends in a NullPointerException.
        throw null;
    }
}
