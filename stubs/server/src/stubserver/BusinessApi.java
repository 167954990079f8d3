package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stub server's business and membership endpoints: the drawer's user flags, the business
 * packages, the users of a business (users linked in "business_users"), the courses it assigns to
 * them ("business_courses", each also an enrolment), and the membership plans and memberships.
 * Failures the screens report themselves come back as {"status":"false", message}.
 */
final class BusinessApi {
    static final int PAGE_SIZE = 10;

    static void register(StubServer s) {
        s.on("userParams", req -> {
            JSONObject user = s.find("users", "id", req.need("user_id"));
            if (user == null) return refuse("message", "No such user");
            return new JSONObject().put("status", "true").put("membership", user.optString("membership", "0"))
                    .put("business_plan", user.optString("business_plan", "0"));
        });
        s.on("businessPackages", req -> StubServer.ok(s.list("business_packages")));

        s.on("businessUsers", req -> {
            String business = req.need("business_id");
            JSONArray rows = new JSONArray();
            JSONArray links = s.list("business_users");
            for (int i = 0; i < links.length(); i++) {
                JSONObject link = links.getJSONObject(i);
                if (!link.optString("business_id").equals(business)) continue;
                JSONObject user = s.find("users", "id", link.optString("user_id"));
                rows.put(new JSONObject().put("user_id", user.optString("id")).put("user_name", fullName(user))
                        .put("user_image", user.optString("user_image")).put("email", user.optString("email"))
                        .put("status", link.optString("status")));
            }
            return StubServer.ok(page(rows, req));
        });
        s.on("addUser", req -> {
            String business = req.need("business_id");
            if (!isBusiness(s, business)) return refuse("status_msg", "No business plan");
            String name = req.get("name").trim();
            String email = req.get("email").trim();
            if (name.isEmpty() || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return refuse("status_msg", "Please enter a name and a valid e-mail address");
            }
            if (s.find("users", "email", email) != null) return refuse("status_msg", "This e-mail address is already in use");
            int id = s.nextId("users");
            s.list("users").put(new JSONObject().put("id", id).put("first_name", name).put("last_name", "")
                    .put("username", name).put("email", email).put("password", "").put("user_image", "")
                    .put("membership", "0").put("business_plan", "0"));
            s.list("business_users").put(new JSONObject().put("business_id", Integer.parseInt(business))
                    .put("user_id", id).put("status", req.get("status").equals("0") ? "0" : "1"));
            return new JSONObject().put("status", "true").put("user_id", String.valueOf(id)).put("status_msg", "User added");
        });
        s.on("editUser", req -> {
            JSONObject link = link(s, req.need("business_id"), req.need("user_id"));
            if (link == null) return refuse("status_msg", "No such user in this business");
            link.put("status", req.need("status").equals("0") ? "0" : "1");
            return new JSONObject().put("status", "true").put("status_msg", "User edited");
        });
        s.on("deleteUser", req -> {
            String business = req.need("business_id");
            String user = req.need("user_id");
            JSONObject link = link(s, business, user);
            if (link == null) return refuse("message", "No such user in this business");
            remove(s.list("business_users"), link);
            JSONArray assigned = s.list("business_courses");
            for (int i = assigned.length() - 1; i >= 0; i--) {
                JSONObject a = assigned.getJSONObject(i);
                if (a.optString("business_id").equals(business) && a.optString("user_id").equals(user)) assigned.remove(i);
            }
            return new JSONObject().put("status", "true").put("message", "User deleted");
        });
        s.on("profileinfo", req -> {
            JSONObject user = s.find("users", "id", req.need("user_id"));
            if (user == null) return refuse("message", "No such user");
            JSONObject link = s.find("business_users", "user_id", user.optString("id"));
            return StubServer.ok(new JSONObject().put("id", user.optString("id"))
                    .put("first_name", user.optString("first_name")).put("last_name", user.optString("last_name"))
                    .put("username", user.optString("username")).put("email", user.optString("email"))
                    .put("user_image", user.optString("user_image"))
                    .put("active_status", link == null ? "1" : link.optString("status")));
        });
        s.on("courseList", req -> {
            if (!isBusiness(s, req.need("business_id"))) return refuse("message", "No business plan");
            JSONArray rows = new JSONArray();
            JSONArray courses = s.list("courses");
            for (int i = 0; i < courses.length(); i++) {
                JSONObject c = courses.getJSONObject(i);
                rows.put(new JSONObject().put("course_id", c.optString("id")).put("course_title", c.optString("title"))
                        .put("course_image", c.optString("image")));
            }
            return StubServer.ok(new JSONObject().put("result", rows));
        });
        s.on("userList", req -> {
            String business = req.need("business_id");
            String user = req.need("user_id");
            JSONArray rows = new JSONArray();
            JSONArray assigned = s.list("business_courses");
            for (int i = 0; i < assigned.length(); i++) {
                JSONObject a = assigned.getJSONObject(i);
                if (!a.optString("business_id").equals(business) || !a.optString("user_id").equals(user)) continue;
                JSONObject c = s.find("courses", "id", a.optString("course_id"));
                rows.put(new JSONObject().put("course_id", c.optString("id")).put("course_title", c.optString("title"))
                        .put("course_image", c.optString("image")).put("course_sub_title", c.optString("subtitle"))
                        .put("course_percentage", String.valueOf(progress(s, user, c.optString("id"))))
                        .put("assigned_date", a.optString("assigned_date")));
            }
            return StubServer.ok(page(rows, req));
        });
        s.on("assignCourse", req -> {
            String business = req.need("business_id");
            String user = req.need("user_id");
            String course = req.need("course_id");
            JSONObject link = link(s, business, user);
            if (link == null || !link.optString("status").equals("1")) return refuse("message", "The user is not active in this business");
            if (s.find("courses", "id", course) == null) return refuse("message", "No such course");
            JSONArray assigned = s.list("business_courses");
            for (int i = 0; i < assigned.length(); i++) {
                JSONObject a = assigned.getJSONObject(i);
                if (a.optString("business_id").equals(business) && a.optString("user_id").equals(user)
                        && a.optString("course_id").equals(course)) return refuse("message", "Already assigned");
            }
            assigned.put(new JSONObject().put("business_id", Integer.parseInt(business)).put("user_id", Integer.parseInt(user))
                    .put("course_id", Integer.parseInt(course)).put("assigned_date", java.time.LocalDate.now().toString()));
            if (enrolment(s, user, course) == null) {
                s.list("enrolments").put(new JSONObject().put("course_id", Integer.parseInt(course))
                        .put("user_id", Integer.parseInt(user)).put("completed_lectures", new JSONArray()));
            }
            return new JSONObject().put("status", "true").put("message", "Course assigned");
        });

        s.on("membership", req -> {
            JSONObject current = activeMembership(s, req.get("user_id"));
            JSONArray rows = new JSONArray();
            JSONArray plans = s.list("membership_plans");
            for (int i = 0; i < plans.length(); i++) {
                JSONObject p = plans.getJSONObject(i);
                boolean mine = current != null && current.optString("plan_id").equals(p.optString("id"));
                rows.put(new JSONObject().put("membership_type", p.optString("type")).put("membership_id", p.optString("id"))
                        .put("membership info", new JSONObject().put("membership_name", p.optString("name"))
                                .put("membership_description", p.optString("description"))
                                .put("membership_sub_id", p.optString("sub_id"))
                                .put("membership_price", p.optString("price"))
                                .put("membership_status", mine ? "1" : "0")));
            }
            return StubServer.ok(rows);
        });
        s.on("membershipDetails", req -> {
            JSONObject m = activeMembership(s, req.need("user_id"));
            if (m == null) return refuse("message", "No active membership");
            JSONObject plan = s.find("membership_plans", "id", m.optString("plan_id"));
            return StubServer.ok(new JSONObject().put("membership_id", m.optString("id"))
                    .put("membership_name", plan.optString("name")).put("membership_status", "Active")
                    .put("membership_price", plan.optString("price")).put("purchase_date", m.optString("purchase_date"))
                    .put("renew_date", m.optString("renew_date")));
        });
        s.on("cancelMembership", req -> {
            String user = req.need("user_id");
            JSONObject m = activeMembership(s, user);
            if (m == null || !m.optString("id").equals(req.get("membership_id"))) return refuse("message", "No such membership");
            m.put("status", "cancelled");
            s.find("users", "id", user).put("membership", "0");
            return StubServer.ok(new JSONObject().put("membership_status", "Cancelled")).put("message", "Membership cancelled");
        });
    }

