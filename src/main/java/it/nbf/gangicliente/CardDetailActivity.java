/*
 * Shows one loyalty card: a front image, a back image with a generated barcode or QR code drawn on
 * it, and up to three balance rows. onCreate binds the views and applies colours and icons from
 * the default shared preferences. It picks a pipe-separated row spec from the PARAM04 extra, the
 * stored PARAM04 value or a default chosen by service type, and renders the rows through
 * loadBalanceRows and showBalanceRow. When connected it stores the current card data offline and
 * starts PUSHREG and PDVLIST host requests; otherwise it reads the stored offline data. Host
 * replies reach handleDocument, where a successful CARDSALDO re-renders the rows from the shared
 * rowSpecs. drawRetro rebuilds the back from retroSource and selectedIndex on each call, and
 * flipCard animates between the two faces.
 */
package it.nbf.gangicliente;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import it.nbf.common.Defaults;
import it.nbf.hostconfig.HostDataParser;
import it.nbf.hostconfig.HostRequestTask;
import it.nbf.hostconfig.MainActivity;
import it.nbf.hostconfig.OfflineData;
import it.nbf.hostconfig.PdvItem;
import it.nbf.hostconfig.PdvListLoader;
import it.nbf.hostconfig.RequestParam;
import it.nbf.slidemenu.SlideMenu;

import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;

public class CardDetailActivity extends MainActivity {
	
	/**
	 * Chooses which view flipCard animates, and is handed to FlipAnimationListener together with
	 * the views it swaps.
	 */
	boolean frontShown = true;
	private LinearLayout headerLayout;
	private LinearLayout bodyLayout;
	private Button menuButton;
	private Button refreshButton;
	private Bitmap menuIconBitmap;
	private Bitmap frontBitmap;
	/**
	 * Back image as currently shown before rotation; drawRetro resets it to retroSource and then
	 * replaces it with the composed bitmap that carries the code.
	 */
	Bitmap retroBitmap;
	/**
	 * Untouched back image. drawRetro always starts again from this bitmap, so choosing another
	 * code does not paint it over the previous one.
	 */
	Bitmap retroSource;
	private ImageView frontImage;
	ImageView retroImage;
	private RelativeLayout retroLayout;
	private ImageView codeButton;
	private ImageView saldoImage1;
	private ImageView saldoImage2;
	private ImageView saldoImage3;
	private TextView balanceLabel1;
	private TextView balanceLabel2;
	private TextView balanceLabel3;
	private TextView balanceText1;
	private TextView balanceText2;
	private TextView balanceText3;
	private TextView balanceDescr1;
	private TextView balanceDescr2;
	private TextView balanceDescr3;
	private TextView titleText;
	/**
	 * PARAM04 split on "|": [0] "S" enables the refresh button, [1] is the row count, and entries
	 * from [2] on are row specs "value*label*date*format".
	 */
	private String[] rowSpecs;
	String cardId;
	private String serviceType;
	private String codeType;
	private String codeValue;
	private String frontUrl;
	private String retroUrl;
	private String lastDateR;
	private String lastDateP;
	private String balanceCredit;
	private String balancePoints;
	private String virtualFlag;
	private String rowValue;
	private String rowDate;
	private String rowLabel;
	private String valueFormat;
	/**
	 * True when all row values together are at most 16 characters long; showBalanceRow then draws
	 * each value as a digit bitmap instead of text.
	 */
	private boolean compactRows = false;
	private Float creditValue;
	private Integer pointsCount;
	private HostDataParser cardSaldoResponse;
	private BitmapDrawable logoDrawable;
	SlideMenu slideMenu;
	ProgressDialog progressDialog;
	/**
	 * Set from the screen height in onCreate and used for the first Code 128 encoding in
	 * drawRetro, which then overwrites both sizes for the chosen code type.
	 */
	Integer barcodeWidth;
	Integer barcodeHeight;
	/**
	 * Index into the parallel star-separated code type and code value lists that drawRetro reads
	 * from preferences.
	 */
	Integer selectedIndex;
	private List<PdvItem> pdvs = new LinkedList<PdvItem>();
	private PdvListLoader pdvListResponse;
	private PdvItem pdvItem;
	DisplayMetrics metrics;
    SharedPreferences prefs;
	
	/**
	 * The pivot is the centre of the front image, so both faces turn about the same point because
	 * the back is assumed to have the same size.
	 */
	void flipCard(float angle1,float angle2) {
        float cx = frontImage.getWidth() / 2.0f;
        float cy = frontImage.getHeight() / 2.0f;
        Flip3dAnimation flipAnimation = new Flip3dAnimation(angle1, angle2, cx, cy);
        flipAnimation.setDuration(500);
        // Fill-after keeps the end transform once the 500 ms run ends, so the face stays turned
        // instead of snapping back.
        flipAnimation.setFillAfter(true);
        flipAnimation.setInterpolator(new AccelerateInterpolator());
        flipAnimation.setAnimationListener(new FlipAnimationListener(frontShown, frontImage, retroImage, codeButton, retroLayout));
        // The animation runs on whichever face is visible now: the front image, or the layout that
        // holds the back image and the code button.
        if (frontShown)
        {frontImage.startAnimation(flipAnimation);} 
        else{retroLayout.startAnimation(flipAnimation);}
    }
	
	/**
	 * Fills one balance row and makes its label and description visible. When asNumber is true the
	 * value is drawn as an image by buildDigitBitmap; otherwise it is shown as text.
	 */
	public void showBalanceRow(TextView rowLabel, ImageView rowImage, TextView rowText, TextView rowDescr, String label, String value, String descr, String type, Boolean asNumber) {
		rowLabel.setVisibility(View.VISIBLE);
		rowLabel.setText(label);
		
		if (asNumber) {
			rowImage.setVisibility(View.VISIBLE);
			// Only one of the image and the text view is visible at a time, so switching the mode
			// never leaves a stale value showing.
			rowText.setVisibility(View.GONE);
			rowImage.setImageBitmap(buildDigitBitmap(value, connected, type));
		}
		else {
			rowImage.setVisibility(View.GONE);
			rowText.setVisibility(View.VISIBLE);
			if (type.equals("CUR") && !value.startsWith(this.getString(R.string.lbl_euro))) {
				// A plain number is formatted here. A value that loadBalanceRows already
				// formatted with the currency prefix is shown as it is.
				Double priceValue = Double.parseDouble(value);
				// Example: value "12.5" with type CUR becomes the lbl_euro string, a space and
				// "12.50". A value that is not a number throws NumberFormatException here, and the
				// caller in loadBalanceRows swallows it.
				rowText.setText(this.getString(R.string.lbl_euro) + " " + new DecimalFormat("0.00").format(priceValue).toString());
				
			}
			else {
				rowText.setText(value);
			}
		}
		
		rowDescr.setVisibility(View.VISIBLE);
		rowDescr.setText(descr);
	}
	
	
	
