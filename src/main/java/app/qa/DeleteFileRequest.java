/*
 * Volley POST that asks the server to delete one attachment: getHeaders adds the access token as
 * the Authorization header, and getParams sends the stored user id and the file id as form fields.
 */
package app.qa;

import com.fenleto.expertplus.App;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public final class DeleteFileRequest extends StringRequest {
    public final FileUploadAdapter adapter;
    public final String  fileId;

    public DeleteFileRequest(FileUploadAdapter adapter, String url, Response.Listener listener, Response.ErrorListener errorListener, String fileId) {
        super(Request.Method.POST, url, listener, errorListener);
        this.adapter = adapter;
        this.fileId = fileId;

    }

    @Override
    public final Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        // The token goes in as stored, with no scheme prefix added here.
        headers.put("Authorization", App.getPreferences().getAccessToken());
        return headers;
    }


    @Override
    public final Map getParams() {
        Map params = new HashMap();
        // Sends an empty user_id when none is stored.
        params.put("user_id", adapter.prefs.getString("user_id", ""));
        params.put("file_id", fileId);
        return params;
    }
}
