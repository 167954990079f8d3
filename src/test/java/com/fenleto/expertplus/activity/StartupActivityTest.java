/*
 * Exercises the sign-in hub StartupActivity: its intro pages, the buttons that open sign-up,
 * sign-in and browsing, and the Google, Facebook and Twitter sign-ins. Two Robolectric shadows
 * point the Facebook SDK's Graph calls at the stub server and give it a plain connection. For each
 * social login the test plays the provider's part: it takes the intent the hub started for a
 * result and hands back the answer that provider returns. For Twitter it fetches the authorize
 * page and follows its link instead. signedInHome then waits for HomeActivity and returns the
 * stored user id, which the test looks up in the server's records.
 */
package com.fenleto.expertplus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.GraphRequest;
import com.facebook.internal.FacebookInitProvider;
import com.facebook.internal.ServerProtocol;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.TestServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.expert.ui.PrefsManager;

/** S2 and the social sign-ins S6-S8, from the sign-in hub as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartupActivityTest.LocalGraph.class, StartupActivityTest.PlainGraphConnection.class})
public class StartupActivityTest {

    /** Sends the Facebook SDK's Graph calls to the stub server. */
    @Implements(ServerProtocol.class)
    public static class LocalGraph {
        /**
         * Replaces the SDK's static method, so every Graph request the SDK builds goes to the stub
         * server's /graph path.
         */
        @Implementation
        public static String getGraphUrlBase() {
            return TestServer.server.base + "/graph";
        }
    }

    /** The SDK's connection without chunked streaming, which the JVM's GET (unlike Android's) refuses. */
    @Implements(GraphRequest.class)
    public static class PlainGraphConnection {
        /**
         * Opens the connection with the URL's default handler only, without the chunked streaming
         * mode that the class comment says the JVM refuses for GET.
         */
        @Implementation
        protected static HttpURLConnection createConnection(URL url) throws IOException {
            return (HttpURLConnection) url.openConnection();
        }
    }

    // The same reset as the other activity tests: a fresh server and no cached preferences or
    // PrefsManager instance.
    @Before
    public void startServer() throws Exception {
        TestServer.start();
        App.preferences = null;
        PrefsManager.instance = null;
        // Android creates the Facebook SDK's init provider at start; Robolectric only on demand.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
    }

    // The "page" extra picks the layout. An empty string gives the full intro, and "logout" gives
    // only the sign-in page, as the first two tests check.
    private static StartupActivity open(String page) {
        return Robolectric.buildActivity(StartupActivity.class, new Intent(App.getApp(), StartupActivity.class)
                .putExtra("page", page)).setup().get();
    }

    // Takes the started intent off the shadow's list, so back-to-back clicks each see only their
    // own intent. The result is null if the click started nothing.
    private static Intent click(StartupActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    // The intro has four pages and opens on the first, with the bottom buttons hidden. Skip jumps
    // to the last page, index 3, where those buttons show.
    @Test
    public void introPagesEndInTheSignInPageWhoseButtonsOpenEachScreen() {
        StartupActivity activity = open("");
        assertEquals(4, StartupActivity.flipView.getPageCount());
        assertEquals(activity.getString(R.string.wlc_txt1), ((TextView) activity.findViewById(R.id.header)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_layout).getVisibility());

        activity.findViewById(R.id.skip_btn).performClick();
        assertEquals(3, StartupActivity.flipView.getCurrentPage());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_layout).getVisibility());

        Intent signup = click(activity, R.id.create_acc);
        assertEquals(SignupActivity.class.getName(), signup.getComponent().getClassName());
        assertEquals("mail", signup.getStringExtra("type"));
        Intent signin = click(activity, R.id.sign_in);
        assertEquals(SigninActivity.class.getName(), signin.getComponent().getClassName());
        assertEquals("startup", signin.getStringExtra("from_page"));
        // Browse opens HomeActivity directly, without signing in.
        assertEquals(HomeActivity.class.getName(), click(activity, R.id.browse).getComponent().getClassName());
    }

    @Test
    public void afterLogoutOnlyTheSignInPageShows() {
        // After logout the intro is skipped: a single page, the social buttons shown and skip
        // hidden.
        StartupActivity activity = open("logout");
        assertEquals(1, StartupActivity.flipView.getPageCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.social_login_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.skip_btn).getVisibility());
    }

    /** The sign-in screen the activity started for a result, taken off both started lists. */
    private static ShadowActivity.IntentForResult startedForResult(StartupActivity activity) {
        // The shadow records a start-for-result on both the plain started list and the for-result
        // list. Dropping the plain entry here means the later peek in signedInHome finds only
        // HomeActivity.
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Waits for the screen the sign-in starts and returns the stored user's id. */
    private static String signedInHome(StartupActivity activity) throws Exception {
        // Polls, because the hub starts HomeActivity only after the stub server has answered the
        // sign-in call.
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PrefsManager.instance.hasToken());
        return PrefsManager.instance.getUserId();
    }

    @Test
    public void googleSignInChecksTheAccountsIdAndEmail() throws Exception {
        StartupActivity activity = open("logout");
        activity.findViewById(R.id.joinwithgoogle).performClick();
        ShadowActivity.IntentForResult request = startedForResult(activity);
        // The result must come back with the same request code the hub used to start Google
        // sign-in, or the hub will not handle it.
        assertEquals(9001, request.requestCode);
        // The account is built from a JSON text holding the id, e-mail and display name checked
        // below.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-501\",\"email\":\"gina@example.org\","
                + "\"displayName\":\"Gina Gle\",\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"g\",\"grantedScopes\":[\"email\"]}");
        // receiveResult calls onActivityResult with the original request code. The two extras
        // carry the account and the success status the result is read from.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        String id = signedInHome(activity);
        JSONObject user = TestServer.server.find("users", "id", id);
        assertEquals("g-501", user.getString("social_id"));
        assertEquals("gina@example.org", user.getString("email"));
        // "Gina" is the first word of the display name "Gina Gle".
        assertEquals("Gina", user.getString("first_name"));
    }

    @Test
    public void facebookSignInAsksGraphMeThenChecksTheUser() throws Exception {
        StartupActivity activity = open("logout");
        activity.findViewById(R.id.joinwithfacebook).performClick();
        ShadowActivity.IntentForResult login = startedForResult(activity);
        // Facebook's login activity answers with a token result, as its own code builds it.
        Class<?> requestClass = Class.forName("com.facebook.login.LoginClient$Request");
        Constructor<?> requestMaker = requestClass.getDeclaredConstructor(LoginBehavior.class,
                Set.class, DefaultAudience.class, String.class, String.class, String.class);
        requestMaker.setAccessible(true);
        Object loginRequest = requestMaker.newInstance(LoginBehavior.NATIVE_WITH_FALLBACK,
                new HashSet<>(Arrays.asList("public_profile", "email")), DefaultAudience.FRIENDS, "rerequest", "0", "auth");
        // createTokenResult is static, so invoke passes null as its receiver.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", requestClass, AccessToken.class);
        tokenResult.setAccessible(true);
        // "fb1001" is the user id the token carries, and it becomes social_id in the server's
        // record.
        AccessToken token = new AccessToken("fb-token-1", "0", "fb1001", Arrays.asList("public_profile", "email"), null, null,
                AccessTokenSource.WEB_VIEW, null, null, null);
        // Reads the extra key that LoginFragment takes the result from, rather than writing its
        // value out.
        Field resultKey = LoginFragment.class.getDeclaredField("RESULT_KEY");
        resultKey.setAccessible(true);
        // Calls onActivityResult directly with the request code the hub used to start Facebook's
        // login.
        activity.onActivityResult(login.requestCode, Activity.RESULT_OK, new Intent()
                .putExtra((String) resultKey.get(null), (Parcelable) tokenResult.invoke(null, loginRequest, token)));
        JSONObject user = TestServer.server.find("users", "id", signedInHome(activity));
        assertEquals("fb1001", user.getString("social_id"));
        assertEquals("facebook", user.getString("social_type"));
        // The token has no e-mail, so this address comes from the stub server's Graph answer that
        // the hub asked for.
        assertEquals("fay@example.org", user.getString("email"));
    }

    @Test
    public void twitterSignInGoesThroughOAuthThenChecksTheUser() throws Exception {
        StartupActivity activity = open("logout");
        activity.findViewById(R.id.joinwithtwitter).performClick();
        // Polls until the hub has created its WebView for the authorize step.
        TestServer.waitFor(() -> activity.webView != null);
        // The WebView's part: open the authorize page and follow its link back with the verifier.
        String page = new String(new URL(shadowOf(activity.webView).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
        // Because the leading .* is greedy, this keeps the value of the last href in the page. For
        // example, text ending in <a href="cb?v=1">go</a> becomes cb?v=1. If the page has no href,
        // the text is left unchanged.
        String back = page.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1");
        // Hands the callback URL to the hub's WebViewClient as a finished page, which lets the hub
        // go on with the sign-in.
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, back);
        JSONObject user = TestServer.server.find("users", "id", signedInHome(activity));
        assertEquals("7001", user.getString("social_id"));
        // The Twitter name is checked under the "NAME" key, not the "userName" key the e-mail
        // sign-in checks.
        assertEquals("Tom Tweeter", PrefsManager.sharedPreferences.getString("NAME", ""));
    }
}