	@Override 
	public void handleDocument(Boolean connOk, Document respDoc, String functionName, String errorMessage) {
		try {
			if (connOk) {
				if (functionName.equals("PUSHREG")) {
					HostDataParser pushRegParser = new HostDataParser(respDoc, this);
					if (!pushRegParser.getAppError().equals("")) {
						AlertDialog dialog = new AlertDialog.Builder(this).create();
						dialog.setMessage(pushRegParser.getAppError());
						dialog.setButton(getString(R.string.btn_ok), new PushRegAppListener(this));
						dialog.show();
					}
					else {
						if (!pushRegParser.getHostError().equals("")) {
							AlertDialog dialog = new AlertDialog.Builder(this).create();
							dialog.setMessage(pushRegParser.getHostError());
							dialog.setButton(getString(R.string.btn_ok), new PushRegHostListener(this));
							dialog.show();
						}
					}
				}
				else if (functionName.equals("PDVLIST")) {
					// PdvListLoader receives the pdvs list, and the size check below reads the
					// list back through getPdvList.
					pdvListResponse = new PdvListLoader(respDoc, this, pdvs);
					
					if (!pdvListResponse.getDescr().equals("")) {
						AlertDialog dialog = new AlertDialog.Builder(this).create();
						dialog.setMessage(pdvListResponse.getDescr());
						dialog.setButton(getString(R.string.btn_ok), new PdvListAppListener(this));
						dialog.show();
					}
					else {
						if (!pdvListResponse.getError().equals("")) {
							AlertDialog dialog = new AlertDialog.Builder(this).create();
							dialog.setMessage(pdvListResponse.getError());
							dialog.setButton(getString(R.string.btn_ok), new PdvListHostListener(this));
							dialog.show();
						}
						else {
							// Only a reply with exactly one point of sale is stored. Zero or
							// several entries leave the stored point-of-sale preferences as they
							// were.
							if (pdvListResponse.getPdvList().size() == 1) {
								pdvItem = pdvListResponse.getPdvList().get(0);
								
								SharedPreferences.Editor editor = prefs.edit();
								editor.putString("pref_pdv_idpdv", pdvItem.getIdPdv());
								editor.putString("pref_pdv_ragsoc", pdvItem.getRagSoc());
								// A non-empty address gets a trailing comma, so "Via Roma 1" is
								// stored as "Via Roma 1,". An empty address stays empty, so no
								// lone comma is shown.
								editor.putString("pref_pdv_indirizzo", pdvItem.getIndirizzo().equals("")?pdvItem.getIndirizzo():pdvItem.getIndirizzo()+",");
								editor.putString("pref_pdv_indirizzopercorso", pdvItem.getIndirizzoPercorso());
								editor.putString("pref_pdv_cap", pdvItem.getCap());
								editor.putString("pref_pdv_citta", pdvItem.getCitta());
								editor.putString("pref_pdv_prov", pdvItem.getProv());
								editor.putString("pref_pdv_nazione", pdvItem.getNazione());
								editor.putString("pref_pdv_tel", pdvItem.getTel());
								editor.putString("pref_pdv_fax", pdvItem.getFax());
								editor.putString("pref_pdv_email", pdvItem.getEmail());
								editor.putString("pref_pdv_piva", pdvItem.getPiva());
								editor.putString("pref_pdv_descragg", pdvItem.getDescrAgg());
								editor.putString("pref_pdv_lat", pdvItem.getLat());
								editor.putString("pref_pdv_lon", pdvItem.getLon());
								editor.putString("pref_pdv_url", pdvItem.getUrl());
								editor.putString("pref_pdv_pref", pdvItem.getPref());
								editor.putString("pref_pdv_galleria", pdvItem.getGalleria());
								editor.putString("pref_pdv_pc01", pdvItem.getPc01());
								// commit writes synchronously, so the values are in place before
								// any later read of these keys.
								editor.commit();
							}
						}
					}
				}
				else if (functionName.equals("CARDSALDO")) {
					// Kept in a field rather than a local, unlike the PUSHREG parser.
					cardSaldoResponse = new HostDataParser(respDoc, this);
					
					if (!cardSaldoResponse.getAppError().equals("")) {
						AlertDialog dialog = new AlertDialog.Builder(this).create();
						dialog.setMessage(cardSaldoResponse.getAppError());
						dialog.setButton(getString(R.string.btn_ok), new BalanceAppListener(this));
						dialog.show();
					}
					else {
						if (!cardSaldoResponse.getHostError().equals("")) {
							AlertDialog dialog = new AlertDialog.Builder(this).create();
							dialog.setMessage(cardSaldoResponse.getHostError());
							dialog.setButton(getString(R.string.btn_ok), new BalanceHostListener(this));
							dialog.show();
						}
						else {
							// Re-renders the rows from the current preference values with the same
							// rowSpecs that onCreate chose.
							loadBalanceRows(rowSpecs, false);
						}
					}
				}
			}
		}
	    catch (Exception e) {
        	// Any exception in the dispatch, such as a null functionName or a null error string
        	// from a parser, ends in this generic error dialog.
        	AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setMessage(getString(R.string.lbl_erroreope));
			dialog.setButton(getString(R.string.btn_ok), new ErrorDialogListener(this));
			dialog.show();
        }
	}
	
	
	
