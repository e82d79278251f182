// Replacement for the unpublished com.avoole utility, written from its callers: error reports
// handed on to Sentry (a no-op until Sentry is initialised).
package com.avoole.util;

import io.sentry.Sentry;
import io.sentry.SentryLevel;

public class Report {

    public static void error(String json) {
        Sentry.captureMessage(json, SentryLevel.ERROR);
    }

    /** A back-end answer that was not a success: its message and its body. */
    public static void httpError(String body, String msg) {
        Sentry.captureMessage(msg + "\n" + body, SentryLevel.ERROR);
    }
}
