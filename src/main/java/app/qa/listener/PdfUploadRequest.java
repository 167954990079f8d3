/*
 * Multipart upload of one PDF. The three overrides below supply the auth header, the user_id form
 * field and the single file part. The server's reply goes to the listener passed in.
 */
package app.qa.listener;

import com.android.volley.Response;

import com.fenleto.expertplus.App;

import java.util.HashMap;
import java.util.Map;

import upload.MultipartRequest;

public final class PdfUploadRequest extends MultipartRequest {
    /**
     * fileName is the file's name and body its bytes; they go out as the "qfiles" part.
     */
    public final String fileName;

    public final byte[] body;

    public PdfUploadRequest(String url, Response.Listener listener, Response.ErrorListener errorListener, String fileName, byte[] body) {
        super(url, listener, errorListener);
        this.fileName = fileName;
        this.body = body;
    }

    @Override
    public final Map<String, String> getHeaders() {
        Map<String, String> result = new HashMap<>();
        // The token is read from preferences each time headers are requested, so a token changed
        // after construction is still picked up.
        result.put("Authorization", App.getPreferences().getAuthToken());
        return result;
    }

    @Override
    public final Map<String, String> getParams() {
        final Map<String, String> params = new HashMap<>();
        // The user id comes from app preferences, not from any value given to the constructor.
        params.put("user_id", App.getPreferences().getUserId());
        return params;
    }

    @Override
    protected final Map<String, DataPart> getByteData() {
        Map<String, DataPart> data = new HashMap<>();
        // The part is typed application/pdf whatever fileName or the bytes contain.
        data.put("qfiles", new DataPart(fileName, body, "application/pdf"));
        return data;
    }
}
