/*
 * Sends one operation to the host as a form POST and hands the parsed XML reply back to the screen
 * that started it. A constructor picks one of two caller types, and init reads the preferences and
 * the host URL. onPreExecute shows a progress dialog on the UI thread, doInBackground runs
 * sendRequest on a worker thread, and onPostExecute calls deliverResult, which dismisses the
 * dialog and calls the caller's handleDocument. The worker leaves its outcome in the success,
 * response and errorMessage fields, which the UI thread reads afterwards. For PUSHREG the task
 * first obtains a push registration token and adds it to the body.
 */
package it.nbf.hostconfig;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.w3c.dom.Document;

public class HostRequestTask extends AsyncTask<String, Void, Boolean> {

    private MainActivity activity;
    private ListActivity jCaller;
    private com.google.android.gms.gcm.GoogleCloudMessaging gcmClient;
    private String serverUrl;

    private Document response;
    /**
     * True only when built with a ListActivity. Every later choice between jCaller and activity
     * depends on it, and the unused one of the two stays null.
     */
    private Boolean usesJCaller = false;

    private ProgressDialog progressDialog;
    private String dialogMessage;
    private String operation;

    private List<RequestParam> params;
    /**
     * Gates the POST: it becomes true at once for ordinary operations, but for PUSHREG only after
     * a token was obtained.
     */
    private Boolean pushRegistered=false;

    private String registrationId;
    private String senderId;
    private String appVersion;

    private Boolean showDialog=true;
    private Boolean dismissDialog=true;
    private Boolean success=false;
    /**
     * Nothing in this class changes these flags, so each task shows its dialog, dismisses it and
     * waits one second before sending.
     */
    private Boolean delayBeforeRequest=true;
    private String errorMessage = "";

    private SharedPreferences prefs;

    /**
     * Grows in steps: fixed fields first, then the push token, then the caller's extra parameters.
     */
    private String postData = "";
    private Context appContext;

    public HostRequestTask(MainActivity caller, String operation) {
        this.init(caller, operation);
    }

    public HostRequestTask(MainActivity caller, String operation, List<RequestParam> nvp) {
        this.params = nvp;
        this.init(caller, operation);
    }

    public HostRequestTask(ListActivity caller, String operation) {
        this.init(caller, operation);
    }

    public HostRequestTask(ListActivity caller, String operation, List<RequestParam> nvp) {
        this.params = nvp;
        this.init(caller, operation);
    }

    private void saveRegistration(Context context, String regId) {

        // The expiry is one week from now. The stored
        // appVersion is whatever the PUSHREG branch read, or null if that lookup failed.
        SharedPreferences.Editor editPrefs=prefs.edit();
        editPrefs.putString("registration_id", regId);
        editPrefs.putString("appVersion", appVersion);
        // registration expires on the server after one week
        editPrefs.putLong("onServerExpirationTimeMs",	System.currentTimeMillis() + DateUtils.WEEK_IN_MILLIS);
        editPrefs.commit();
    }

