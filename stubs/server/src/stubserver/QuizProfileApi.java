/*
 * Registers quiz and profile handlers on the StubServer that read and change its "quiz_questions",
 * "quiz_results", "users" and "tokens" lists. quizQuestions returns each question of a lecture
 * with its answers, the 1-based position of the correct answer, and a URL that quizQuestionPage
 * serves as HTML. quizResult scores comma-separated question and answer ids pair by pair against
 * the lecture's full question count and stores a copy of the score. The profile handlers find the
 * user by user_id alone, with no token, and edit its fields in place. upload stores an image as
 * Base64 under a generated name in the server's data, and profileImage serves it back.
 */
package stubserver;

import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stub server's endpoints for one area of the app: quizzes and the profile. The quiz's status,
 * notes and discussion requests share EnrolledApi's lecture endpoints.
 */
final class QuizProfileApi {
    static void register(StubServer s) {
        s.on("quizQuestions", req -> {
            String lectureId = req.need("lecture_id");
            JSONArray result = new JSONArray();
            JSONArray all = s.list("quiz_questions");
            for (int i = 0; i < all.length(); i++) {
                JSONObject q = all.getJSONObject(i);
                if (!q.optString("lecture_id").equals(lectureId)) continue;
                JSONArray answers = new JSONArray();
                int correct = 0;
                JSONArray stored = q.getJSONArray("answers");
                for (int j = 0; j < stored.length(); j++) {
                    JSONObject a = stored.getJSONObject(j);
                    answers.put(new JSONObject().put("answer_id", a.getString("id")).put("answer", a.getString("answer")));
                    if (a.getInt("id") == q.getInt("correct_answer_id")) correct = j + 1;
                }
                result.put(new JSONObject().put("question_id", q.getString("id"))
                        .put("question_url", s.base + "/expertplus/api-droid/user/quizQuestionPage/" + q.getString("id"))
                        .put("correct_answer", correct).put("answers", answers));
            }
            return StubServer.ok(result);
        });
        s.on("quizQuestionPage", req -> {
            JSONObject q = s.find("quiz_questions", "id", req.rest.length > 0 ? req.rest[0] : "");
            if (q == null) throw new StubServer.Fail(404, "No such question");
            return "<html><body><p>" + q.getString("question") + "</p></body></html>";
        });
        s.on("quizResult", req -> {
            String userId = user(s, req).getString("id");
            String[] questions = req.need("question_id").split(",");
            String[] answers = req.need("answer_id").split(",");
            if (questions.length != answers.length) throw new StubServer.Fail("Each question needs one answer");
            int correct = 0;
            String lectureId = "";
            for (int i = 0; i < questions.length; i++) {
                JSONObject q = s.find("quiz_questions", "id", questions[i].trim());
                if (q == null) throw new StubServer.Fail("No such question: " + questions[i]);
                lectureId = q.getString("lecture_id");
                if (q.getString("correct_answer_id").equals(answers[i].trim())) correct++;
            }
            int total = 0;
            JSONArray all = s.list("quiz_questions");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("lecture_id").equals(lectureId)) total++;
            }
            JSONObject score = new JSONObject().put("correct", correct).put("incorrect", questions.length - correct)
                    .put("skipped", total - questions.length).put("total", total).put("average", correct * 100 / total);
            s.list("quiz_results").put(new JSONObject(score.toString()).put("id", s.nextId("quiz_results"))
                    .put("user_id", userId).put("course_id", req.get("course_id")).put("lecture_id", lectureId)
                    .put("question_id", req.get("question_id")).put("answer_id", req.get("answer_id")));
            return StubServer.ok(score);
        });
        s.on("profile", req -> {
            JSONObject u = user(s, req);
            return StubServer.ok(new JSONObject().put("first_name", u.getString("first_name"))
                    .put("last_name", u.getString("last_name")).put("username", u.getString("username"))
                    .put("email", u.getString("email")).put("user_image", u.getString("user_image"))
                    .put("social_type", u.optString("social_type").isEmpty() ? 0 : 1)
                    .put("notification_settings", new JSONObject().put("announcement", u.getString("announcement"))
                            .put("spl_promotion", u.getString("spl_promotion")).put("for_all", "0")));
        });
        s.on("updateProfile", req -> {
            JSONObject u = user(s, req);
            u.put("first_name", req.need("first_name")).put("last_name", req.need("last_name"))
                    .put("username", req.need("user_name"))
                    .put("announcement", req.get("announcement").equals("1") ? "1" : "0")
                    .put("spl_promotion", req.get("spl_promotion").equals("1") ? "1" : "0");
            return StubServer.ok("Profile updated");
        });
        s.on("changePassword", req -> {
            JSONObject u = user(s, req);
            if (!u.getString("password").equals(req.get("current_password"))) {
                throw new StubServer.Fail("The current password is incorrect.");
            }
            String password = req.need("password");
            if (!password.equals(req.get("password_confirmation"))) throw new StubServer.Fail("The passwords do not match.");
            if (password.length() < 6) throw new StubServer.Fail("The password must be at least 6 characters.");
            u.put("password", password);
            return StubServer.ok("Password changed");
        });
        s.on("changeEmail", req -> {
            JSONObject u = user(s, req);
            String email = req.need("email").trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new StubServer.Fail("The email must be a valid email address.");
            if (u.optString("social_type").isEmpty() && !u.getString("password").equals(req.get("password"))) {
                throw new StubServer.Fail("The password is incorrect.");
            }
            JSONObject other = s.find("users", "email", email);
            if (other != null && other != u) throw new StubServer.Fail("The email has already been taken.");
            u.put("email", email);
            return StubServer.ok("Email changed");
        });
        s.on("deleteAccount", req -> {
            JSONObject u = user(s, req);
            JSONArray users = s.list("users");
            for (int i = 0; i < users.length(); i++) {
                if (users.getJSONObject(i) == u) users.remove(i);
            }
            JSONArray tokens = s.list("tokens");
            for (int i = tokens.length() - 1; i >= 0; i--) {
                if (tokens.getJSONObject(i).optString("user_id").equals(u.getString("id"))) tokens.remove(i);
            }
            return StubServer.ok("Account deleted");
        });
        s.on("upload", req -> {
            JSONObject u = user(s, req);
            byte[] image = req.files.get("cimage");
            if (image == null || image.length == 0) {
                // The upload's handlers read a refusal as {"errors":{"message":…}}.
                return new JSONObject().put("status", "false").put("errors", new JSONObject().put("message", "Please choose an image."));
            }
            String name = "user" + u.getString("id") + "_" + System.nanoTime() + ".jpg";
            JSONObject images = s.data.optJSONObject("profile_images");
            if (images == null) s.data.put("profile_images", images = new JSONObject());
            images.put(name, Base64.getEncoder().encodeToString(image));
            String url = s.base + "/expertplus/api-droid/user/profileImage/" + name;
            u.put("user_image", url);
            return StubServer.ok(new JSONObject().put("profile_image_url", url));
        });
        s.on("profileImage", req -> {
            JSONObject images = s.data.optJSONObject("profile_images");
            String image = images == null || req.rest.length == 0 ? null : images.optString(req.rest[0], null);
            if (image == null) throw new StubServer.Fail(404, "No such image");
            return Base64.getDecoder().decode(image);
        });
    }

    /** The stored user named by user_id. */
    private static JSONObject user(StubServer s, StubServer.Req req) throws Exception {
        JSONObject u = s.find("users", "id", req.need("user_id"));
        if (u == null) throw new StubServer.Fail(404, "No such user");
        return u;
    }
}
