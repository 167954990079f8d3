/*
 * Shows the server's error message when a profile request fails, reading a body shaped like
 * {"errors":{"message":...}} from the Volley error.
 */
package app.callbacks;

import android.view.View;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import com.fenleto.expertplus.activity.ViewProfileActivity;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.expert.ui.AppUtils;

public final class ProfileErrorHandler implements Response.ErrorListener {
   public final ViewProfileActivity activity;

   public ProfileErrorHandler(ViewProfileActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onErrorResponse(VolleyError error) {
      // The dialog is dismissed first, so it closes even when nothing below can be parsed.
      activity.progressDialog.dismiss();
      Objects.toString(error);
      NetworkResponse response = error.networkResponse;
      // The body is decoded with the charset named in the response headers, falling back to utf-8.
      // If there is no network response, the resulting exception is caught by the outer handler
      // and no message appears.
      try {
         String errorString = new String(response.data,
                                         HttpHeaderParser.parseCharset(response.headers, "utf-8"));

         try {
            JSONObject obj         = new JSONObject(errorString);
            JSONObject errors      = obj.getJSONObject("errors");
            AppUtils.showSnackbar(activity.rootLayout, errors.getString("message"));
            activity.imageLoadingProgress.setVisibility(View.GONE);
         } catch (final JSONException e) {
            e.printStackTrace();
         }
      } catch (final Exception e) {
         e.printStackTrace();
      }
   }
}
