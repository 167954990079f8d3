/*
 * Checks ApiRequest in two ways. A table pairs each action and its arguments with the URL that
 * getUrl must return. A live CURRENCY request goes through App's request queue to the stub server
 * that TestServer starts. The table also fixes which arguments reach the query string, how they
 * are percent-encoded, and that an unknown action yields an empty URL.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.fenleto.expertplus.App;
import com.fenleto.expertplus.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.expert.ui.AppColors;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    @Test
    public void buildsEachActionsUrlAsTheCodeWritesIt() {
        Object[][] table = {
                {new ApiRequest("CURRENCY"), AppColors.currencyUrl},
                {new ApiRequest("LOGIN", "a+b@x.org", "p w&", App.getApp()),
                        AppColors.loginUrl + "?email=a%2Bb%40x.org&device_id=YOUR_DEVICE_ID&device_type=android"},
                {new ApiRequest("FEAT_MOST_LATEST"), AppColors.featuredUrl},
                {new ApiRequest("FEAT_MOST_LATEST", "7"), AppColors.featuredUrl + "?user_id=7"},
                {new ApiRequest("CURRICULUM", "3", "9"), AppColors.curriculumUrl + "?course_id=9"},
                {new ApiRequest("ADD_ANNOUNCEMENT", "3", "7", "hello all"),
                        AppColors.addAnnouncementUrl + "?course_id=3&user_id=7&announcement=hello%20all"},
                {new ApiRequest("DEL_DIS_REPLY", "reply", "7", "5"), AppColors.deleteReplyUrl + "?user_id=7&reply_id=5"},
                {new ApiRequest("DEL_DIS_REPLY", "discussion", "7", "5"), AppColors.deleteDiscussionUrl + "?user_id=7&discussion_id=5"},
                {new ApiRequest("CHANGE_PWD", "7", "old", "new1", "new1"),
                        AppColors.changePasswordUrl + "?user_id=7"},
                {new ApiRequest("ADD_RATING_REVIEW", "3", "7", "A&B #1+ ok?", "4"),
                        AppColors.addRatingReviewUrl + "?course_id=3&user_id=7&review_text=A%26B%20%231%2B%20ok%3F&rating=4"},
                {new ApiRequest("MYCOURSE", "all courses", "7", "2"), AppColors.myCourseUrl + "?type=all%20courses&user_id=7&page_no=2"},
                {new ApiRequest("NO_SUCH_ACTION"), ""},
        };
        for (Object[] row : table) {
            // The action is the failure message, so the report names the row that went wrong.
            assertEquals(((ApiRequest) row[0]).action, row[1], ((ApiRequest) row[0]).getUrl());
        }
    }

    @Test
    public void aRequestGoesThroughAppsQueueToTheServerAndBack() throws Exception {
        TestServer.start();
        // One-element arrays let the anonymous callback hand its result back to the test, because
        // it can only capture effectively final locals.
        final String[] body = new String[1];
        final VolleyError[] error = new VolleyError[1];
        new ApiRequest("CURRENCY").sendRequest(App.getApp(), new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                body[0] = response;
            }

            @Override
            public void onError(VolleyError e) {
                error[0] = e;
            }
        });
        // Either outcome ends the wait, so an error is reported by the assertNull below rather
        // than as a hang.
        TestServer.waitFor(() -> body[0] != null || error[0] != null);
        assertNull(error[0]);
        // The raw body is the failure message, so a wrong currency code shows what the server
        // sent.
        assertTrue(body[0], new JSONObject(body[0]).getString("currency_code").equals("EUR"));
    }
}
