package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * The stub server's endpoints for the home and catalogue area: course lists (home, browse rows,
 * typed, filtered, searched, wishlist, my courses, recommended), categories, a course's overview,
 * curriculum, reviews and author, wishlist changes, the featured flag and free enrolment.
 */
final class CourseApi {
    static final int PAGE_SIZE = 10;

    static void register(StubServer s) {
        s.on("categories", req -> {
            JSONArray out = new JSONArray();
            JSONArray cats = s.list("categories");
            for (int i = 0; i < cats.length(); i++) {
                JSONObject c = cats.getJSONObject(i);
                out.put(new JSONObject().put("id", c.getString("id")).put("name", c.getString("name"))
                        .put("slug", c.getString("name").toLowerCase(Locale.ROOT).replace(' ', '-')));
            }
            return StubServer.ok(out);
        });
        s.on("featured", req -> {
            String user = req.get("user_id");
            JSONArray banners = new JSONArray();
            JSONArray stored = s.list("banners");
            for (int i = 0; i < stored.length(); i++) {
                banners.put(new JSONObject().put("banner_image", stored.getJSONObject(i).getString("image")));
            }
            return StubServer.ok(new JSONObject()
                    .put("featured", rows(s, courses(s, c -> c.optInt("featured") == 1, null), user))
                    .put("latest", rows(s, courses(s, c -> true, byCreated()), user))
                    .put("mostviewed", rows(s, courses(s, c -> true, byViews()), user))
                    .put("banner_image_url", banners));
        });
        s.on("trending", req -> {
            String user = req.get("user_id");
            JSONObject reply = StubServer.ok(new JSONObject()
                    .put("trending", rows(s, ofType(s, "trending"), user))
                    .put("news", rows(s, ofType(s, "note_worthy"), user))
                    .put("staff_picks", rows(s, ofType(s, "staff_picks"), user))
                    .put("digital", rows(s, ofType(s, "digital_marketing"), user)));
            if (!user.isEmpty()) {
                reply.put("recommend", rows(s, recommended(s, user, ""), user));
            }
            return reply;
        });
        s.on("course", req -> {
            String type = req.need("type");
            if (ofType(s, type) == null) throw new StubServer.Fail("Unknown course type: " + type);
            return StubServer.ok(page(rows(s, ofType(s, type), req.get("user_id")), req));
        });
        s.on("filterCourseList", req -> {
            String category = req.get("category_id");
            String price = req.get("price");
            String level = req.get("instruction_level");
            String sort = req.get("sort_by");
            Predicate<JSONObject> match = c -> inCategory(s, c, category) && inPriceBand(c, price)
                    && (level.isEmpty() || level.equals("all") || level.equalsIgnoreCase(c.optString("instruction_level")))
                    && sortFilter(c, sort);
            return StubServer.ok(page(rows(s, courses(s, match, sortOrder(sort)), req.get("user_id")), req));
        });
        s.on("searchCourseList", req -> {
            String q = req.get("course_search").trim().toLowerCase(Locale.ROOT);
            Predicate<JSONObject> match = c -> (c.optString("title") + " " + c.optString("subtitle") + " "
                    + c.optString("description")).toLowerCase(Locale.ROOT).contains(q);
            return StubServer.ok(page(rows(s, courses(s, match, null), req.get("user_id")), req));
        });
        s.on("wishlistCourse", req -> {
            String user = req.need("user_id");
            JSONArray out = rows(s, courses(s, c -> wishlisted(s, user, c.optString("id")), null), user);
            for (int i = 0; i < out.length(); i++) out.getJSONObject(i).remove("is_wishlist");
            return StubServer.ok(page(out, req));
        });
        s.on("myCourse", req -> {
            String user = req.need("user_id");
            boolean completedOnly = req.get("type").equalsIgnoreCase("completed");
            JSONArray out = new JSONArray();
            for (JSONObject c : courses(s, c -> enrolment(s, user, c.optString("id")) != null, null)) {
                JSONObject e = enrolment(s, user, c.optString("id"));
                int percent = percentDone(s, c.optString("id"), e);
                if (completedOnly && percent < 100) continue;
                JSONObject row = row(s, c, user);
                row.remove("price");
                row.remove("is_subscribed");
                out.put(row.put("completed %", String.valueOf(percent))
                        .put("is_featured", e.optString("is_featured", "0")));
            }
            return StubServer.ok(page(out, req));
        });
        s.on("setFeatUnfeat", req -> {
            JSONObject e = enrolment(s, req.need("user_id"), req.need("course_id"));
            if (e == null) throw new StubServer.Fail("You are not enrolled in this course.");
            String status = req.need("status").equals("1") ? "1" : "0";
            e.put("is_featured", status);
            return StubServer.ok(status.equals("1") ? "Course featured." : "Course unfeatured.");
        });
        s.on("recommendation_courses", req -> {
            String user = req.get("user_id");
            return StubServer.ok(rows(s, recommended(s, user, req.get("course_id")), user));
        });
        s.on("courseOverview", req -> {
            JSONObject c = course(s, req.need("course_id"));
            String user = req.get("user_id");
            JSONObject row = row(s, c, user);
            boolean youtube = c.optString("intro_type").equals("youtube");
            String youtubeId = c.optString("youtube_id");
            return StubServer.ok(new JSONArray().put(new JSONObject()
                    .put("course_name", row.getString("course_name"))
                    .put("course_image", row.getString("course_image"))
                    .put("rating", row.getString("rating"))
                    .put("price", row.getString("price"))
                    .put("author", row.getString("author"))
                    .put("all_reviews", String.valueOf(reviewsOf(s, c.optString("id")).size()))
                    .put("total_student_enrolled", row.getString("total_student_enrolled"))
                    .put("is_add_to_wishlist", row.getString("is_wishlist"))
                    .put("video_image", youtube ? "https://img.youtube.com/vi/" + youtubeId + "/hqdefault.jpg" : c.optString("image"))
                    .put("video_url", youtube ? "" : c.optString("intro_url"))
                    .put("type", youtube ? "youtube" : "video")
                    .put("youtube_id", youtubeId)
                    .put("course_overview", (c.optString("subtitle") + "\n" + c.optString("description")).replace("\n", "--txt--"))));
        });
        s.on("curriculum", req -> {
            String courseId = course(s, req.need("course_id")).optString("id");
            JSONArray out = new JSONArray();
            for (JSONObject sec : sorted(s.list("sections"), o -> o.optString("course_id").equals(courseId))) {
                JSONArray lectures = new JSONArray();
                for (JSONObject l : sorted(s.list("lectures"), o -> o.optString("section_id").equals(sec.optString("id")))) {
                    lectures.put(new JSONObject().put("lecture_name", l.optString("title"))
                            .put("video_duration/no_of_pages", l.optString("duration"))
                            .put("type", l.optString("type"))
                            .put("lecture_des", l.optString("content")));
                }
                out.put(new JSONObject().put("section_name", sec.optString("title")).put("lecture", lectures));
            }
            return StubServer.ok(out);
        });
        s.on("review", req -> {
            String courseId = course(s, req.need("course_id")).optString("id");
            JSONArray out = new JSONArray();
            for (JSONObject r : reviewsOf(s, courseId)) {
                JSONObject u = s.find("users", "id", r.optString("user_id"));
                out.put(new JSONObject().put("user_name", u == null ? "" : name(u))
                        .put("user_image", u == null ? "" : u.optString("user_image"))
                        .put("review_desc", r.optString("review"))
                        .put("rating", r.optString("rating"))
                        .put("review_date", r.optString("date")));
            }
            return StubServer.ok(out);
        });
        s.on("aboutAuthor", req -> {
            JSONObject u = s.find("users", "id", course(s, req.need("course_id")).optString("author_id"));
            if (u == null) throw new StubServer.Fail(404, "No such author.");
            return StubServer.ok(new JSONObject().put("user_name", name(u))
                    .put("user_image", u.optString("user_image")).put("about", u.optString("about")));
        });
        s.on("wishlist", req -> {
            String user = req.need("user_id");
            if (s.find("users", "id", user) == null) throw new StubServer.Fail("No such user.");
            String courseId = course(s, req.need("course_id")).optString("id");
            JSONArray list = s.list("wishlists");
            boolean add = req.need("status").equals("1");
            for (int i = list.length() - 1; i >= 0; i--) {
                JSONObject w = list.getJSONObject(i);
                if (w.optString("user_id").equals(user) && w.optString("course_id").equals(courseId)) list.remove(i);
            }
            if (add) list.put(new JSONObject().put("user_id", Integer.parseInt(user)).put("course_id", Integer.parseInt(courseId)));
            return StubServer.ok(add ? "Added to your wishlist." : "Removed from your wishlist.");
        });
        // The checkout is a billing service: this stand-in never takes a payment; its page for a
        // course and user (payment-form/<course>/<user>) always ends on the unpaid outcome.
        s.on("payment-form", req -> {
            if (req.rest.length < 2) throw new StubServer.Fail(404, "No such checkout.");
            course(s, req.rest[0]);
            if (s.find("users", "id", req.rest[1]) == null) throw new StubServer.Fail(404, "No such user.");
            String pending = "/expertplus/paymentpending/" + req.rest[0] + "/" + req.rest[1];
            return "<html><head><meta http-equiv=\"refresh\" content=\"0; url=" + pending + "\"></head>"
                    + "<body>Payment is not available.</body></html>";
        });
        s.on("paymentpending", req -> "<html><body>Payment pending.</body></html>");
        s.on("buyFree", req -> {
            String user = req.need("user_id");
            if (s.find("users", "id", user) == null) throw new StubServer.Fail("No such user.");
            JSONObject c = course(s, req.need("course_id"));
            if (price(c) != 0) throw new StubServer.Fail("This course is not free.");
            if (enrolment(s, user, c.optString("id")) == null) {
                s.list("enrolments").put(new JSONObject().put("course_id", c.getInt("id")).put("user_id", Integer.parseInt(user))
                        .put("completed_lectures", new JSONArray()));
            }
            return StubServer.ok("You are enrolled.");
        });
    }

