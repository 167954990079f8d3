/*
 * Registers named handlers on the StubServer that read request fields, check the course,
 * enrolment, authorship or post ownership through helpers that throw StubServer.Fail with 404 or
 * 403, and then read or change the JSON lists the server holds. Progress comes from
 * courseLectures, which orders the sections and then each section's lectures by their "order"
 * field, and the percentage is the completed count times 100 divided by the lecture count, so 2 of
 * 3 gives 66. The "files" handler builds notes text and certificates from the stored data, draws
 * each PNG that the data names as a one-colour image, and otherwise returns the stored lecture
 * file text.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The enrolled-course endpoints: a student's curriculum with progress, lecture status, lecture
 * notes, announcements (the course's author writes them), discussions and replies (each user
 * edits and deletes only their own), the enrolled students, and the lecture files and
 * certificates the curriculum links to.
 */
final class EnrolledApi {
    static void register(StubServer s) {
        s.on("subscribedCurriculum", req -> {
            JSONObject enrolment = enrolment(s, req.need("course_id"), req.need("user_id"));
            List<JSONObject> lectures = courseLectures(s, req.get("course_id"));
            JSONArray result = new JSONArray();
            for (JSONObject section : sorted(s, "sections", "course_id", req.get("course_id"))) {
                JSONArray rows = new JSONArray();
                for (JSONObject l : lectures) {
                    if (l.optInt("section_id") != section.optInt("id")) continue;
                    JSONArray resources = new JSONArray();
                    for (JSONObject r : select(s, "lecture_resources", "lecture_id", l.optString("id"))) {
                        resources.put(new JSONObject().put("link", r.getString("link"))
                                .put("file_name", r.getString("file_name")).put("is_link", r.getString("is_link")));
                    }
                    rows.put(new JSONObject().put("lecture_name", l.getString("title"))
                            .put("lecture_id", l.optString("id")).put("section_id", l.optString("section_id"))
                            .put("lecture_content", l.optString("content")).put("lecture_link", l.optString("link"))
                            .put("video_duration/no_of_pages", l.optString("duration"))
                            .put("type", appType(l.optString("type"))).put("url", l.optString("url"))
                            .put("status", status(enrolment, l.optString("id")))
                            .put("lecture_order", String.valueOf(lectures.indexOf(l) + 1))
                            .put("youtube_id", l.optString("youtube_id")).put("resources_array", resources));
                }
                result.put(new JSONObject().put("section_name", section.getString("title")).put("lecture", rows));
            }
            int done = completed(enrolment, lectures);
            boolean all = !lectures.isEmpty() && done == lectures.size();
            return StubServer.ok(result)
                    .put("course_percentage", String.valueOf(lectures.isEmpty() ? 0 : done * 100 / lectures.size()))
                    .put("course_completed", all ? 1 : 0)
                    .put("certificate_url", all ? s.files + "certificate-" + req.get("course_id") + "-" + req.get("user_id") + ".pdf" : "");
        });
        s.on("statusUpdate", req -> {
            JSONObject enrolment = enrolment(s, req.need("course_id"), req.need("user_id"));
            String lectureId = req.need("lecture_id");
            if (!ids(courseLectures(s, req.get("course_id"))).contains(lectureId)) throw new StubServer.Fail("No such lecture.");
            JSONArray completed = enrolment.getJSONArray("completed_lectures");
            if (enrolment.optJSONArray("started_lectures") == null) enrolment.put("started_lectures", new JSONArray());
            JSONArray started = enrolment.getJSONArray("started_lectures");
            boolean isDone = contains(completed, lectureId);
            if (req.need("status").equals("1") && !isDone) {
                completed.put(Integer.parseInt(lectureId));
            } else if (req.get("status").equals("0") && !isDone && !contains(started, lectureId)) {
                started.put(Integer.parseInt(lectureId));
            }
            List<JSONObject> lectures = courseLectures(s, req.get("course_id"));
            return StubServer.ok(new JSONObject().put("course_percentage",
                    String.valueOf(completed(enrolment, lectures) * 100 / lectures.size())));
        });

        s.on("saveNotes", req -> {
            enrolment(s, req.need("course_id"), req.need("user_id"));
            int id = s.nextId("notes");
            s.list("notes").put(new JSONObject().put("id", id).put("user_id", req.get("user_id"))
                    .put("course_id", req.get("course_id")).put("lecture_id", req.need("lecture_id"))
                    .put("section_id", req.get("section_id")).put("notes", req.need("notes")));
            return StubServer.ok(new JSONObject().put("note_id", String.valueOf(id)));
        });
        s.on("myNotes", req -> {
            JSONArray hints = new JSONArray();
            for (JSONObject n : myNotes(s, req.need("user_id"), req.need("lecture_id"))) {
                hints.put(new JSONObject().put("note_id", n.optString("id")).put("notes", n.getString("notes")));
            }
            return new JSONObject().put("status", "true").put("note_hint", hints).put("downloadable_notes",
                    s.files + "notes-" + req.get("lecture_id") + "-" + req.get("user_id") + ".txt");
        });
        s.on("deleteNotes", req -> {
            JSONObject note = own(s, "notes", req.need("note_id"), req.need("user_id"));
            remove(s, "notes", note);
            return StubServer.ok("Deleted");
        });

        s.on("announcements", req -> {
            JSONObject course = course(s, req.need("course_id"));
            String owner = course.optString("author_id").equals(req.get("user_id")) ? "1" : "0";
            JSONArray result = new JSONArray();
            List<JSONObject> all = select(s, "announcements", "course_id", req.get("course_id"));
            for (int i = all.size() - 1; i >= 0; i--) {
                JSONObject a = all.get(i);
                JSONObject author = user(s, a.optString("user_id"));
                result.put(new JSONObject().put("user_name", name(author)).put("user_image", author.optString("user_image"))
                        .put("description", a.getString("description")).put("is_owner", owner)
                        .put("data", a.getString("date")).put("announcement_id", a.optString("id")));
            }
            return StubServer.ok(result);
        });
        s.on("addAnnouncement", req -> {
            author(s, req.need("course_id"), req.need("user_id"));
            int id = s.nextId("announcements");
            s.list("announcements").put(new JSONObject().put("id", id).put("course_id", Integer.parseInt(req.get("course_id")))
                    .put("user_id", Integer.parseInt(req.get("user_id"))).put("description", req.need("announcement")).put("date", now()));
            return StubServer.ok(new JSONObject().put("announcement_id", String.valueOf(id)));
        });
        s.on("editAnnouncement", req -> {
            JSONObject a = s.find("announcements", "id", req.need("announcement_id"));
            if (a == null) throw new StubServer.Fail(404, "No such announcement.");
            author(s, a.optString("course_id"), req.need("user_id"));
            a.put("description", req.need("announcement"));
            return StubServer.ok("Updated");
        });
        s.on("deleteAnnouncement", req -> {
            JSONObject a = s.find("announcements", "id", req.need("announcement_id"));
            if (a == null) throw new StubServer.Fail(404, "No such announcement.");
            author(s, a.optString("course_id"), req.need("user_id"));
            remove(s, "announcements", a);
            return StubServer.ok("Deleted");
        });

        s.on("viewDiscussions", req -> discussions(s, req.need("course_id"), null)
                .put("lecture", lectureChoices(s, req.get("course_id"))));
        s.on("searchDiscussions", req -> discussions(s, req.need("course_id"), req.need("dis_search").toLowerCase()));
        s.on("addDiscussion", req -> {
            enrolledOrAuthor(s, req.need("course_id"), req.need("user_id"));
            String lectureId = req.need("lecture_id");
            if (!ids(courseLectures(s, req.get("course_id"))).contains(lectureId)) throw new StubServer.Fail("No such lecture.");
            int id = s.nextId("discussions");
            s.list("discussions").put(new JSONObject().put("id", id).put("course_id", Integer.parseInt(req.get("course_id")))
                    .put("user_id", Integer.parseInt(req.get("user_id"))).put("lecture_id", Integer.parseInt(lectureId))
                    .put("title", req.need("desc_title")).put("comment", req.need("desc_cnt")).put("date", now()));
            return StubServer.ok(new JSONArray().put(new JSONObject().put("discussion_id", String.valueOf(id))));
        });
        s.on("editDiscussion", req -> {
            JSONObject d = own(s, "discussions", req.need("discussion_id"), req.need("user_id"));
            d.put("title", req.need("desc_title")).put("comment", req.need("desc_cnt"));
            return StubServer.ok("Updated");
        });
        s.on("deleteDiscussion", req -> {
            JSONObject d = own(s, "discussions", req.need("discussion_id"), req.need("user_id"));
            remove(s, "discussions", d);
            for (JSONObject r : select(s, "replies", "discussion_id", d.optString("id"))) remove(s, "replies", r);
            return StubServer.ok("Deleted");
        });
        s.on("viewReply", req -> {
            if (s.find("discussions", "id", req.need("discussion_id")) == null) throw new StubServer.Fail(404, "No such discussion.");
            JSONArray result = new JSONArray();
            for (JSONObject r : select(s, "replies", "discussion_id", req.get("discussion_id"))) {
                JSONObject u = user(s, r.optString("user_id"));
                result.put(new JSONObject().put("user_id", r.optString("user_id")).put("user_name", name(u))
                        .put("user_image", u.optString("user_image")).put("reply_txt", r.getString("reply"))
                        .put("reply_id", r.optString("id")).put("reply_time", r.getString("date")));
            }
            return StubServer.ok(result);
        });
        s.on("addReply", req -> {
            JSONObject d = s.find("discussions", "id", req.need("discussion_id"));
            if (d == null) throw new StubServer.Fail(404, "No such discussion.");
            enrolledOrAuthor(s, d.optString("course_id"), req.need("user_id"));
            int id = s.nextId("replies");
            s.list("replies").put(new JSONObject().put("id", id).put("discussion_id", d.getInt("id"))
                    .put("user_id", Integer.parseInt(req.get("user_id"))).put("reply", req.need("reply_cmt")).put("date", now()));
            return StubServer.ok(new JSONArray().put(new JSONObject().put("reply_id", String.valueOf(id))));
        });
        s.on("editReply", req -> {
            own(s, "replies", req.need("reply_id"), req.need("user_id")).put("reply", req.need("reply_cmt"));
            return StubServer.ok("Updated");
        });
        s.on("deleteReply", req -> {
            remove(s, "replies", own(s, "replies", req.need("reply_id"), req.need("user_id")));
            return StubServer.ok("Deleted");
        });

        s.on("studentsEnrolled", req -> {
            course(s, req.need("course_id"));
            JSONArray result = new JSONArray();
            for (JSONObject e : select(s, "enrolments", "course_id", req.get("course_id"))) {
                JSONObject u = user(s, e.optString("user_id"));
                result.put(new JSONObject().put("student_name", name(u)).put("student_imag", u.optString("user_image").isEmpty()
                        ? s.files + "default.png" : u.optString("user_image"))
                        .put("student_id", u.optString("id")));
            }
            return StubServer.ok(result);
        });

        // Lecture files from the stored files; notes and certificates made from the stored data;
        // each picture that the data names as a plain image of one colour.
        s.on("files", req -> {
            String file = req.rest.length > 0 ? req.rest[0] : "";
            String[] parts = file.replaceAll("\\.[a-z]+$", "").split("-");
            if (file.startsWith("notes-") && parts.length == 3) {
                StringBuilder text = new StringBuilder();
                for (JSONObject n : myNotes(s, parts[2], parts[1])) text.append(n.getString("notes")).append('\n');
                return text.toString().getBytes(StandardCharsets.UTF_8);
            }
            if (file.startsWith("certificate-") && parts.length == 3) {
                JSONObject enrolment = enrolment(s, parts[1], parts[2]);
                List<JSONObject> lectures = courseLectures(s, parts[1]);
                if (lectures.isEmpty() || completed(enrolment, lectures) < lectures.size()) {
                    throw new StubServer.Fail(404, "The course is not completed.");
                }
                return ("Certificate of completion: " + name(user(s, parts[2])) + ", "
                        + course(s, parts[1]).getString("title")).getBytes(StandardCharsets.UTF_8);
            }
            if (file.endsWith(".png") && s.data.toString().replace("\\/", "/").contains(s.files + file)) return solidPng(file);
            JSONObject files = s.data.optJSONObject("lecture_files");
            if (files == null || !files.has(file)) throw new StubServer.Fail(404, "No such file.");
            return files.getString(file).getBytes(StandardCharsets.UTF_8);
        });
    }

