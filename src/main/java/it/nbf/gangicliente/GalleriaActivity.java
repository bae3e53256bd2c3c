/*
 * Shows a store's gallery: the RAGSOC extra becomes the title, and each non-blank URL in the
 * GALLERIA extra gets its own full-width ImageView. The URLs are split on "|". loadImage fetches
 * each image on its own background thread. The views therefore start empty and fill in as
 * downloads finish, in any order.
 */
package it.nbf.gangicliente;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.nbf.hostconfig.MainActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Galleria di un punto vendita: RAGSOC come titolo e le immagini di GALLERIA (URL separati da "|")
 */
public class GalleriaActivity extends MainActivity {

	LinearLayout imagesLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galleria_layout);
		// prefs is the field inherited from MainActivity, filled here before the colour lookups
		// below need it.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		TextView titleText = (TextView) findViewById(R.id.galleria_txtTitle);
		imagesLayout = (LinearLayout) findViewById(R.id.galleria_layoutImmagini);
		applyLayoutColors((LinearLayout) findViewById(R.id.galleria_Header), titleText, prefs.getString("pref_c01", getString(R.string.lbl_c01)), prefs.getString("pref_fc01", getString(R.string.lbl_fc01)));
		applyLayoutBackground(imagesLayout, prefs.getString("pref_c02", getString(R.string.lbl_c02)));
		titleText.setText(getIntent().getStringExtra("RAGSOC"));

		String galleria = getIntent().getStringExtra("GALLERIA");
		// A missing GALLERIA extra is treated as empty, and splitting "" gives a single empty
		// entry that the blank check skips. Example: "a.jpg| |b.jpg" yields two images, with URLs
		// trimmed before use.
		for (String imageUrl : (galleria == null ? "" : galleria).split("\\|")) {
			if (!imageUrl.trim().equals("")) {
				ImageView image = new ImageView(this);
				image.setAdjustViewBounds(true);
				image.setPadding(0, 0, 0, dpToPx(8));
				imagesLayout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				loadImage(image, imageUrl.trim());
			}
		}
	}

	/**
	 * Scarica l'immagine fuori dal thread della UI e la mostra; se non arriva il posto resta vuoto
	 */
	private void loadImage(final ImageView image, final String imageUrl) {
		new Thread(() -> {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
				InputStream is = conn.getInputStream();
				// decodeStream returns null for data it cannot decode, so only a real bitmap is
				// posted. The view is updated through runOnUiThread because Android views may only
				// be touched on the UI thread.
				final Bitmap bitmap = BitmapFactory.decodeStream(is);
				is.close();
				conn.disconnect();
				if (bitmap != null)
					runOnUiThread(() -> image.setImageBitmap(bitmap));
			} catch (Exception e) { }
		}).start();
	}
}
