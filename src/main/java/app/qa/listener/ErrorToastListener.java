package app.qa.listener;

import android.content.Context;
import android.widget.Toast;

import com.fenleto.expertplus.App;

/**
 * Shows the error's message as a short toast, using the application context.
 */
public final class ErrorToastListener implements u1.q_2.a_2 {
      @Override
      public final void a(u1.v_2 error) {
          Context context = App.getApp().getApplicationContext();
          Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
      }
  }
