/*
 * Registers handlers on the StubServer for questions, answers, categories and files, each reading
 * request fields and reading or changing the shared JSON lists the server holds ("questions",
 * "answers", "categories", "qa_files", "users"). Questions are walked from the end of the list, so
 * the newest come first; they are filtered by owner and by case-insensitive text in the title plus
 * description, then cut into pages of PAGE entries picked by page_no. Answers are paged the same
 * way but in stored order. Writes go through user, which needs a stored user_id and a non-empty
 * bearer token, and through ownQuestion or ownAnswer, which also require that the caller made the
 * record. Uploaded files are kept as Base64 in qa_files: askQuestion links their ids to a
 * question, deleteFile unlinks them from every question, and file builds the download URL that
 * qaFile serves. Deleting a question also drops its answers, and question counts answers at each
 * read, so the counts follow these changes.
 */
package stubserver;

import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stub server's questions-and-answers endpoints: questions (paged, searched, by user), one
 * question with its files, answers (paged), reply, edit and delete of one's own answers, delete of
 * one's own question, categories and sub-categories, ask and edit a question, file upload, delete
 * and download.
 */
final class QaApi {
    static final int PAGE = 10;

    static void register(StubServer s) {
        s.on("questions", req -> {
            String userId = req.get("user_id");
            String search = req.get("search_text").toLowerCase();
            JSONArray all = s.list("questions");
            JSONArray found = new JSONArray();
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject q = all.getJSONObject(i);
                if (!userId.isEmpty() && !q.getString("user_id").equals(userId)) continue;
                if (!search.isEmpty() && !(q.getString("title") + " " + q.getString("description")).toLowerCase().contains(search)) {
                    continue;
                }
                found.put(q);
            }
            int from = page(req) * PAGE;
            JSONArray result = new JSONArray();
            for (int i = from; i < Math.min(found.length(), from + PAGE); i++) {
                result.put(question(s, found.getJSONObject(i)));
            }
            return ok(new JSONObject().put("result", result));
        });
        s.on("questionDetail", req -> {
            JSONObject q = s.find("questions", "id", req.need("question_id"));
            if (q == null) throw new StubServer.Fail(404, "No such question");
            // type 2 is the page's second call: it counts a view.
            if (req.get("type").equals("2")) q.put("view_count", q.optInt("view_count") + 1);
            JSONObject out = question(s, q).put("view_count", String.valueOf(q.optInt("view_count")))
                    .put("category_id", q.getString("category_id"))
                    .put("sub_cat_id", q.getString("sub_cat_id").isEmpty() ? "0" : q.getString("sub_cat_id"));
            JSONArray files = new JSONArray();
            JSONArray ids = q.getJSONArray("file_ids");
            for (int i = 0; i < ids.length(); i++) {
                JSONObject f = s.find("qa_files", "id", ids.getString(i));
                if (f != null) files.put(file(s, f));
            }
            return ok(new JSONArray().put(out.put("files", files)));
        });
        s.on("answers", req -> {
            String questionId = req.need("question_id");
            JSONArray all = s.list("answers");
            JSONArray found = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("question_id").equals(questionId)) found.put(all.getJSONObject(i));
            }
            int from = page(req) * PAGE;
            JSONArray result = new JSONArray();
            for (int i = from; i < Math.min(found.length(), from + PAGE); i++) {
                JSONObject a = found.getJSONObject(i);
                JSONObject u = s.find("users", "id", a.getString("user_id"));
                result.put(new JSONObject().put("answer_id", a.getInt("id")).put("user_id", a.getInt("user_id"))
                        .put("user_image", u.getString("user_image")).put("user_name", name(u))
                        .put("created_date", a.getString("created_date")).put("answer_text", a.getString("text")));
            }
            return ok(result);
        });
        s.on("reply", req -> {
            JSONObject u = user(s, req);
            JSONObject q = s.find("questions", "id", req.need("question_id"));
            if (q == null) throw new StubServer.Fail(404, "No such question");
            JSONObject a = new JSONObject().put("id", s.nextId("answers")).put("question_id", q.getString("id"))
                    .put("user_id", u.getString("id")).put("text", req.need("reply_text")).put("created_date", today());
            s.list("answers").put(a);
            return ok(new JSONObject().put("answer_id", a.getInt("id")));
        });
        s.on("editAnswer", req -> {
            JSONObject a = ownAnswer(s, req);
            a.put("text", req.need("reply_text"));
            return ok(new JSONObject().put("answer_id", a.getInt("id")));
        });
        s.on("deleteAnswer", req -> {
            JSONObject a = ownAnswer(s, req);
            remove(s.list("answers"), a);
            return ok(new JSONObject().put("answer_id", a.getInt("id")));
        });
        s.on("deleteQuestion", req -> {
            JSONObject q = ownQuestion(s, req, req.need("question_id"));
            remove(s.list("questions"), q);
            JSONArray answers = s.list("answers");
            for (int i = answers.length() - 1; i >= 0; i--) {
                if (answers.getJSONObject(i).getString("question_id").equals(q.getString("id"))) answers.remove(i);
            }
            return ok(new JSONObject().put("question_id", q.getInt("id")));
        });
        s.on("category", req -> {
            JSONArray all = s.list("categories");
            JSONArray result = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject c = all.getJSONObject(i);
                if (c.optInt("parent_id") != 0) continue;
                result.put(new JSONObject().put("id", c.getString("id")).put("name", c.getString("name"))
                        .put("slug", slug(c.getString("name"))));
            }
            return StubServer.ok(result);
        });
        s.on("subCategory", req -> {
            String parent = req.need("category_id");
            JSONArray all = s.list("categories");
            JSONArray result = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject c = all.getJSONObject(i);
                if (!c.optString("parent_id").equals(parent)) continue;
                result.put(new JSONObject().put("sub_cat_id", c.getString("id")).put("sub_name", c.getString("name"))
                        .put("sub_slug", slug(c.getString("name"))).put("cat_id", parent));
            }
            return ok(result);
        });
        s.on("askQuestion", req -> {
            JSONObject u = user(s, req);
            String title = req.need("question_title");
            String description = req.need("description");
            JSONObject category = s.find("categories", "id", req.need("category_id"));
            if (category == null || category.optInt("parent_id") != 0) throw new StubServer.Fail("No such category");
            String sub = req.get("sub_cat_id");
            if (!sub.isEmpty()) {
                JSONObject c = s.find("categories", "id", sub);
                if (c == null || !c.optString("parent_id").equals(category.getString("id"))) {
                    throw new StubServer.Fail("No such sub category");
                }
            }
            JSONArray fileIds = new JSONArray();
            for (String id : req.get("file_ids").split(",")) {
                if (id.trim().isEmpty()) continue;
                JSONObject f = s.find("qa_files", "id", id.trim());
                if (f == null || !f.getString("user_id").equals(u.getString("id"))) throw new StubServer.Fail("No such file: " + id);
                fileIds.put(f.getString("id"));
            }
            JSONObject q;
            if (req.get("question_id").isEmpty()) {
                q = new JSONObject().put("id", s.nextId("questions")).put("user_id", u.getString("id"))
                        .put("created_date", today()).put("view_count", 0);
                s.list("questions").put(q);
            } else {
                q = ownQuestion(s, req, req.get("question_id"));
            }
            q.put("title", title).put("description", description).put("category_id", category.getString("id"))
                    .put("sub_cat_id", sub).put("file_ids", fileIds);
            return ok(new JSONArray().put(question(s, q)));
        });
        s.on("fileUpload", req -> {
            JSONObject u = user(s, req);
            if (!req.files.containsKey("qfiles")) throw new StubServer.Fail("The qfiles field is required.");
            JSONObject f = new JSONObject().put("id", s.nextId("qa_files")).put("user_id", u.getString("id"))
                    .put("name", req.fileNames.get("qfiles"))
                    .put("data", Base64.getEncoder().encodeToString(req.files.get("qfiles")));
            s.list("qa_files").put(f);
            return new JSONObject().put("file_id", f.getInt("id"));
        });
        s.on("deleteFile", req -> {
            JSONObject u = user(s, req);
            JSONObject f = s.find("qa_files", "id", req.need("file_id"));
            if (f == null || !f.getString("user_id").equals(u.getString("id"))) throw new StubServer.Fail("No such file");
            remove(s.list("qa_files"), f);
            JSONArray questions = s.list("questions");
            for (int i = 0; i < questions.length(); i++) {
                JSONArray ids = questions.getJSONObject(i).getJSONArray("file_ids");
                for (int j = ids.length() - 1; j >= 0; j--) if (ids.getString(j).equals(f.getString("id"))) ids.remove(j);
            }
            return ok(new JSONObject().put("file_id", f.getInt("id")));
        });
        s.on("qaFile", req -> {
            JSONObject f = s.find("qa_files", "id", req.rest.length > 0 ? req.rest[0] : "");
            if (f == null) throw new StubServer.Fail(404, "No such file");
            return Base64.getDecoder().decode(f.getString("data"));
        });
    }

    /** {"status":true,"result":result}: the Q&A screens read status as a boolean. */
    static JSONObject ok(Object result) throws Exception {
        return new JSONObject().put("status", true).put("result", result);
    }

    static int page(StubServer.Req req) {
        try {
            return Math.max(0, Integer.parseInt(req.get("page_no")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The signed-in user: user_id must name a user and the request must carry a token. */
    static JSONObject user(StubServer s, StubServer.Req req) throws Exception {
        JSONObject u = s.find("users", "id", req.need("user_id"));
        String token = req.headers.getOrDefault("authorization", "").replaceFirst("^Bearer ", "").trim();
        if (u == null || token.isEmpty() || token.equals("null")) throw new StubServer.Fail("Authentication Failed");
        return u;
    }

    static JSONObject ownQuestion(StubServer s, StubServer.Req req, String id) throws Exception {
        JSONObject u = user(s, req);
        JSONObject q = s.find("questions", "id", id);
        if (q == null) throw new StubServer.Fail(404, "No such question");
        if (!q.getString("user_id").equals(u.getString("id"))) throw new StubServer.Fail("Not your question");
        return q;
    }

    static JSONObject ownAnswer(StubServer s, StubServer.Req req) throws Exception {
        JSONObject u = user(s, req);
        JSONObject a = s.find("answers", "id", req.need("answer_id"));
        if (a == null) throw new StubServer.Fail(404, "No such answer");
        if (!a.getString("user_id").equals(u.getString("id"))) throw new StubServer.Fail("Not your answer");
        return a;
    }

    /** A question as the lists read it. */
    static JSONObject question(StubServer s, JSONObject q) throws Exception {
        JSONObject u = s.find("users", "id", q.getString("user_id"));
        JSONObject c = s.find("categories", "id", q.getString("category_id"));
        JSONObject sub = s.find("categories", "id", q.getString("sub_cat_id"));
        int answers = 0;
        JSONArray all = s.list("answers");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("question_id").equals(q.getString("id"))) answers++;
        }
        return new JSONObject().put("question_id", q.getInt("id")).put("user_id", q.getInt("user_id"))
                .put("user_image", u.getString("user_image")).put("user_name", name(u))
                .put("question_title", q.getString("title")).put("question_description", q.getString("description"))
                .put("category", c == null ? "" : c.getString("name")).put("sub_category", sub == null ? "" : sub.getString("name"))
                .put("answer_count", answers).put("created_date", q.getString("created_date"));
    }

    static JSONObject file(StubServer s, JSONObject f) throws Exception {
        return new JSONObject().put("file_id", f.getInt("id")).put("filename", f.getString("name"))
                .put("file_url_to_download", s.base + "/expertplus/api-droid/user/qaFile/" + f.getString("id") + "/" + f.getString("name"));
    }

    static String name(JSONObject u) throws Exception {
        return u.getString("first_name") + " " + u.getString("last_name");
    }

    static String slug(String name) {
        return name.toLowerCase().replaceAll("[^a-z0-9]+", "-");
    }

    static String today() {
        return java.time.LocalDate.now().toString();
    }

    static void remove(JSONArray list, JSONObject item) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.get(i) == item) {
                list.remove(i);
                return;
            }
        }
    }
}
