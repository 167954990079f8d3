package app.logs;

import java.util.ArrayList;
import java.util.Iterator;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.errorreport.ErrorReportData;

import org.json.JSONException;

/**
 * Deletes the sent log files only when the server answers with success true. Every list element
 * must be an ErrorReportData, or the cast fails.
 */
public final class DeleteOnSuccessCallback implements GraphRequest.Callback {
  public final ArrayList logFiles;

  @Override
  public final void onCompleted(GraphResponse response) {
    try {
      // Files are kept on an error, a missing body, success false, or a missing "success" key,
      // which raises a JSONException that is swallowed.
      if (response.getError() != null) {
        return;
      } else {
        if (response.getJSONObject() != null) {
          if (response.getJSONObject().getBoolean("success")) {
            Iterator iterator = this.logFiles.iterator();
            while (iterator.hasNext()) {
              ErrorReportData errorLogEntry = (ErrorReportData) iterator.next();
              errorLogEntry.clear();
            }
          }
        }
      }
    } catch (JSONException ignored) {
    }
  }

  public DeleteOnSuccessCallback(ArrayList logFiles) {
    this.logFiles = logFiles;
  }
}
