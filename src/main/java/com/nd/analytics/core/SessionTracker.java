/*
 * Tracks one app session across start and stop calls, carrying it over short breaks through the
 * relay session stored by AnalyticsConfig. The first startSession either resumes a stored session
 * that ended recently enough or starts a new one and tells the listener; stopSession stores the
 * begin and end times for the next start to examine. All public methods synchronize on the
 * tracker, and the listener is held weakly, so notifications are dropped once it has been
 * collected.
 */
package com.nd.analytics.core;

import android.content.Context;

import java.lang.ref.WeakReference;

public class SessionTracker {

    /**
     * Nested starts only increment this; one stopSession sets it back to 0, so the next start is
     * treated as a new one.
     */
    private int startCount = 0;
    private long sessionStartMillis = 0;
    private WeakReference<SessionListener> listenerRef;

    public SessionTracker(final SessionListener listener) {
        listenerRef = new WeakReference<SessionListener>(listener);
    }

    private RelaySession recoverSession(final long now) {
        RelaySession session = null;
        final RelaySession lastSession = AnalyticsConfig.loadRelaySession();
        if (lastSession != null) {
            // An end time later than now, after a clock change, drops the stored session without
            // resuming or reporting it.
            if (now < lastSession.endMillis) {
                discardSession(lastSession.beginMillis, lastSession.endMillis);
            } else if (now - lastSession.endMillis < AppContext.continuousSessionMillis) {
                session = lastSession;
            } else {
                // Cleared before reporting, so a later start cannot load and report the same
                // session again.
                discardSession(lastSession.beginMillis, lastSession.endMillis);
                notifySessionEnded(lastSession);
            }
        }

        return session;
    }

    private void persistSession(final long beginMillis, final long endMillis) {
        AnalyticsConfig.saveRelaySession(beginMillis, endMillis, AppContext.uid);
    }

    private void notifySessionEnded(final RelaySession lastSession) {
        final SessionListener listener = listenerRef.get();
        if (listener != null) {
            listener.postEndedSession(lastSession);
        }
    }

    private void notifyListenerNewSession() {
        final SessionListener listener = listenerRef.get();
        if (listener != null) {
            listener.startupAsync();
        }
    }

    private void discardSession(final long beginMillis, final long endMillis) {
        AnalyticsConfig.clearRelaySession(beginMillis, endMillis);
    }

    synchronized public long getSessionStartMillis() {
        return sessionStartMillis;
    }

    synchronized public void startSession(final Context context) {
        ++startCount;
        if (startCount <= 1) {
            final long now = System.currentTimeMillis();
            final RelaySession oldSession = recoverSession(now);
            if (oldSession == null) {
                Logger.log("9Analytics", "Start new session.");
                sessionStartMillis = now;
                notifyListenerNewSession();
            } else {
                Logger.log("9Analytics", "Resume last session.");
                sessionStartMillis = oldSession.beginMillis;
            }
        }
    }

    synchronized public void stopSession(final Context context) {
        if (startCount > 0) {
            Logger.log("9Analytics", "Stop session.");
            startCount = 0;
            // The stored end time is now; the next start measures the gap from it.
            persistSession(sessionStartMillis, System.currentTimeMillis());
            sessionStartMillis = 0;
        }
    }
}