    /** A 120x80 PNG of one colour, picked by the file's name so that pictures tell apart. */
    static byte[] solidPng(String name) throws java.io.IOException {
        int[] colours = {0x3F51B5, 0xE91E63, 0x009688, 0xFF9800, 0x795548, 0x607D8B, 0x8BC34A, 0x9C27B0};
        int rgb = colours[Math.floorMod(name.hashCode(), colours.length)];
        java.io.ByteArrayOutputStream rows = new java.io.ByteArrayOutputStream();
        for (int y = 0; y < 80; y++) {
            rows.write(0);
            for (int x = 0; x < 120; x++) rows.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(120).putInt(80).put(new byte[] {8, 2, 0, 0, 0}).array());
        java.io.ByteArrayOutputStream packed = new java.io.ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream z = new java.util.zip.DeflaterOutputStream(packed)) {
            rows.writeTo(z);
        }
        chunk(png, "IDAT", packed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(java.io.ByteArrayOutputStream png, String type, byte[] body) throws java.io.IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        png.write(java.nio.ByteBuffer.allocate(4).putInt(body.length).array());
        png.write(type.getBytes(StandardCharsets.US_ASCII));
        png.write(body);
        png.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The app labels "video" and "Quiz" rows; the store says mp4 and quiz. */
    static String appType(String type) {
        return type.equals("mp4") ? "video" : type.equals("quiz") ? "Quiz" : type;
    }

    static String status(JSONObject enrolment, String lectureId) throws JSONException {
        if (contains(enrolment.getJSONArray("completed_lectures"), lectureId)) return "Restart";
        JSONArray started = enrolment.optJSONArray("started_lectures");
        return started != null && contains(started, lectureId) ? "Resume" : "Start";
    }

    static int completed(JSONObject enrolment, List<JSONObject> lectures) throws JSONException {
        int n = 0;
        for (JSONObject l : lectures) if (contains(enrolment.getJSONArray("completed_lectures"), l.optString("id"))) n++;
        return n;
    }

    static boolean contains(JSONArray a, String value) {
        for (int i = 0; i < a.length(); i++) if (a.optString(i).equals(value)) return true;
        return false;
    }

    static List<String> ids(List<JSONObject> items) {
        List<String> ids = new ArrayList<>();
        for (JSONObject o : items) ids.add(o.optString("id"));
        return ids;
    }

    static List<JSONObject> select(StubServer s, String key, String field, String value) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = s.list(key);
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).optString(field).equals(value)) out.add(a.getJSONObject(i));
        return out;
    }

    static List<JSONObject> sorted(StubServer s, String key, String field, String value) throws JSONException {
        List<JSONObject> out = select(s, key, field, value);
        out.sort((a, b) -> a.optInt("order") - b.optInt("order"));
        return out;
    }

    /** The course's lectures, section by section, each in its order. */
    static List<JSONObject> courseLectures(StubServer s, String courseId) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject section : sorted(s, "sections", "course_id", courseId)) {
            out.addAll(sorted(s, "lectures", "section_id", section.optString("id")));
        }
        return out;
    }

    static JSONArray lectureChoices(StubServer s, String courseId) throws JSONException {
        JSONArray out = new JSONArray();
        List<JSONObject> lectures = courseLectures(s, courseId);
        for (JSONObject l : lectures) {
            out.put(new JSONObject().put("lecture_id", l.optString("id")).put("lecture_name", l.getString("title"))
                    .put("lecture_order", String.valueOf(lectures.indexOf(l) + 1)));
        }
        return out;
    }

    /** The course's discussions, newest first; with a query, those whose title or text holds it. */
    static JSONObject discussions(StubServer s, String courseId, String query) throws JSONException {
        course(s, courseId);
        List<JSONObject> lectures = courseLectures(s, courseId);
        List<String> lectureIds = ids(lectures);
        JSONArray result = new JSONArray();
        List<JSONObject> all = select(s, "discussions", "course_id", courseId);
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject d = all.get(i);
            if (query != null && !d.getString("title").toLowerCase().contains(query)
                    && !d.getString("comment").toLowerCase().contains(query)) continue;
            JSONObject u = user(s, d.optString("user_id"));
            int index = lectureIds.indexOf(d.optString("lecture_id"));
            result.put(new JSONObject().put("user_id", d.optString("user_id")).put("user_name", name(u))
                    .put("user_image", u.optString("user_image")).put("discussion_id", d.optString("id"))
                    .put("discussion_title", d.getString("title")).put("discussion_cmt", d.getString("comment"))
                    .put("added_date", d.getString("date"))
                    .put("reply_count", String.valueOf(select(s, "replies", "discussion_id", d.optString("id")).size()))
                    .put("lecture_number", String.valueOf(index + 1)).put("lecture_order", String.valueOf(index + 1))
                    .put("lecture_name", index < 0 ? "" : lectures.get(index).getString("title")));
        }
        return StubServer.ok(result);
    }

    static List<JSONObject> myNotes(StubServer s, String userId, String lectureId) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : select(s, "notes", "lecture_id", lectureId)) if (n.optString("user_id").equals(userId)) out.add(n);
        return out;
    }

    static JSONObject course(StubServer s, String courseId) throws JSONException {
        JSONObject c = s.find("courses", "id", courseId);
        if (c == null) throw new StubServer.Fail(404, "No such course.");
        return c;
    }

    static JSONObject user(StubServer s, String userId) throws JSONException {
        JSONObject u = s.find("users", "id", userId);
        if (u == null) throw new StubServer.Fail(404, "No such user.");
        return u;
    }

    static String name(JSONObject user) {
        return (user.optString("first_name") + " " + user.optString("last_name")).trim();
    }

    static JSONObject enrolment(StubServer s, String courseId, String userId) throws JSONException {
        course(s, courseId);
        for (JSONObject e : select(s, "enrolments", "course_id", courseId)) {
            if (e.optString("user_id").equals(userId)) return e;
        }
        throw new StubServer.Fail(403, "You are not enrolled in this course.");
    }

    static void author(StubServer s, String courseId, String userId) throws JSONException {
        if (!course(s, courseId).optString("author_id").equals(userId)) {
            throw new StubServer.Fail(403, "Only the course's author may do this.");
        }
    }

    static void enrolledOrAuthor(StubServer s, String courseId, String userId) throws JSONException {
        if (!course(s, courseId).optString("author_id").equals(userId)) enrolment(s, courseId, userId);
    }

    /** The item of list key with this id, which must belong to userId. */
    static JSONObject own(StubServer s, String key, String id, String userId) throws JSONException {
        JSONObject o = s.find(key, "id", id);
        if (o == null) throw new StubServer.Fail(404, "Not found.");
        if (!o.optString("user_id").equals(userId)) throw new StubServer.Fail(403, "You may change only your own posts.");
        return o;
    }

    static void remove(StubServer s, String key, JSONObject item) throws JSONException {
        JSONArray a = s.list(key);
        for (int i = 0; i < a.length(); i++) {
            if (a.getJSONObject(i) == item) {
                a.remove(i);
                return;
            }
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