    static JSONObject refuse(String key, String message) throws Exception {
        return new JSONObject().put("status", "false").put(key, message);
    }

    static boolean isBusiness(StubServer s, String id) throws Exception {
        JSONObject user = s.find("users", "id", id);
        return user != null && !user.optString("business_plan", "0").equals("0");
    }

    static JSONObject link(StubServer s, String business, String user) throws Exception {
        JSONArray links = s.list("business_users");
        for (int i = 0; i < links.length(); i++) {
            JSONObject l = links.getJSONObject(i);
            if (l.optString("business_id").equals(business) && l.optString("user_id").equals(user)) return l;
        }
        return null;
    }

    static JSONObject enrolment(StubServer s, String user, String course) throws Exception {
        JSONArray all = s.list("enrolments");
        for (int i = 0; i < all.length(); i++) {
            JSONObject e = all.getJSONObject(i);
            if (e.optString("user_id").equals(user) && e.optString("course_id").equals(course)) return e;
        }
        return null;
    }

    /** The share of the course's lectures the user has completed, in whole percent. */
    static int progress(StubServer s, String user, String course) throws Exception {
        JSONObject e = enrolment(s, user, course);
        int lectures = 0;
        JSONArray all = s.list("lectures");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("course_id").equals(course)) lectures++;
        }
        JSONArray done = e == null ? null : e.optJSONArray("completed_lectures");
        return done == null || lectures == 0 ? 0 : done.length() * 100 / lectures;
    }

    static JSONObject activeMembership(StubServer s, String user) throws Exception {
        JSONArray all = s.list("memberships");
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            if (m.optString("user_id").equals(user) && m.optString("status").equals("active")) return m;
        }
        return null;
    }

    static String fullName(JSONObject user) {
        return (user.optString("first_name") + " " + user.optString("last_name")).trim();
    }

    /** Rows page_no * PAGE_SIZE onwards, at most PAGE_SIZE of them; page_no counts from 0. */
    static JSONArray page(JSONArray rows, StubServer.Req req) throws Exception {
        int from = Integer.parseInt(req.get("page_no").isEmpty() ? "0" : req.get("page_no")) * PAGE_SIZE;
        JSONArray out = new JSONArray();
        for (int i = from; i < rows.length() && i < from + PAGE_SIZE; i++) out.put(rows.get(i));
        return out;
    }

    static void remove(JSONArray array, Object item) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            if (array.get(i) == item) {
                array.remove(i);
                return;
            }
        }
    }
}