	/**
	 * Works in two passes over the row specs from index 2. The first pass measures the total value
	 * length to choose compact or text display, and the second pass fills the placeholders and
	 * renders each row. A spec with fewer than four star-separated fields throws
	 * ArrayIndexOutOfBoundsException out of this method.
	 */
	public void loadBalanceRows(String [] rowConfigs, Boolean refreshBalance) {
		int i = 0;
		int rowCh = 0;
		String [] rowSpec;
		
		for (i = 2; i < rowConfigs.length; i++) {
			// The -1 limit keeps trailing empty fields, so "x*y**" still yields four entries and
			// rowSpec[3] exists as an empty string.
			rowSpec = rowConfigs[i].split("\\*", -1);
			if (!rowSpec[0].equals("")) {
				if (rowSpec[0].equals("[SALDOR]")) {
					rowValue = prefs.getString("pref_clientesaldor", "0");
				}
				else if (rowSpec[0].equals("[SALDOP]")) {
					rowValue = prefs.getString("pref_clientesaldop", "0");
				}
				else {
					rowValue = rowSpec[0];
				}
			}
			// Lengths come from the raw preference strings, and CUR adds 2 for the currency prefix
			// and its space. Example with the default T spec: points "1500" NUM counts 4 and
			// credit "2350" CUR counts 6, a total of 10, so compactRows is true.
			rowCh = rowCh + (rowSpec[3].equals("CUR")?rowValue.length()+2:rowValue.length());
		}
		
		compactRows = rowCh <= 16;

		for (i = 2; i < rowConfigs.length; i++) {
			rowSpec = rowConfigs[i].split("\\*", -1);
			
			rowLabel = rowSpec[1];
			
			// In the date field, [DATALASTR] or [DATALASTP] is replaced by the stored date. When
			// that stored date is empty the whole date text becomes empty, so a bare "Al " is
			// never shown.
			if (rowSpec[2].equals("")) {
				rowDate = rowSpec[2];
			}
			else {
				if (rowSpec[2].contains("[DATALASTR]")) {
					rowDate = prefs.getString("pref_clientedatalastr", "").equals("")?"":rowSpec[2].replace("[DATALASTR]", prefs.getString("pref_clientedatalastr", ""));
				}
				else {
					if (rowSpec[2].contains("[DATALASTP]")) {
						rowDate = prefs.getString("pref_clientedatalastp", "").equals("")?"":rowSpec[2].replace("[DATALASTP]", prefs.getString("pref_clientedatalastp", ""));
					}
					else {
						rowDate = rowSpec[2];
					}
				}
			}

			
			// rowSpec[3] was already read in the first pass, so this catch only protects against
			// specs that change between the passes.
			try {
				if (rowSpec[3].equals("")) {
					valueFormat = "";
				}
				else {
					valueFormat = rowSpec[3];
				}
			}
			catch (Exception ef) {
				valueFormat = "";
			}
			
			if (rowSpec[0].equals("")) {
				rowValue = rowSpec[0];
			}
			else { 
				// Balances are stored in hundredths. Example: "2350" with DEC gives "23.50", with
				// CUR gives the lbl_euro string and " 23.50", and with NUM stays "2350". Only the
				// placeholder is replaced, so any text around it in the value field is kept.
				if (rowSpec[0].contains("[SALDOR]")) {
					try {
						Double amount = Double.parseDouble(prefs.getString("pref_clientesaldor", "0"));
						String val = prefs.getString("pref_clientesaldor", "0");
						if (valueFormat.equals("DEC")) {
							amount = amount/100;
							val = new DecimalFormat("0.00").format(amount).toString();
						}
						else {
							if (valueFormat.equals("CUR")) {
								amount = amount/100;
								val = this.getString(R.string.lbl_euro) + " " + new DecimalFormat("0.00").format(amount).toString();							
							}
						}
					    rowValue = rowSpec[0].replace("[SALDOR]", val);
					}
					catch (Exception e) {
						// A stored balance that is not a number is substituted unformatted instead
						// of failing the row.
						rowValue = rowSpec[0].replace("[SALDOR]", prefs.getString("pref_clientesaldor", "0"));
					}
				}
				else {
					if (rowSpec[0].contains("[SALDOP]")) {
						try {
							Double amount = Double.parseDouble(prefs.getString("pref_clientesaldop", "0"));
							String val = prefs.getString("pref_clientesaldop", "0");
							if (valueFormat.equals("DEC")) {
								amount = amount/100;
								val = new DecimalFormat("0.00").format(amount).toString();
							}
							else {
								if (valueFormat.equals("CUR")) {
									amount = amount/100;
									val = this.getString(R.string.lbl_euro) + " " + new DecimalFormat("0.00").format(amount).toString();								
								}
							}
						    rowValue = rowSpec[0].replace("[SALDOP]", val);
						}
						catch (Exception e) {
							rowValue = rowSpec[0].replace("[SALDOP]", prefs.getString("pref_clientesaldop", "0"));
						}
					}
					else {
						rowValue = rowSpec[0];
					}
				}
			}
		
			
			// Spec index 2, 3 and 4 map to rows 1, 2 and 3, and any further specs are ignored. A
			// failure in one row is swallowed so that the later rows are still drawn.
			try {
				if (i == 2) {
					showBalanceRow(balanceLabel1, saldoImage1, balanceText1, balanceDescr1, rowLabel, rowValue, rowDate, valueFormat, compactRows);
				}
				else {
					if (i == 3) {
						showBalanceRow(balanceLabel2, saldoImage2, balanceText2, balanceDescr2, rowLabel, rowValue, rowDate, valueFormat, compactRows);
					}
					else {
						if (i == 4) {
							showBalanceRow(balanceLabel3, saldoImage3, balanceText3, balanceDescr3, rowLabel, rowValue, rowDate, valueFormat, compactRows);
						}
					}
				}
			}
			catch (Exception ei) {}
		}
	}
	
	@Override
	public void onBackPressed() {
		// The back key goes to exitOnDoubleBack in MainActivity instead of the default finish.
		exitOnDoubleBack();
	}
	
	/**
	 * Initial method called on activity creation	
	 */
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The layout must be set before the findViewById calls below, or they would find nothing.
        setContentView(R.layout.carddetail_layout);
        
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
        // Example: a 1920 px tall screen gives 614 x 230. drawRetro uses these sizes only for its
        // first Code 128 encoding.
        barcodeWidth = (int)(metrics.heightPixels*0.32);
        barcodeHeight = (int)(metrics.heightPixels*0.12);
        
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A single editor collects the title, the PARAM04 value and the defaults, and the final
        // commit at the end of onCreate writes them.
        SharedPreferences.Editor editor = prefs.edit();
        menuButton = (Button)findViewById(R.id.carddetail_menuButton);
        refreshButton = (Button)findViewById(R.id.carddetail_btnRefresh);
        codeButton = (ImageView)findViewById(R.id.btnCodeFormat);
        
