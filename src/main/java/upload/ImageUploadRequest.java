/*
 * Volley request that builds a multipart body by hand for a single file upload and delivers the
 * reply as text.
 */
package upload;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads one file as multipart/form-data: the file under partName, and the user's id as user_id,
 * with the access token as a Bearer header. The reply body goes to the listener as a String.
 */
public final class ImageUploadRequest extends Request<String> {
    /**
     * The same fixed boundary is used for every upload; getBodyContentType announces it, and
     * getBody uses it between the parts.
     */
    private static final String BOUNDARY = "----ExpertPlusUpload";
    private final Response.Listener<String> listener;
    private final File file;
    private final String partName;
    private final String userId;
    private final String accessToken;

    public ImageUploadRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                              File file, String partName, String userId, String accessToken) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.file = file;
        this.partName = partName;
        this.userId = userId;
        this.accessToken = accessToken;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The token is sent as given, so a null token produces the text "Bearer null".
        headers.put("Authorization", "Bearer " + accessToken);
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The user_id text part is written first, followed by the file part; each part starts
            // with "--" and the boundary.
            body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"user_id\"\r\n\r\n" + userId + "\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + partName + "\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            // The whole file is read into memory; a read failure is rethrown as an unchecked
            // IllegalStateException from getBody.
            body.write(Files.readAllBytes(file.toPath()));
            // The leading CRLF ends the file's bytes, and the trailing "--" after the boundary
            // closes the body.
            body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
            return body.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The body is decoded as UTF-8 whatever charset the server declares.
        String text = new String(response.data, StandardCharsets.UTF_8);
        // The cache entry is built from the reply's headers, as Volley's standard requests do.
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // Volley calls this with the parsed text, and it is passed to the listener unchanged.
        listener.onResponse(response);
    }
}
