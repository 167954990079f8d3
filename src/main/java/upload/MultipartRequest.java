/*
 * Reusable Volley multipart POST. Subclasses supply text fields by overriding getParams and files
 * by overriding getByteData; getBody joins both into one body under a fixed boundary, and the
 * listener gets the raw NetworkResponse to parse itself.
 */
package upload;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A POST sent as multipart/form-data: each of getParams() as a text part, each of getByteData() as
 * a file part. The listener gets the raw NetworkResponse.
 */
public class MultipartRequest extends Request<NetworkResponse> {
    /**
     * This boundary is shared by getBodyContentType and getBody and must be the same in both.
     */
    private static final String BOUNDARY = "----ExpertPlusMultipart";
    private final Response.Listener<NetworkResponse> listener;

    public MultipartRequest(String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
    }

    /** The file parts to send, by part name. */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // By default there are no file parts, so a subclass that overrides only getParams sends
        // text fields alone.
        return new HashMap<>();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // getParams may return null (Volley's base Request returns null), which is why it is
            // checked before use.
            Map<String, String> params = getParams();
            if (params != null) {
                // Text parts come before file parts; within each group the order follows the map's
                // iteration, which for a HashMap is unspecified.
                for (Map.Entry<String, String> e : params.entrySet()) {
                    body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
                }
            }
            for (Map.Entry<String, DataPart> e : getByteData().entrySet()) {
                DataPart part = e.getValue();
                body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + part.fileName + "\"\r\nContent-Type: " + part.type + "\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8));
                body.write(part.content);
                // This CRLF ends the file's bytes before the next delimiter; text parts already
                // end with CRLF inside their header string.
                body.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            // With no text or file parts, the body is only this closing delimiter.
            body.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
            return body.toByteArray();
        } catch (IOException e) {
            // The IOException is wrapped in an unchecked exception because getBody may only throw
            // AuthFailureError.
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The response is passed on without decoding, so the listener reads the status, headers
        // and bytes itself.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    /** One file part: its name, bytes and content type. */
    public static final class DataPart {
        public final String fileName;
        /**
         * The byte array is kept as passed, so changing it before the body is built changes what
         * is sent.
         */
        public final byte[] content;
        public final String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }
    }
}
