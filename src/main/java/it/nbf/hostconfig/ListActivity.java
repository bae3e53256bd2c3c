package it.nbf.hostconfig;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import org.w3c.dom.Document;

/**
 * Base of the list screens, with the same hook as MainActivity for the host's replies
 */
public class ListActivity extends android.app.ListActivity {

	public AsyncTask task;

	public SharedPreferences prefs;

	/**
	 * Hook for handling a loaded document; does nothing here
	 */
	public void handleDocument(Boolean success, Document doc, String operation, String errorMessage) {

	}
}
