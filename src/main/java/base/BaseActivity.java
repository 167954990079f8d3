package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's toolbar screens.
 */
public class BaseActivity extends AppCompatActivity {
}