        saldoImage1 = (ImageView)findViewById(R.id.carddetail_imgSaldo1);
        saldoImage2 = (ImageView)findViewById(R.id.carddetail_imgSaldo2);
        saldoImage3 = (ImageView)findViewById(R.id.carddetail_imgSaldo3);
        frontImage = (ImageView)findViewById(R.id.imgCardFronte);
        retroImage = (ImageView)findViewById(R.id.imgCardRetro);
        retroLayout = (RelativeLayout)findViewById(R.id.cardretro_layout);
        
        balanceLabel1 = (TextView)findViewById(R.id.carddetail_lblSaldo1);
        balanceLabel2 = (TextView)findViewById(R.id.carddetail_lblSaldo2);
        balanceLabel3 = (TextView)findViewById(R.id.carddetail_lblSaldo3);
        
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        titleText = (TextView)findViewById(R.id.carddetail_txtTitle);
        balanceText1 = (TextView)findViewById(R.id.carddetail_txtSaldo1);
        balanceText2 = (TextView)findViewById(R.id.carddetail_txtSaldo2);
        balanceText3 = (TextView)findViewById(R.id.carddetail_txtSaldo3);
        balanceDescr1 = (TextView)findViewById(R.id.carddetail_lblDescrSaldo1);
        balanceDescr2 = (TextView)findViewById(R.id.carddetail_lblDescrSaldo2);
        balanceDescr3 = (TextView)findViewById(R.id.carddetail_lblDescrSaldo3);
        headerLayout = (LinearLayout)findViewById(R.id.carddetail_Header);
        bodyLayout = (LinearLayout)findViewById(R.id.carddetail_Layout);
        
        // A push registration error message saved in preferences is shown as soon as the screen
        // opens.
        if (!prefs.getString("pref_pushregerrdescr", "").equals("") && prefs.getString("pref_pushregerrdescr", "") != null) {
        	AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setMessage(prefs.getString("pref_pushregerrdescr", ""));
			dialog.setButton(getString(R.string.btn_ok), new PendingErrorListener(this));
			dialog.show();
        }
        
        try {
        	// A missing TITOLO extra returns null and throws here, so the catch shows the stored
        	// title without the card id. An empty extra shows the stored title followed by the
        	// card id, and a non-empty one is shown and saved.
        	if (!this.getIntent().getStringExtra("TITOLO").equals("")) {
        		titleText.setText(this.getIntent().getStringExtra("TITOLO"));
        		editor.putString("pref_cardtitle", this.getIntent().getStringExtra("TITOLO"));
        	}
        	else {
        		titleText.setText(prefs.getString("pref_cardtitle", this.getString(R.string.lbl_card)) + " " + prefs.getString("pref_clienteidcard", ""));
        	}
        }
        catch (Exception e) {
        	titleText.setText(prefs.getString("pref_cardtitle", this.getString(R.string.lbl_card)));
        }
        
        // Colour preferences hold values without the lbl_prefcolor prefix, which is prepended
        // before Color.parseColor.
        applyLayoutColors(headerLayout, titleText, prefs.getString("pref_c01", this.getResources().getString(R.string.lbl_c01)), prefs.getString("pref_fc01", this.getResources().getString(R.string.lbl_fc01)));
        applyLayoutBackground(bodyLayout, prefs.getString("pref_c02", this.getResources().getString(R.string.lbl_c02)));
        
        balanceLabel1.setTextColor(Color.parseColor(this.getString(R.string.lbl_prefcolor) + prefs.getString("pref_fc02", this.getResources().getString(R.string.lbl_fc02))));
        balanceLabel2.setTextColor(Color.parseColor(this.getString(R.string.lbl_prefcolor) + prefs.getString("pref_fc02", this.getResources().getString(R.string.lbl_fc02))));
        balanceLabel3.setTextColor(Color.parseColor(this.getString(R.string.lbl_prefcolor) + prefs.getString("pref_fc02", this.getResources().getString(R.string.lbl_fc02))));
        balanceText1.setTextColor(Color.parseColor(this.getString(R.string.lbl_prefcolor) + prefs.getString("pref_fc02", this.getResources().getString(R.string.lbl_fc02))));
        balanceText2.setTextColor(Color.parseColor(this.getString(R.string.lbl_prefcolor) + prefs.getString("pref_fc02", this.getResources().getString(R.string.lbl_fc02))));
        balanceText3.setTextColor(Color.parseColor(this.getString(R.string.lbl_prefcolor) + prefs.getString("pref_fc02", this.getResources().getString(R.string.lbl_fc02))));
        balanceDescr1.setTextColor(Color.parseColor(this.getString(R.string.lbl_prefcolor) + prefs.getString("pref_fc02", this.getResources().getString(R.string.lbl_fc02))));
        balanceDescr2.setTextColor(Color.parseColor(this.getString(R.string.lbl_prefcolor) + prefs.getString("pref_fc02", this.getResources().getString(R.string.lbl_fc02))));
        balanceDescr3.setTextColor(Color.parseColor(this.getString(R.string.lbl_prefcolor) + prefs.getString("pref_fc02", this.getResources().getString(R.string.lbl_fc02))));
        
        applyButtonColors(menuButton, prefs.getString("pref_c01", this.getResources().getString(R.string.lbl_c01)), prefs.getString("pref_cb06", this.getResources().getString(R.string.lbl_cb06)));
        applyButtonColors(refreshButton, prefs.getString("pref_c01", this.getResources().getString(R.string.lbl_c01)), prefs.getString("pref_cb09", this.getResources().getString(R.string.lbl_cb09)));
        
        // Tints the shared refresh-code drawable with pref_bc02. If that value cannot be parsed,
        // the bundled lbl_bc02 colour is used instead.
        try {
        	this.getResources().getDrawable(R.drawable.ic_refreshcode).setColorFilter(Color.parseColor(this.getString(R.string.lbl_prefcolor) + prefs.getString("pref_bc02", this.getString(R.string.lbl_bc02))), PorterDuff.Mode.SRC_ATOP);
		}
        catch (Exception e) {
        	this.getResources().getDrawable(R.drawable.ic_refreshcode).setColorFilter(Color.parseColor(this.getString(R.string.lbl_prefcolor) + this.getString(R.string.lbl_bc02)), PorterDuff.Mode.SRC_ATOP);
		}
        
