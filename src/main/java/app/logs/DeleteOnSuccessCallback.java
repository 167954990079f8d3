package app.logs;

import java.util.ArrayList;
import java.util.Iterator;

import network.Callbacks;
import network.Response;

import util.FileUtils;

import org.json.JSONException;

/**
 * Deletes the sent log files only when the server answers with success true. Every list element
 * must be an ErrorLogEntry, or the cast fails.
 */
public final class DeleteOnSuccessCallback implements Callbacks.ResponseListener {
  public final ArrayList logFiles;

  @Override
  public final void onResponse(Response response) {
    try {
      // Files are kept on an error, a missing body, success false, or a missing "success" key,
      // which raises a JSONException that is swallowed.
      if (response.error != null) {
        return;
      } else {
        if (response.jsonObject != null) {
          if (response.jsonObject.getBoolean("success")) {
            Iterator iterator = this.logFiles.iterator();
            while (iterator.hasNext()) {
              ErrorLogEntry errorLogEntry = (ErrorLogEntry) iterator.next();
              FileUtils.deleteFile(errorLogEntry.fileName);
            }
          }
        }
      }
    } catch (JSONException ignored) {
    }
  }

  public DeleteOnSuccessCallback(ArrayList arrayList) {
    this.logFiles = arrayList;
  }
}
