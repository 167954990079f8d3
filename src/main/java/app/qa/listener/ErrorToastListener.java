/*
 * Volley error handler that shows the error message as a short toast, using the application
 * context instead of any particular screen.
 */
package app.qa.listener;

import com.android.volley.VolleyError;

import com.android.volley.Response;

import android.content.Context;
import android.widget.Toast;

import com.fenleto.expertplus.App;

public final class ErrorToastListener implements Response.ErrorListener {
      @Override
      public final void onErrorResponse(VolleyError error) {
          Context context = App.getApp().getApplicationContext();
          Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
      }
  }