    // ---- stored data ----

    static JSONObject course(StubServer s, String id) throws JSONException {
        JSONObject c = s.find("courses", "id", id);
        if (c == null) throw new StubServer.Fail(404, "No such course.");
        return c;
    }

    static List<JSONObject> courses(StubServer s, Predicate<JSONObject> match, Comparator<JSONObject> order) throws JSONException {
        List<JSONObject> out = sorted(s.list("courses"), match);
        if (order != null) out.sort(order);
        return out;
    }

    static List<JSONObject> sorted(JSONArray a, Predicate<JSONObject> match) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            if (match.test(a.getJSONObject(i))) out.add(a.getJSONObject(i));
        }
        out.sort(Comparator.comparingInt(o -> o.optInt("order", o.optInt("id"))));
        return out;
    }

    static Comparator<JSONObject> byViews() {
        return Comparator.comparingInt((JSONObject c) -> c.optInt("views")).reversed();
    }

    static Comparator<JSONObject> byCreated() {
        return Comparator.comparing((JSONObject c) -> c.optString("created")).reversed();
    }

    static Comparator<JSONObject> byRating() {
        return Comparator.comparingDouble((JSONObject c) -> c.optDouble("rating", 0)).reversed();
    }

    /** The courses of one browse list type, or null for an unknown type. */
    static List<JSONObject> ofType(StubServer s, String type) throws JSONException {
        switch (type) {
            case "trending":
                return courses(s, c -> true, byViews());
            case "note_worthy":
                return courses(s, c -> true, byCreated());
            case "staff_picks":
                return courses(s, c -> c.optInt("featured") == 1, byRating());
            case "digital_marketing":
                String design = String.valueOf(s.data.optInt("digital_category_id"));
                return courses(s, c -> inCategory(s, c, design), byCreated());
            default:
                return null;
        }
    }

    /** Courses the user is not enrolled in, other than courseId; those sharing a category come first. */
    static List<JSONObject> recommended(StubServer s, String user, String courseId) throws JSONException {
        List<String> cats = new ArrayList<>();
        JSONObject seen = courseId.isEmpty() ? null : s.find("courses", "id", courseId);
        if (seen != null) cats.add(seen.optString("category_id"));
        for (JSONObject e : sorted(s.list("enrolments"), o -> o.optString("user_id").equals(user))) {
            JSONObject c = s.find("courses", "id", e.optString("course_id"));
            if (c != null) cats.add(c.optString("category_id"));
        }
        return courses(s, c -> !c.optString("id").equals(courseId) && enrolment(s, user, c.optString("id")) == null,
                Comparator.comparingInt((JSONObject c) -> cats.contains(c.optString("category_id")) ? 0 : 1));
    }

    static boolean inCategory(StubServer s, JSONObject c, String category) {
        if (category.isEmpty() || category.equals("null")) return true;
        String id = c.optString("category_id");
        while (!id.isEmpty() && !id.equals("0")) {
            if (id.equals(category)) return true;
            JSONObject cat;
            try {
                cat = s.find("categories", "id", id);
            } catch (JSONException e) {
                return false;
            }
            id = cat == null ? "" : cat.optString("parent_id");
        }
        return false;
    }

    /** A band "min-max" (both included); empty means any price. */
    static boolean inPriceBand(JSONObject c, String band) {
        if (band.isEmpty()) return true;
        String[] p = band.split("-");
        if (p.length != 2) throw new StubServer.Fail("The price field must be min-max.");
        double v = price(c);
        return v >= Double.parseDouble(p[0]) && v <= Double.parseDouble(p[1]);
    }

    static boolean sortFilter(JSONObject c, String sort) {
        switch (sort) {
            case "featured":
                return c.optInt("featured") == 1;
            case "freecourses":
            case "topfree":
                return price(c) == 0;
            case "toppaid":
                return price(c) > 0;
            default:
                return true;
        }
    }

    static Comparator<JSONObject> sortOrder(String sort) {
        switch (sort) {
            case "toprated":
            case "topfree":
            case "toppaid":
                return byRating();
            case "mostviewed":
                return byViews();
            case "":
            case "featured":
            case "freecourses":
                return null;
            default:
                throw new StubServer.Fail("Unknown sort: " + sort);
        }
    }

    static double price(JSONObject c) {
        return c.optDouble("price", 0);
    }

    static JSONObject enrolment(StubServer s, String user, String courseId) {
        try {
            for (JSONObject e : sorted(s.list("enrolments"), o -> o.optString("user_id").equals(user))) {
                if (e.optString("course_id").equals(courseId)) return e;
            }
            return null;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean wishlisted(StubServer s, String user, String courseId) {
        try {
            return !sorted(s.list("wishlists"), w -> w.optString("user_id").equals(user)
                    && w.optString("course_id").equals(courseId)).isEmpty();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static int percentDone(StubServer s, String courseId, JSONObject e) throws JSONException {
        int total = sorted(s.list("lectures"), l -> l.optString("course_id").equals(courseId)).size();
        JSONArray done = e.optJSONArray("completed_lectures");
        return total == 0 || done == null ? 0 : Math.min(100, done.length() * 100 / total);
    }

    static List<JSONObject> reviewsOf(StubServer s, String courseId) throws JSONException {
        return sorted(s.list("reviews"), r -> r.optString("course_id").equals(courseId));
    }

    static String name(JSONObject u) {
        return (u.optString("first_name") + " " + u.optString("last_name")).trim();
    }

    // ---- replies ----

    /** One course as the lists show it, for the given user ("" when signed out). */
    static JSONObject row(StubServer s, JSONObject c, String user) throws JSONException {
        String id = c.optString("id");
        JSONObject author = s.find("users", "id", c.optString("author_id"));
        JSONObject cat = s.find("categories", "id", c.optString("category_id"));
        int enrolled = sorted(s.list("enrolments"), e -> e.optString("course_id").equals(id)).size();
        return new JSONObject().put("course_id", id).put("course_name", c.optString("title"))
                .put("course_image", c.optString("image")).put("rating", c.optString("rating"))
                .put("price", c.optString("price")).put("author", author == null ? "" : name(author))
                .put("is_subscribed", !user.isEmpty() && enrolment(s, user, id) != null ? "1" : "0")
                .put("is_wishlist", !user.isEmpty() && wishlisted(s, user, id) ? "1" : "0")
                .put("share_url", "https://demo.example/expertplus/course/" + id)
                .put("course_description", c.optString("description"))
                .put("category_name", cat == null ? "" : cat.optString("name"))
                .put("total_student_enrolled", String.valueOf(enrolled));
    }

    static JSONArray rows(StubServer s, List<JSONObject> courses, String user) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : courses) out.put(row(s, c, user));
        return out;
    }

    /** Page page_no (from 1) of PAGE_SIZE rows. */
    static JSONArray page(JSONArray all, StubServer.Req req) throws JSONException {
        int page;
        try {
            page = Integer.parseInt(req.get("page_no").isEmpty() ? "1" : req.get("page_no"));
        } catch (NumberFormatException e) {
            throw new StubServer.Fail("The page_no field must be a number.");
        }
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < all.length() && i < page * PAGE_SIZE; i++) out.put(all.get(i));
        return out;
    }
}
