package it.nbf.hostconfig;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the HostData and ApplicationData status blocks of a reply. On success it stores account
 * values in the default preferences; otherwise it keeps the error text for the caller.
 */
public class HostDataParser {

    private SharedPreferences prefs;
    private String hostError = "";
    private String appError = "";
    private ArrayList<MenuItem> entries = new ArrayList<MenuItem>();

    public HostDataParser(Document response, MainActivity caller) {

        prefs = PreferenceManager.getDefaultSharedPreferences(caller);

        NodeList nl_hd = response.getElementsByTagName("HostData");
        XmlReader xml1 = new XmlReader();

        // Exactly one HostData element is required. With none or several, nothing is stored and
        // both errors stay empty.
        if (nl_hd.getLength() == 1) {
            Element ele1 = (Element) nl_hd.item(0);
            String hdStato = xml1.getText(ele1, "HD_stato");

            // ApplicationData is examined only when the host status is "0".
            if (hdStato.equals("0")) {
                NodeList nl_ad = response.getElementsByTagName("ApplicationData");
                XmlReader xml2 = new XmlReader();

                if (nl_ad.getLength() == 1) {
                    Element ele2 = (Element) nl_ad.item(0);
                    String adStato = xml2.getText(ele2, "AD_stato");

                    if(adStato.equals("0")){

                        SharedPreferences.Editor editPrefs = prefs.edit();
                        editPrefs.putString("pref_clientesaldor", xml2.getText(ele2, "AD_CRD_saldor"));
                        editPrefs.putString("pref_clientesaldop", xml2.getText(ele2, "AD_CRD_saldop"));

                        editPrefs.putString("pref_clientedatalastr", !xml2.getText(ele2, "AD_CRD_datalastr").equals("") && xml2.getText(ele2, "AD_CRD_datalastr") != null ? xml2.getText(ele2, "AD_CRD_datalastr") : xml2.getText(ele2, "AD_CRD_datalastr"));
                        editPrefs.putString("pref_clientedatalastp", !xml2.getText(ele2, "AD_CRD_datalastp").equals("") && xml2.getText(ele2, "AD_CRD_datalastp") != null ? xml2.getText(ele2, "AD_CRD_datalastp") : xml2.getText(ele2, "AD_CRD_datalastp"));

                        editPrefs.putString("pref_clientevirtuale", xml2.getText(ele2, "AD_CRD_virtuale"));

                        editPrefs.putString("pref_clientedonaup", xml2.getText(ele2, "AD_CRD_donaup"));
                        editPrefs.putString("pref_limitedonaup", xml2.getText(ele2, "AD_CRD_limitedonaup"));

                        try {
                            editPrefs.putString("pref_extranumparam", xml2.getText(ele2, "AD_PARAM_num"));
                            // AD_PARAM_num gives the count, and keys are numbered with two digits
                            // from 01. A count of 3 copies AD_PARAM_extra01..03 into
                            // pref_extraparam01..03. A non-numeric count skips the loop, but
                            // pref_extranumparam is still written. A single failing entry is
                            // skipped.
                            for (int xcnt = 0; xcnt < Integer.parseInt(xml2.getText(ele2, "AD_PARAM_num")); xcnt++) {
                                try {
                                    editPrefs.putString("pref_extraparam" + String.format("%02d", xcnt + 1), xml2.getText(ele2, "AD_PARAM_extra" + String.format("%02d", xcnt + 1)));
                                } catch (Exception ex) {
                                }
                            }
                        } catch (Exception ex) {
                        }

                        // All values are written together in one commit.
                        editPrefs.commit();
                    }
                    else
                        this.appError = xml2.getText(ele2, "AD_descr");               }
            }else
            {
                // The message is HD_descr, a newline, the lbl_errhd text, the absolute status
                // zero-padded to four digits, and ")". A status of "-12" gives "0012)". A status
                // of 12345 keeps all five digits. A non-numeric status makes this parse throw out
                // of the constructor.
                this.hostError = xml1.getText(ele1, "HD_descr") + "\n " + caller.getString(caller.getApplicationContext().getResources().getIdentifier("lbl_errhd", "string", caller.getApplicationContext().getPackageName())) + String.format("%4s", String.format("%4s", Math.abs(Integer.parseInt(xml1.getText(ele1, "HD_stato")))).replace(' ', '0')) + ")";
            }
        }
    }

    /**
     * This is empty unless HostData reported a non-zero status.
     */
    public String getHostError(){
        return this.hostError;
    }

    /**
     * This is empty unless ApplicationData reported a non-zero status.
     */
    public String getAppError(){
        return this.appError;
    }
}
