// Stand-in for the Facebook SDK (not served): hands the activity results the screen forwards to the
// handler registered for their request code (LoginManager registers the sign-in one).
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManager {

	public static final class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	public interface ResultHandler {
		void onActivityResult(int resultCode, Intent data);
	}

	private final Map<Integer, ResultHandler> handlers = new HashMap<>();

	public void registerHandler(int requestCode, ResultHandler handler) {
		handlers.put(requestCode, handler);
	}

	/** Returns false when no handler is registered for requestCode. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		ResultHandler handler = handlers.get(requestCode);
		if (handler == null) {
			return false;
		}
		handler.onActivityResult(resultCode, data);
		return true;
	}
}