        // A configured text label replaces the icon. Otherwise the icon file named in
        // pref_menuicon is read from internal storage, scaled to the size of the bundled ic_menu
        // and tinted, and any failure falls back to the bundled icon.
        if (!prefs.getString("pref_tb06", "").equals("")) {
        	menuButton.setText(prefs.getString("pref_tb06", ""));
        }
        else {
        	try {
    			menuIconBitmap = BitmapFactory.decodeStream(openFileInput(prefs.getString("pref_menuicon", "ic_menu")));
    			menuButton.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(this.getResources(), menuIconBitmap), null, null, null);
				
    			BitmapDrawable menuIconDrawable = new BitmapDrawable(this.getResources(), Bitmap.createScaledBitmap(menuIconBitmap, BitmapFactory.decodeResource(getResources(), R.drawable.ic_menu).getWidth(), BitmapFactory.decodeResource(getResources(), R.drawable.ic_menu).getHeight(), true));
				menuButton.setCompoundDrawablesWithIntrinsicBounds(tintDrawable(menuIconDrawable, prefs.getString("pref_cb06", getString(R.string.lbl_cb06))), null, null, null);
			}
        	catch (Exception ei) {
    			menuIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_menu);
    			menuButton.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(this.getResources(), menuIconBitmap), null, null, null);
				
    			BitmapDrawable menuIconDrawable = new BitmapDrawable(this.getResources(), menuIconBitmap);
				menuButton.setCompoundDrawablesWithIntrinsicBounds(tintDrawable(menuIconDrawable, prefs.getString("pref_cb06", getString(R.string.lbl_cb06))), null, null, null);
			}
        }
        
        try {
	        slideMenu = (SlideMenu)findViewById(R.id.carddetail_slideMenu);
	        
	        try {
	        	// pref_tad03 holds seconds and is converted to milliseconds, so "1.5" becomes
	        	// 1500. An empty or non-numeric value throws and the catch uses
	        	// Defaults.defaultSeconds instead.
	        	slideMenu.init(this, R.menu.activity_menu, this, (int)(Double.parseDouble(prefs.getString("pref_tad03", ""))*1000), this.getString(R.string.lbl_prefcolor) + prefs.getString("pref_cc03", this.getResources().getString(R.string.lbl_cc03)), this.getString(R.string.lbl_prefcolor) + prefs.getString("pref_cbc03", this.getResources().getString(R.string.lbl_cbc03)));
	        }
	        catch (Exception e) {
	        	slideMenu.init(this, R.menu.activity_menu, this, Defaults.defaultSeconds*1000, this.getString(R.string.lbl_prefcolor) + prefs.getString("pref_cc03", this.getResources().getString(R.string.lbl_cc03)), this.getString(R.string.lbl_prefcolor) + prefs.getString("pref_cbc03", this.getResources().getString(R.string.lbl_cbc03)));
			}
	        
	        try {
	        	// The menu logo comes from the internal file named in pref_menulogo; a missing
	        	// file falls back to the bundled logo_menu.
	        	logoDrawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeStream(openFileInput(prefs.getString("pref_menulogo", ""))));
	        }
	        catch (Exception e) {
	        	logoDrawable = new BitmapDrawable(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo_menu));
			}
	        
	        
			buildSlideMenu(slideMenu, this.getString(R.string.lbl_prefcolor) + prefs.getString("pref_c03", this.getResources().getString(R.string.lbl_c03)), logoDrawable.getBitmap());
			
			
			menuButton.setOnClickListener(new MenuClickListener(this));
		}
        catch (Exception e) {
			// If the slide menu cannot be found or set up, the menu button is hidden instead of
			// opening a broken menu.
			menuButton.setVisibility(View.INVISIBLE);
		}
		
		// Runs before the code below reads the inherited connected flag, which decides between the
		// online and offline branches.
		updateNetworkState();
        try {
			// A null PARAM04 extra throws on this line and is handled by the catch further down,
			// which reuses the stored PARAM04 value. A non-empty extra drives the refresh button
			// through its first field.
			if (!this.getIntent().getStringExtra("PARAM04").equals("") && this.getIntent().getStringExtra("PARAM04") != null) {
				rowSpecs = this.getIntent().getStringExtra("PARAM04").split("\\|", -1);
				if (rowSpecs[0].equals("S")) {
					refreshButton.setVisibility(View.VISIBLE);
					refreshButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.list_item_arrow), null, null, null);
					refreshButton.setClickable(true);
					refreshButton.setEnabled(true);
				}
				else {
					refreshButton.setVisibility(View.INVISIBLE);
					refreshButton.setClickable(false);
					refreshButton.setEnabled(false);
				}
				try {
					editor.putString("PARAM04", this.getIntent().getStringExtra("PARAM04"));
				}
				catch (Exception e) {
					editor.putString("PARAM04", "");
				}
			}
			else {
				// Commits the edits made so far, then stores an empty PARAM04 and picks a default
				// spec from pref_servtipo: T gives points then credit, E gives credit as DEC then
				// points, B or P give credit only, R gives points only, and any other value gives
				// "N|0" with no rows.
				editor.commit();
				editor = prefs.edit();
				editor.putString("PARAM04", "");
				editor.commit();
				if (prefs.getString("pref_servtipo", "").equals("T")) {
					rowSpecs = "S|2|[SALDOR]* Saldo Punti*Al [DATALASTR]*NUM|[SALDOP]*Saldo Credito*Al [DATALASTP]*CUR".split("\\|", -1);
					editor.putString("PARAM04", "S|2|[SALDOR]* Saldo Punti*Al [DATALASTR]*NUM|[SALDOP]*Saldo Credito*Al [DATALASTP]*CUR");
				}
				else {
					if (prefs.getString("pref_servtipo", "").equals("E")) {
						rowSpecs = "S|2|[SALDOP]*Saldo Credito*Al [DATALASTP]*DEC|[SALDOR]*Saldo Punti*Al [DATALASTR]*NUM".split("\\|", -1);
						editor.putString("PARAM04", "S|2|[SALDOP]*Saldo Credito*Al [DATALASTP]*DEC|[SALDOR]*Saldo Punti*Al [DATALASTR]*NUM");
					}
					else {
						if (prefs.getString("pref_servtipo", "").equals("B") || prefs.getString("pref_servtipo", "").equals("P")) {
							rowSpecs = "S|2|[SALDOP]*Saldo Credito*Al [DATALASTP]*CUR".split("\\|", -1);
							editor.putString("PARAM04", "S|2|[SALDOP]*Saldo Credito*Al [DATALASTP]*CUR");
						}
						else {
							if (prefs.getString("pref_servtipo", "").equals("R")) {
								rowSpecs = "S|2|[SALDOR]*Saldo Punti*Al [DATALASTR]*NUM".split("\\|", -1);
								editor.putString("PARAM04", "S|2|[SALDOR]*Saldo Punti*Al [DATALASTR]*NUM");
							}
							else {
								rowSpecs = "N|0".split("\\|", -1);
								editor.putString("PARAM04", "N|0");
							}
						}
					}
				}
			}
		}
        catch (Exception e) {
			// In this fallback the refresh button is always enabled, whatever the first field of
			// the spec says.
			refreshButton.setVisibility(View.VISIBLE);
			refreshButton.setClickable(true);
			refreshButton.setEnabled(true);
			// The stored PARAM04 value wins here. The defaults below match the ones above but use
			// shorter labels.
			if (!prefs.getString("PARAM04", "").equals("") && prefs.getString("PARAM04", "") != null) {
				rowSpecs = prefs.getString("PARAM04", "").split("\\|", -1);
			}
			else {
				if (prefs.getString("pref_servtipo", "").equals("T")) {
					rowSpecs = "S|2|[SALDOR]* Punti*Al [DATALASTR]*NUM|[SALDOP]*Credito*Al [DATALASTP]*CUR".split("\\|", -1);
					editor.putString("PARAM04", "S|2|[SALDOR]* Punti*Al [DATALASTR]*NUM|[SALDOP]*Credito*Al [DATALASTP]*CUR");
				}
				else {
					if (prefs.getString("pref_servtipo", "").equals("E")) {
						rowSpecs = "S|2|[SALDOP]*Credito*Al [DATALASTP]*DEC|[SALDOR]*Punti*Al [DATALASTR]*NUM".split("\\|", -1);
						editor.putString("PARAM04", "S|2|[SALDOP]*Credito*Al [DATALASTP]*DEC|[SALDOR]*Punti*Al [DATALASTR]*NUM");
					}
					else {
						if (prefs.getString("pref_servtipo", "").equals("B") || prefs.getString("pref_servtipo", "").equals("P")) {
							rowSpecs = "S|2|[SALDOP]*Credito*Al [DATALASTP]*CUR".split("\\|", -1);
							editor.putString("PARAM04", "S|2|[SALDOP]*Credito*Al [DATALASTP]*CUR");
						}
						else {
							if (prefs.getString("pref_servtipo", "").equals("R")) {
								rowSpecs = "S|2|[SALDOR]*PUNTI*Al [DATALASTR]*NUM".split("\\|", -1);
								editor.putString("PARAM04", "S|2|[SALDOR]*PUNTI*Al [DATALASTR]*NUM");
							}
							else {
								rowSpecs = "N|0".split("\\|", -1);
								editor.putString("PARAM04", "N|0");
							}
						}
					}
				}
			}
		}
        
        // Same rule as for the menu button: a configured text, or else a file icon scaled to the
        // bundled ic_refresh, tinted, with the bundled icon as the fallback.
        if (!prefs.getString("pref_tb09", "").equals("")) {
        	refreshButton.setText(prefs.getString("pref_tb09", ""));
        }
        else {
        	try {
    			menuIconBitmap = BitmapFactory.decodeStream(openFileInput(prefs.getString("pref_refreshicon", "ic_refresh")));
				refreshButton.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(this.getResources(), menuIconBitmap), null, null, null);
				
				BitmapDrawable menuIconDrawable = new BitmapDrawable(this.getResources(), Bitmap.createScaledBitmap(menuIconBitmap, BitmapFactory.decodeResource(getResources(), R.drawable.ic_refresh).getWidth(), BitmapFactory.decodeResource(getResources(), R.drawable.ic_refresh).getHeight(), true));
				refreshButton.setCompoundDrawablesWithIntrinsicBounds(tintDrawable(menuIconDrawable, prefs.getString("pref_cb09", getString(R.string.lbl_cb09))), null, null, null);
			}
        	catch (Exception e) {
    			menuIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_refresh);
				refreshButton.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(this.getResources(), menuIconBitmap), null, null, null);
				BitmapDrawable menuIconDrawable = new BitmapDrawable(this.getResources(), menuIconBitmap);
				refreshButton.setCompoundDrawablesWithIntrinsicBounds(tintDrawable(menuIconDrawable, prefs.getString("pref_cb09", getString(R.string.lbl_cb09))), null, null, null);
			}
        }
        
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		
        try {
			// Rows are drawn only when the count field is positive, so "N|0" shows none. A
			// non-numeric count or a malformed row spec is only printed to the log.
			if (Integer.parseInt(rowSpecs[1]) > 0) {
				loadBalanceRows(rowSpecs, false);
			}
		}
        catch (Exception e) {e.printStackTrace();}
        
	    if (connected) {
	    	// When online, current values come from preferences and are saved as offline data for
	    	// the next offline start.
	    	cardId = prefs.getString("pref_clienteidcard", "");
	    	serviceType = prefs.getString("pref_servtipo", "");
	    	frontUrl = prefs.getString("pref_urlf", "");
	    	retroUrl = prefs.getString("pref_urlr", "");
	    	virtualFlag = (prefs.getString("pref_clientevirtuale", "S"));
	        balanceCredit = prefs.getString("pref_clientesaldop", "0");
	        balancePoints = prefs.getString("pref_clientesaldor", "0");
	    	lastDateR = prefs.getString("pref_clientedatalastr", "");
	    	lastDateP = prefs.getString("pref_clientedatalastp", "");
	        
	        // The credit is stored in hundredths: "2350" becomes 23.5. The points string must
	        // parse as an integer.
	        creditValue = Float.parseFloat(balanceCredit)/100;
	        pointsCount = Integer.parseInt(balancePoints);
	        
	        OfflineData tmpData = new OfflineData(cardId, creditValue, pointsCount, lastDateR, lastDateP, serviceType, prefs.getString("pref_cardretro", ""), frontUrl, retroUrl);
	        saveOfflineData(tmpData);
	        // Registers for push when there is no registration id or when the stored expiry time
	        // has passed. The default expiry of 0 means a device that never stored one always
	        // registers.
	        if (prefs.getString("registration_id", "").equals("") || System.currentTimeMillis() > prefs.getLong("onServerExpirationTimeMs", 0)) {
	        	task = new HostRequestTask(this, "PUSHREG").execute();
	        }
	        // The point-of-sale list is requested only when the service reports exactly one point
	        // of sale, which matches the single-entry handling in handleDocument.
	        if (prefs.getString("pref_servnumpdv", "").equals("1")) {
	        	List<RequestParam> pdvParams = new LinkedList<RequestParam>();
	        	pdvParams.add(new RequestParam("nbloc", "1"));
	        	task = new HostRequestTask(this, "PDVLIST", pdvParams).execute();
	        }
	    }
	    else {
	    	// Offline there is no host to refresh from, so the button is disabled and every value
	    	// comes from the stored OfflineData.
	    	refreshButton.setVisibility(View.INVISIBLE);
	    	refreshButton.setClickable(false);
	    	refreshButton.setEnabled(false);
	    	OfflineData tmpData = loadOfflineData();
	    	creditValue = tmpData.getCredit();
	    	pointsCount = tmpData.getPoints();
	    	cardId = tmpData.getCardId();
	    	lastDateR = tmpData.getLastDateR();
	    	lastDateP = tmpData.getLastDateP();
	    	serviceType = tmpData.getServiceType();
	    	frontUrl = tmpData.getFrontUrl();
	    	virtualFlag = tmpData.getVirtualFlag();
	    	retroUrl = tmpData.getRetroUrl();
	    	saveOfflineData(tmpData);
	    }
	    
	    metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    // Top and bottom padding of 1% of the screen height, for example 19 px on a 1920 px
	    // screen.
	    frontImage.setPadding(0, metrics.heightPixels/100, 0, metrics.heightPixels/100);
        retroImage.setPadding(0, metrics.heightPixels/100, 0, metrics.heightPixels/100);
        
        // The back starts hidden, and flipCard brings it into view.
        retroLayout.setVisibility(View.GONE);
        
        // Only a virtual card ("S") gets flip listeners, a back image and a code. The online
        // branch reads the flag with a default of "S".
        if (virtualFlag.equals("S")) {
        	frontImage.setOnClickListener(new FrontClickListener(this));
            retroImage.setOnClickListener(new RetroClickListener(this));
        }
        
        
        
		try {
			// The front image is read from the internal file named in pref_frontecard; any failure
			// uses the bundled default_fronte.
			frontBitmap = BitmapFactory.decodeStream(openFileInput(prefs.getString("pref_frontecard", "default_fronte")));
		    frontImage.setImageBitmap(frontBitmap);
		}
		catch (Exception e) {
			frontBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.default_fronte);
			frontImage.setImageBitmap(frontBitmap);
		}
		
		Matrix matrix = new Matrix();
		// A quarter turn by -90 degrees; drawRetro applies the same rotation, so both faces match.
		matrix.postRotate(-90);
		
		Bitmap rotatedFront = Bitmap.createBitmap(frontBitmap, 0, 0, frontBitmap.getWidth(), frontBitmap.getHeight(), matrix, true);
		frontImage.setImageBitmap(rotatedFront);
		
        if (virtualFlag.equals("S")) {
			//Image replacement section
			try {
				retroBitmap = BitmapFactory.decodeStream(openFileInput(prefs.getString("pref_retrocard", "default_retro")));
			    retroImage.setImageBitmap(retroBitmap);
			}
			catch (Exception e) {
				retroBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.default_retro);
				retroImage.setImageBitmap(retroBitmap);
			}
			
			// Keeps the plain back image for later redraws and starts with the first configured
			// code.
			retroSource = retroBitmap;
			selectedIndex = 0;
			drawRetro();
            codeButton.setOnClickListener(new CodeClickListener(this));
        }
        editor.commit();
    }

	/**
	 * Draws the code at selectedIndex of the settings (or the card id) on retroSource and shows
	 * the result, rotated, as the back of the card.
	 */
	void drawRetro() {
		boolean saveCard = false;
		boolean drawCode = true;
		retroBitmap = retroSource;
			if (drawCode) {
				//Barcode image
				try {
        			try {
		        		Writer cb = new Code128Writer();
		        		try {
							// The type and value lists are parallel star-separated strings.
							// Example: "CODE128*QRCODE" and "123*ABC" with selectedIndex 1 give a
							// QR code for "ABC". The code button is offered only when there is
							// more than one code.
							String[] codes = prefs.getString("pref_cardtipocod", "").split("\\*", -1);
							String[] valori = prefs.getString("pref_cardvaloricod", "").split("\\*", -1);
							
							if (codes.length==valori.length && codes.length > 0 && !prefs.getString("pref_cardtipocod", "").equals("") && !prefs.getString("pref_cardvaloricod", "").equals("")) {
								codeType = codes[selectedIndex];
								codeValue = valori[selectedIndex];
								if (codes.length > 1) {
									codeButton.setVisibility(View.VISIBLE);
			        				codeButton.setClickable(true);
			        				codeButton.setEnabled(true);
			        			}
			        			else {
			        				codeButton.setVisibility(View.INVISIBLE);
			        				codeButton.setClickable(false);
			        				codeButton.setEnabled(false);
			    				}
							}
							else {
								// Lists that are empty or differ in length fall back to a Code 128
								// of the card id with the code button hidden.
								codeType = "CODE128";
								codeValue = cardId;
								
								codeButton.setVisibility(View.GONE);
		        				codeButton.setClickable(false);
		        				codeButton.setEnabled(false);
							}
		        		}
						catch (Exception e) {
							// An index outside the lists throws and lands here, with the same
							// card-id fallback.
							codeType = "CODE128";
							codeValue = cardId;
							
							codeButton.setVisibility(View.GONE);
	        				codeButton.setClickable(false);
	        				codeButton.setEnabled(false);      
		        		}
		        		
		        		// The first encoding is always Code 128 at the current sizes. A code type
		        		// that none of the branches below names keeps this matrix.
		        		BitMatrix tmpbitMatrix = cb.encode(codeValue, BarcodeFormat.CODE_128, barcodeWidth, barcodeHeight);
		        		
		        		
		        		if (codeType.equals("CODE128")) {
		        			// Linear codes use 58.3% x 21.4% of the screen width. Example: 1080 px
		        			// gives 629 x 231.
		        			barcodeWidth = (int)(metrics.widthPixels*0.583);
			        		barcodeHeight = (int)(metrics.widthPixels*0.214);
			        		
				        	cb = new Code128Writer();
				        	tmpbitMatrix = cb.encode(codeValue, BarcodeFormat.CODE_128, barcodeWidth, barcodeHeight);
		        		}
		        		else {
		        			if (codeType.equals("QRCODE")) {
		        				// QR codes are square at 37% of the screen width, for example 399
		        				// x 399 on a 1080 px screen.
		        				barcodeWidth = (int)(metrics.widthPixels*0.37);
				        		barcodeHeight = (int)(metrics.widthPixels*0.37);

				        		QRCodeWriter scb = new QRCodeWriter();
				        		tmpbitMatrix = scb.encode(codeValue, BarcodeFormat.QR_CODE, barcodeWidth, barcodeHeight);
				        	}
		        			else {
		        				if (codeType.equals("CODE39")) {
		        					barcodeWidth = (int)(metrics.widthPixels*0.583);
					        		barcodeHeight = (int)(metrics.widthPixels*0.214);
					        		
					        		Code39Writer cb39 = new Code39Writer();
					        		tmpbitMatrix = cb39.encode(codeValue, BarcodeFormat.CODE_39, barcodeWidth, barcodeHeight);
				        		}
		        				else {
		        					if (codeType.equals("EAN13")) {
		        						barcodeWidth = (int)(metrics.widthPixels*0.583);
						        		barcodeHeight = (int)(metrics.widthPixels*0.214);
						        		
						        		EAN13Writer cb13 = new EAN13Writer();
						        		tmpbitMatrix = cb13.encode(codeValue, BarcodeFormat.EAN_13, barcodeWidth, barcodeHeight);
			        				}
								}
		        			}
						}
		        		
		        		// Copies the matrix pixel by pixel over the requested size: set modules
		        		// become black and all others white.
		        		Bitmap barCodeBitmap = Bitmap.createBitmap(barcodeWidth, barcodeHeight, Bitmap.Config.ARGB_8888);
			            for (int x = 0; x < barcodeWidth; x++){
			                for (int y = 0; y < barcodeHeight; y++){
			                	barCodeBitmap.setPixel(x, y, tmpbitMatrix.get(x,y) ? Color.BLACK : Color.WHITE);
			                }
			            }
			            
			            
			            
			            // A new ARGB_8888 bitmap is used because a Canvas needs a mutable bitmap
			            // and decoded images may be immutable. This also keeps retroSource
			            // unchanged.
			            final Bitmap combined = Bitmap.createBitmap(retroBitmap.getWidth(), retroBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			            
			            final Canvas canvas = new Canvas(combined);
			            canvas.drawBitmap(retroBitmap, 0, 0, null);
			            
			            // Centres the code. Example: a 1000 px wide back with a 629 px code puts
			            // its left edge at (1000 - 629) / 2 = 185.
			            canvas.drawBitmap(barCodeBitmap, (retroBitmap.getWidth()-barCodeBitmap.getWidth())/2, (retroBitmap.getHeight()-barCodeBitmap.getHeight())/2, null);
			            retroBitmap = combined;
			            
			            
			            // The card id is printed under the code only when pref_cardmostraid is
			            // "S".
			            if (prefs.getString("pref_cardmostraid", "").equals("S")) {
			            	Paint paint = new Paint();
				            
				            paint.setColor(Color.BLACK);
				            paint.setTextSize(12);
				            paint.setFakeBoldText(true);
				            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				            // The baseline sits 15 px below the bottom of the code: top - 20 +
				            // height + 35. With the numbers above, that is 199 - 20 + 231 + 35 =
				            // 445. The x value is the centre of the image, and the text is centred on it.
				            paint.setTextAlign(Paint.Align.CENTER);
				            canvas.drawText(cardId, retroBitmap.getWidth()/2, (retroBitmap.getHeight()-barCodeBitmap.getHeight())/2-20+barCodeBitmap.getHeight()+35, paint);
				            canvas.drawPoint(30, 50, paint);
			            }
			            
			            try {
				            if (saveCard) {
				            	FileOutputStream out = openFileOutput(null, Context.MODE_PRIVATE);
				            	combined.compress(Bitmap.CompressFormat.PNG, 90, out);
				            }
			            }
			            catch (Exception ee) {}
		            } catch (WriterException e) {
		            }
		        } catch (Exception e) {
				}
			}
			
	        
			Matrix matrix2 = new Matrix();
			matrix2.postRotate(-90);
			
			// Rotated like the front so the two faces line up during the flip.
			Bitmap rotatedRetro = Bitmap.createBitmap(retroBitmap, 0, 0, retroBitmap.getWidth(), retroBitmap.getHeight(), matrix2, true);
			retroImage.setImageBitmap(rotatedRetro);
    }

	/**
	 * METHOD TO MANAGE TOP TOOLBAR CLICK EVENTS
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Only the home item is handled: it toggles the slide menu with the configured colours.
	    // Every item is still passed to the superclass.
	    switch (item.getItemId()) {
		    case android.R.id.home:
		    	slideMenu.toggle(this.getString(R.string.lbl_prefcolor) + prefs.getString("pref_cc03", this.getResources().getString(R.string.lbl_cc03)), this.getString(R.string.lbl_prefcolor) + prefs.getString("pref_cbc03", this.getResources().getString(R.string.lbl_cbc03)));
		    	break;
	    }
	    return super.onOptionsItemSelected(item);
	}

	@Override
    public void onResume() {
        super.onResume();
    }
}
