package anr;

import ab.d_2;

import c3.e0_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import o2.b0_2;
import o2.f0_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import t9.h_2;
import t9.m_2;

/**
 * Sends stored ANR reports and calls a() on them once the server replies with success.
 */
public final class AnrReporter {
    public static final AtomicBoolean sending = new AtomicBoolean(false);

    public static final void sendAnrReports() {
        // Returns at once when h3.a_2.b flags this class. Any Throwable below goes to h3.a_2.a
        // instead of propagating.
        if (h3.a_2.b(AnrReporter.class)) {
            return;
        }
        try {
            if (e0_2.E()) {
                return;
            }
            File reportDir = d_2.c();
            File[] files;
            // A missing directory and a failed listing both give an empty array, so the rest runs
            // with zero reports.
            if (reportDir == null || (files = reportDir.listFiles(e3.d_2.a)) == null) {
                files = new File[0];
            }
            ArrayList reports = new ArrayList(files.length);
            for (File file : files) {
                reports.add(e3.b_2.a_2.a(file));
            }
            Collection destination = new ArrayList();
            Iterator iterator = reports.iterator();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                // Only reports whose c() is true are kept.
                if (((e3.b_2) next).c()) {
                    destination.add(next);
                }
            }
            // Ordered by ReportComparator, which compares with o1.b(o2).
            final List sorted = h_2.y(destination, ReportComparator.INSTANCE);
            JSONArray jsonReports = new JSONArray();
            // send at most five reports
            Iterator indices = a3.a_2.p(0, Math.min(sorted.size(), 5))
                    .iterator();
            while (indices.hasNext()) {
                // With eight valid reports, only the first five after sorting are put in the
                // array.
                int index = ((m_2) indices).b();
                jsonReports.put(sorted.get(index));
            }
            d_2.f("anr_reports", jsonReports, new b0_2.b_2() {
                @Override
                public final void a(f0_2 response) {
                    try {
                        // Reports are acted on only when the reply has no error and its JSON has
                        // success true. A missing success key throws JSONException, which is
                        // ignored.
                        if (response.d == null) {
                            JSONObject json = response.a;
                            if (json != null && json.getBoolean("success")) {
                                Iterator iterator2 = sorted.iterator();
                                while (iterator2.hasNext()) {
                                    ((e3.b_2) iterator2.next()).a();
                                }
                            }
                        }
                    } catch (JSONException ignore) {
                    }
                }
            });
        } catch (Throwable th) {
            h3.a_2.a(th, AnrReporter.class);
        }
    }

    /**
     * Orders e3.b_2 reports by their own b() comparison.
     */
    public static final class ReportComparator<T> implements Comparator {
        public static final ReportComparator INSTANCE = new ReportComparator<>();

        @Override
        public final int compare(Object left, Object right) {
            e3.b_2 o1 = (e3.b_2) left;
            e3.b_2 o2 = (e3.b_2) right;
            y4.b_2.g(o2, "o2");
            return o1.b(o2);
        }
    }
}
