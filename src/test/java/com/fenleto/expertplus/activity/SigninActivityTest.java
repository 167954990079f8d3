/*
 * Drives the e-mail sign-in, sign-up and forgot-password screens under Robolectric against the
 * stub server, which is started again before each test. Each test builds its screen fresh, fills
 * the fields through type and clicks the button. It then checks the activity started next, the
 * snackbar text shown, or what the server and PrefsManager stored. The server answers after the
 * click returns, so results are awaited with TestServer.waitFor or waitForSnackbar. For sign-up,
 * the intent it starts is used to build a new SigninActivity, so the success message is checked on
 * the screen that shows it.
 */
package com.fenleto.expertplus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import app.expert.ui.PrefsManager;

/** S3-S5: e-mail sign-in, sign-up and password reset against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SigninActivityTest {

    /**
     * Runs before every test: starts the stub server and clears App.preferences and
     * PrefsManager.instance, so no stored user or token carries over from an earlier test.
     */
    @Before
    public void startServer() throws Exception {
        TestServer.start();
        App.preferences = null;
        PrefsManager.instance = null;
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and buttons are
     * ready to use. The tests pass "startup", the same from_page value the hub's sign-in button
     * sends in StartupActivityTest.
     */
    private static SigninActivity signin(String fromPage) {
        return Robolectric.buildActivity(SigninActivity.class, new Intent(App.getApp(), SigninActivity.class)
                .putExtra("from_page", fromPage)).setup().get();
    }

    /**
     * The cast throws ClassCastException if the view with that id is not an EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits until a snackbar with text shows, then lets it time out, so that the next one shows alone. */
    private static void waitForSnackbar(Activity activity, String text) throws Exception {
        // Searches from the window's decor view, so a snackbar anywhere on the screen is found.
        QuizActivityTest.waitForSnackbar(activity.getWindow().getDecorView(), text);
    }

    /**
     * Signs in as the server's existing student account. The id "2", the name and the image file
     * come from that seeded record, not from anything the test typed.
     */
    @Test
    public void signInStoresTheUserAndOpensHome() throws Exception {
        SigninActivity activity = signin("startup");
        type(activity, R.id.signin_email, "student@example.org");
        type(activity, R.id.signin_pwd, "secret2");
        activity.signinButton.performClick();
        // peekNextStartedActivity leaves the intent on the list, so getNextStartedActivity on the
        // next line can still take it.
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", PrefsManager.instance.getUserId());
        assertEquals("Sam Student", PrefsManager.sharedPreferences.getString("userName", ""));
        assertEquals("student@example.org", PrefsManager.sharedPreferences.getString("email", ""));
        // The stored image URL is the server's files base joined with the file name, so the
        // expected value is built the same way.
        assertEquals(TestServer.server.files + "sam.png", PrefsManager.sharedPreferences.getString("IMAGE_URL", ""));
        assertTrue(PrefsManager.instance.hasToken());
    }

    /**
     * With only the e-mail filled, the screen refuses before any request is sent. With a wrong
     * password, the server's own error text is shown. After both failures the button is enabled
     * again and no user id is stored, so getUserId returns an empty string.
     */
    @Test
    public void anEmptyFieldOrAWrongPasswordIsShownAndTheButtonComesBack() throws Exception {
        SigninActivity activity = signin("startup");
        type(activity, R.id.signin_email, "student@example.org");
        activity.signinButton.performClick();
        waitForSnackbar(activity, activity.getString(R.string.err_pls_enter_all));

        type(activity, R.id.signin_pwd, "wrong");
        activity.signinButton.performClick();
        waitForSnackbar(activity, "These credentials do not match our records.");
        assertTrue(activity.signinButton.isEnabled());
        assertEquals("", PrefsManager.instance.getUserId());
    }

    /** Opens sign-up as the hub does and registers the user name and e-mail. */
    private static SignupActivity signUp(String username, String email) {
        // The "type" extra "mail" is what the hub's create-account button sends.
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, new Intent(App.getApp(), SignupActivity.class)
                .putExtra("type", "mail")).setup().get();
        type(signup, R.id.signup_first_name, "Nia");
        type(signup, R.id.signup_last_name, "New");
        type(signup, R.id.signup_username, username);
        type(signup, R.id.signup_email, email);
        type(signup, R.id.signup_pwd, "secret3");
        // Returns right after the click without waiting, so each caller waits for the outcome it
        // expects.
        signup.registerButton.performClick();
        return signup;
    }

    /**
     * Registration is checked in two places: the server holds a users record with the new e-mail,
     * and a SigninActivity built from the started intent shows the success message.
     */
    @Test
    public void signUpRegistersAndOpensSignInWithTheSuccessMessage() throws Exception {
        SignupActivity signup = signUp("nia", "nia@example.org");
        TestServer.waitFor(() -> shadowOf(signup).peekNextStartedActivity() != null);
        Intent next = shadowOf(signup).getNextStartedActivity();
        assertEquals(SigninActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(TestServer.server.find("users", "email", "nia@example.org"));

        SigninActivity activity = Robolectric.buildActivity(SigninActivity.class, next).setup().get();
        waitForSnackbar(activity, activity.getString(R.string.msg_register_success));
    }

    @Test
    public void signUpWithATakenEmailShowsTheServersError() throws Exception {
        SignupActivity signup = signUp("sam2", "student@example.org");
        waitForSnackbar(signup, "The email has already been taken.");
        assertTrue(signup.registerButton.isEnabled());
    }

    /**
     * Forgot_Password is built from the intent that the click on the forgot-password text started.
     * The same screen then sends a second e-mail; waitForSnackbar lets the first snackbar time
     * out, so the second is matched on its own.
     */
    @Test
    public void forgotPasswordShowsTheServersAnswerForKnownAndUnknownEmails() throws Exception {
        SigninActivity activity = signin("startup");
        activity.forgotPasswordText.performClick();
        Forgot_Password forgot = Robolectric.buildActivity(Forgot_Password.class, shadowOf(activity).getNextStartedActivity())
                .setup().get();
        forgot.emailField.setText("student@example.org");
        forgot.resetButton.performClick();
        waitForSnackbar(forgot, "We have e-mailed your password reset link to student@example.org.");
        assertEquals(View.GONE, forgot.progressBar.getVisibility());

        forgot.emailField.setText("nobody@example.org");
        forgot.resetButton.performClick();
        waitForSnackbar(forgot, "We can't find a user with that e-mail address.");
    }
}
