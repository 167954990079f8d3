/*
 * Gathers ANR report files from the instrument report directory, loads them, keeps the valid ones,
 * orders them with ReportComparator and posts at most five of them as a JSON array under the
 * "anr_reports" key. The callback holds on to the sorted list and clears the reports in it only
 * after a reply that has no error and whose JSON has "success" set to true. Any failure inside
 * sendAnrReports goes to the crash shield instead of reaching the caller.
 */
package anr;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.Utility;
import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.InstrumentUtility;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends stored ANR reports and clears them once the server replies with success.
 */
public final class AnrReporter {
    public static final AtomicBoolean sending = new AtomicBoolean(false);

    public static final void sendAnrReports() {
        // Returns at once when the crash shield flags this class. Any Throwable below goes to the
        // shield instead of propagating.
        if (CrashShieldHandler.isObjectCrashing(AnrReporter.class)) {
            return;
        }
        try {
            // When data processing is restricted, nothing is read, sent or cleared.
            if (Utility.isDataProcessingRestricted()) {
                return;
            }
            File reportDir = InstrumentUtility.getInstrumentReportDir();
            File[] files;
            // Only names such as anr_log_123.json match. A missing directory or a null listing
            // becomes an empty array, so the steps below run on zero reports.
            if (reportDir == null || (files = reportDir.listFiles((dir, name) -> name.matches("^anr_log_[0-9]+.json$"))) == null) {
                files = new File[0];
            }
            ArrayList reports = new ArrayList(files.length);
            for (File file : files) {
                reports.add(InstrumentData.Builder.load(file));
            }
            Collection destination = new ArrayList();
            Iterator iterator = reports.iterator();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                // Only valid reports are kept.
                if (((InstrumentData) next).isValid()) {
                    destination.add(next);
                }
            }
            // Ordered by ReportComparator, which compares with o1.compareTo(o2).
            final List sorted = CollectionsKt.sortedWith(destination, ReportComparator.INSTANCE);
            JSONArray jsonReports = new JSONArray();
            // send at most five reports
            Iterator indices = RangesKt.until(0, Math.min(sorted.size(), 5))
                    .iterator();
            while (indices.hasNext()) {
                int index = ((IntIterator) indices).nextInt();
                jsonReports.put(sorted.get(index));
            }
            InstrumentUtility.sendReports("anr_reports", jsonReports, new GraphRequest.Callback() {
                @Override
                public final void onCompleted(GraphResponse response) {
                    try {
                        if (response.getError() == null) {
                            JSONObject json = response.getJSONObject();
                            // getBoolean throws JSONException when "success" is absent or cannot
                            // be read as a boolean. The exception is caught below, so the reports
                            // stay stored.
                            if (json != null && json.getBoolean("success")) {
                                Iterator iterator2 = sorted.iterator();
                                while (iterator2.hasNext()) {
                                    ((InstrumentData) iterator2.next()).clear();
                                }
                            }
                        }
                    } catch (JSONException ignore) {
                    }
                }
            });
        } catch (Throwable th) {
            CrashShieldHandler.handleThrowable(th, AnrReporter.class);
        }
    }

    /**
     * Orders reports by their own compareTo.
     */
    public static final class ReportComparator<T> implements Comparator {
        public static final ReportComparator INSTANCE = new ReportComparator<>();

        @Override
        public final int compare(Object left, Object right) {
            InstrumentData o1 = (InstrumentData) left;
            InstrumentData o2 = (InstrumentData) right;
            // Only o2 is checked here, and a null o2 fails with the name "o2". A null o1 would
            // fail on the compareTo call below.
            Intrinsics.checkNotNullExpressionValue(o2, "o2");
            return o1.compareTo(o2);
        }
    }
}