    private void init(MainActivity caller, String operation) {
        prefs = PreferenceManager.getDefaultSharedPreferences(caller);
        this.activity = caller;
        this.progressDialog = new ProgressDialog(activity);

        // The URL is read once here, so changing s_hosturl later has no effect on a task already
        // built.
        this.serverUrl = prefs.getString("s_hosturl", "https://app.hostapp.example:9443/hostapp.op");
        this.operation = operation;

        this.progressDialog.setCancelable(false);

        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    /**
     * Mirrors the MainActivity init, but also sets usesJCaller, which is what routes resources and
     * the result to the ListActivity.
     */
    private void init(ListActivity caller, String operation) {
        prefs = PreferenceManager.getDefaultSharedPreferences(caller);
        this.jCaller = caller;
        this.progressDialog = new ProgressDialog(caller);

        this.serverUrl = prefs.getString("s_hosturl", "https://app.hostapp.example:9443/hostapp.op");
        this.operation = operation;

        this.progressDialog.setCancelable(false);

        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        this.usesJCaller = true;
    }

    /**
     * Runs on the worker thread. Every path that completes returns true, so the real outcome
     * travels in success and errorMessage, not in the return value.
     */
    protected Boolean sendRequest(String... params) {

        if(delayBeforeRequest)
        {
            try{Thread.sleep(1000);}
            catch (Exception ex){
                ex.getLocalizedMessage();}
        }

        // Reset first so that any failure path below leaves it false.
        this.success = false;

        appContext = (this.usesJCaller ? this.jCaller.getApplicationContext() : activity.getApplicationContext());
        dialogMessage = (this.usesJCaller ? this.jCaller.getResources().getString(R.string.alert_caricamentodati) :  activity.getResources().getString(R.string.alert_caricamentodati));

        try {

            URL url = new URL(this.serverUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Both limits are 60000 ms. A timeout raises an IOException and ends up as the generic
            // connection message.
            conn.setConnectTimeout(60000); //60 secondi max
            conn.setReadTimeout(60000); // 60 secondi max
            conn.setDoInput(true);
            // A redirect reply is not followed to another location.
            conn.setInstanceFollowRedirects(false);

            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            conn.setRequestProperty("charset","utf-8");
            conn.setRequestProperty("User-Agent", prefs.getString("s_useragent",""));
            // Unset preferences send empty header values.
            conn.setRequestProperty("API-Key", prefs.getString("s_apikey", ""));

            conn.setUseCaches (false);
            // Every stored value is URL-encoded, so an '&' or '=' in one of them stays inside its
            // form field. A missing preference is sent as an empty value. The password falls back
            // to pref_pwd when pref_password is unset.
            this.postData = "ope="+operation+"&user="+java.net.URLEncoder.encode(prefs.getString("pref_login",""),"utf-8")+"&pwd="+java.net.URLEncoder.encode(prefs.getString("pref_password",prefs.getString("pref_pwd","")),"utf-8")+"&dispid="+java.net.URLEncoder.encode(prefs.getString("s_dispid",""),"utf-8")+"&appid="+java.net.URLEncoder.encode(prefs.getString("s_appid",""),"utf-8")+
                    "&appvers="+java.net.URLEncoder.encode(prefs.getString("s_appvers",""),"utf-8")+"&os="+java.net.URLEncoder.encode(prefs.getString("s_os",""),"utf-8")+"&osnome="+java.net.URLEncoder.encode(prefs.getString("s_osnome",""),"utf-8")+"&osvers="+java.net.URLEncoder.encode(prefs.getString("s_osvers",""),"utf-8")+
                    "&dispmarca="+java.net.URLEncoder.encode(prefs.getString("s_dispmarca",""),"utf-8")+"&dispcpu="+java.net.URLEncoder.encode(prefs.getString("s_dispcpu",""),"utf-8")+"&dispserial="+java.net.URLEncoder.encode(prefs.getString("s_dispserial",""),"utf-8")+
                    "&dispfprint="+java.net.URLEncoder.encode(prefs.getString("s_dispfprint",""),"utf-8")+"&dispmodello="+java.net.URLEncoder.encode(prefs.getString("s_dispmodello",""),"utf-8")+"&dispnome="+java.net.URLEncoder.encode(prefs.getString("s_dispnome",""),"utf-8")+
                    "&displingua="+java.net.URLEncoder.encode(prefs.getString("s_displingua",""),"utf-8")+"&dispscreen="+java.net.URLEncoder.encode(prefs.getString("s_screen",""),"utf-8")+"&dispres="+java.net.URLEncoder.encode(prefs.getString("s_screenres",""),"utf-8")+
                    "&denv="+java.net.URLEncoder.encode(prefs.getString("s_enviro",""),"utf-8")+"&lat="+java.net.URLEncoder.encode(prefs.getString("s_lat",""),"utf-8")+"&lon="+java.net.URLEncoder.encode(prefs.getString("s_lon",""),"utf-8");

            if(operation.equals("PUSHREG"))
            {
                this.senderId = "YOUR_GCM_SENDER_ID";
                try
                {
                    PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    appVersion = pInfo.versionName;
                }catch(PackageManager.NameNotFoundException nnfe){}

                // cnt runs from 0 to 3, so registration is tried at most four times and stops at
                // the first success. Each failure overwrites errorMessage with the push
                // registration text.
                for(int cnt=0; cnt<=3 && this.pushRegistered == false; cnt++)
                {
                    try
                    {
                        // Created once and reused by later attempts.
                        if (gcmClient == null) {
                            gcmClient = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(appContext);
                        }
                        this.registrationId = gcmClient.register(senderId);

                        // The token is saved before the POST is sent, so it stays stored even when
                        // the request itself later fails.
                        saveRegistration(appContext, this.registrationId);

                        this.postData += "&v01=GCM"+"&v02="+this.registrationId;

                        this.pushRegistered = true;

                    }catch (IOException e) {
                        errorMessage = (this.usesJCaller ? this.jCaller.getResources().getString(R.string.lbl_erroreopepushreg) :  activity.getResources().getString(R.string.lbl_erroreopepushreg));
                        this.pushRegistered = false;
                    }
                }
            }
            else
                this.pushRegistered = true;

            try
            {
                // Names are appended as given and values are URL-encoded: a parameter id with
                // value "a b" adds "&id=a+b". Any exception here drops the remaining extras, but
                // the request still goes ahead.
                if(!this.params.equals(null) && this.params.size() > 0)
                {
                    for(RequestParam currentParam : this.params)
                    {
                        this.postData += ("&"+currentParam.getName()+"="+java.net.URLEncoder.encode(currentParam.getValue(),"utf-8"));
                    }
                }
            }catch(Exception ex){ }

            // When all four registration attempts failed, no request is sent and the caller gets
            // the push registration message rather than a connection message.
            if(pushRegistered) {

                // The declared length counts the same UTF-8 bytes that are written.
                byte[] body = this.postData.getBytes("utf-8");
                // Request headers must be set before getOutputStream opens the connection, so the
                // length is set first.
                conn.setRequestProperty("Content-Length", "" + Integer.toString(body.length));

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.write(body);
                wr.flush();
                wr.close();

                // HttpURLConnection throws an IOException here for HTTP error statuses, which the
                // catch below turns into the connection message.
                InputStream is = conn.getInputStream();

                XmlReader xmlRdr = new XmlReader();
                try {
                    response = xmlRdr.parse(is);
                } finally {
                    // closed and released also when the reply fails to parse
                    is.close();
                    conn.disconnect();
                }
                // Success means a document arrived and parsed; it says nothing about the status
                // values inside that document.
                this.success = true;
                this.errorMessage = "";
            }
            else
            {
                this.success = false;
                // Keeps an earlier push registration message if one was set, and falls back to the
                // connection text only when errorMessage is still empty.
                if(this.errorMessage.equals(""))
                    this.errorMessage = (this.usesJCaller ? this.jCaller.getResources().getString(R.string.str_dialog_connessione) : activity.getResources().getString(R.string.str_dialog_connessione));
            }
        }
        catch (MalformedURLException e )
        {
            // Every failure kind maps to the same connection message. Because the parse never
            // completed, the caller receives a null response.
            this.success = false;
            this.errorMessage = (this.usesJCaller ? this.jCaller.getResources().getString(R.string.str_dialog_connessione) : activity.getResources().getString(R.string.str_dialog_connessione));
        }
        catch(IOException e2){
            this.success = false;
            this.errorMessage = (this.usesJCaller ? this.jCaller.getResources().getString(R.string.str_dialog_connessione) : activity.getResources().getString(R.string.str_dialog_connessione));
        }
        catch(Exception ex){
            this.success = false;
            this.errorMessage = (this.usesJCaller ? this.jCaller.getResources().getString(R.string.str_dialog_connessione) : activity.getResources().getString(R.string.str_dialog_connessione));
        }

        return true;
    }

    /**
     * Runs on the UI thread. The result argument is not used, because the outcome is read from the
     * fields set by sendRequest.
     */
    protected void deliverResult(Boolean result) {

        // For PUSHREG no dialog was shown, so isShowing is false and dismissal is skipped. Any
        // exception from dismiss is swallowed so that the result still reaches the caller.
        if(progressDialog.isShowing() && dismissDialog) {
            try {
                progressDialog.dismiss();
            }catch(Exception ex){

            }
        }
        // Exactly one of activity and jCaller was set by init, and usesJCaller picks that one.
        if(!usesJCaller)
            activity.handleDocument(this.success, response, this.operation, this.errorMessage);
        else
        {
            jCaller.handleDocument(this.success, response, this.operation, this.errorMessage);
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {return sendRequest(params);}

    @Override
    protected void onPostExecute(Boolean result) {deliverResult(result);}

    @Override
    protected void onPreExecute() {

        // PUSHREG runs without a dialog, which is why deliverResult checks isShowing.
        if(showDialog && !operation.equals("PUSHREG")) {

            if(usesJCaller){
                // Three operations get their own message, and every other operation falls back to
                // the generic loading text.
                if(operation.equals("RICHIEDIPREMIO"))
                    dialogMessage = this.jCaller.getResources().getString(R.string.str_richiesta);
                else if(operation.equals("CONCORSOGIOCA"))
                    dialogMessage = this.jCaller.getResources().getString(R.string.str_dialog_giocata);
                else if(operation.equals("SIGNUPREG"))
                    dialogMessage = this.jCaller.getResources().getString(R.string.str_registrazione);
                else
                    dialogMessage = this.jCaller.getResources().getString(R.string.str_dialog_caricamento);
            }else
            {
                if(operation.equals("RICHIEDIPREMIO"))
                    dialogMessage = activity.getResources().getString(R.string.str_richiesta);
                else if(operation.equals("CONCORSOGIOCA"))
                    dialogMessage = activity.getResources().getString(R.string.str_dialog_giocata);
                else if(operation.equals("SIGNUPREG"))
                    dialogMessage = activity.getResources().getString(R.string.str_registrazione);
                else
                    dialogMessage = activity.getResources().getString(R.string.str_dialog_caricamento);
            }

            progressDialog.setCancelable(false);
            // The dialog is shown before its content is replaced by the activity_dialog layout.
            // findViewById can reach the text view and the progress bar container only after that
            // layout is installed.
            progressDialog.show();

            progressDialog.setProgressStyle(android.R.attr.progressBarStyleSmall);
            progressDialog.setContentView(R.layout.activity_dialog);
            TextView dialogDescr = (TextView) progressDialog.findViewById(R.id.dialog_txtDescr);
            dialogDescr.setText(dialogMessage);

            //AGGIUNTA DELLA PROGRESSBAR
            LinearLayout progressBarLayout = (LinearLayout)progressDialog.findViewById(R.id.dialog_layoutProgressBar);
            // pref_ais10 picks the spinner: unset, "0" or "1" add a normal bar, "2" adds a large
            // one, and any other value adds none. For example, "2" fails the first two tests and
            // reaches the large-bar branch.
            if(prefs.getString("pref_ais10", "0").equals("0")){
                if(!usesJCaller) {
                    ProgressBar pb = new ProgressBar(activity, null, android.R.attr.progressBarStyle);
                    pb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    // The bottom padding of 10 pixels separates the bar from what follows it in
                    // the container.
                    pb.setPadding(0, 0, 0, 10);
                    progressBarLayout.addView(pb);
                }else{
                    ProgressBar pb = new ProgressBar(jCaller, null, android.R.attr.progressBarStyle);
                    pb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    pb.setPadding(0, 0, 0, 10);
                    progressBarLayout.addView(pb);
                }
            }else{
                if(prefs.getString("pref_ais10", "1").equals("1")){
                    if(!usesJCaller) {
                        ProgressBar pb = new ProgressBar(activity, null, android.R.attr.progressBarStyle);
                        pb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        pb.setPadding(0, 0, 0, 10);
                        progressBarLayout.addView(pb);
                    }else{
                        ProgressBar pb = new ProgressBar(jCaller, null, android.R.attr.progressBarStyle);
                        pb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        pb.setPadding(0, 0, 0, 10);
                        progressBarLayout.addView(pb);
                    }
                }else
                if(prefs.getString("pref_ais10", "").equals("2")){
                    if(!usesJCaller) {
                        ProgressBar pb = new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge);
                        pb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        pb.setPadding(0, 0, 0, 10);
                        progressBarLayout.addView(pb);
                    }else{
                        ProgressBar pb = new ProgressBar(jCaller, null, android.R.attr.progressBarStyleLarge);
                        pb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        pb.setPadding(0, 0, 0, 10);
                        progressBarLayout.addView(pb);
                    }
                }
            }
        }
    }
}
