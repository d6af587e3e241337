package com.taldatec.beenews.base;

import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Broadcasts an int code to every registered Handler; safe to call from any thread.
 */
public class EventManager {
	private static final EventManager instance = new EventManager();
	private final CopyOnWriteArrayList<Handler> handlers = new CopyOnWriteArrayList<Handler>();

	public static EventManager getInstance() {
		return instance;
	}

	public void registerHandler(Handler handler) {
		// addIfAbsent keeps one registration per handler, so each handler gets each code once.
		handlers.addIfAbsent(handler);
	}

	public void unregisterHandler(Handler handler) {
		handlers.remove(handler);
	}

	public void sendMessage(int what) {
		// Iterates over a snapshot, so handlers may register or unregister during a broadcast.
		for (Handler handler : handlers) {
			handler.sendEmptyMessage(what);
		}
	}
}
