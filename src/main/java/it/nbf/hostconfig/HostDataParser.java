/*
 * Reads a host reply document and, when its single HostData block and its single ApplicationData
 * block both report status "0", copies the card fields and a counted list of extra parameters into
 * the default shared preferences. Otherwise it records the host or application error text. All
 * work happens in the constructor, so the getters only report what construction found.
 */
package it.nbf.hostconfig;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HostDataParser {

    private SharedPreferences prefs;
    /**
     * Stays empty unless HD_stato is not "0"; appError likewise stays empty unless AD_stato is not
     * "0".
     */
    private String hostError = "";
    private String appError = "";
    private ArrayList<MenuItem> entries = new ArrayList<MenuItem>();

    public HostDataParser(Document response, MainActivity caller) {

        prefs = PreferenceManager.getDefaultSharedPreferences(caller);

        NodeList hostDataList = response.getElementsByTagName("HostData");
        XmlReader hostXml = new XmlReader();

        // Exactly one HostData element is required. With none or several, nothing is stored and
        // both error strings stay empty, so the caller sees neither data nor an error.
        if (hostDataList.getLength() == 1) {
            Element hostNode = (Element) hostDataList.item(0);
            String hdStato = hostXml.getText(hostNode, "HD_stato");

            if (hdStato.equals("0")) {
                NodeList appDataList = response.getElementsByTagName("ApplicationData");
                XmlReader appXml = new XmlReader();

                if (appDataList.getLength() == 1) {
                    Element appNode = (Element) appDataList.item(0);
                    String adStato = appXml.getText(appNode, "AD_stato");

                    if(adStato.equals("0")){

                        SharedPreferences.Editor editPrefs = prefs.edit();
                        editPrefs.putString("pref_clientesaldor", appXml.getText(appNode, "AD_CRD_saldor"));
                        editPrefs.putString("pref_clientesaldop", appXml.getText(appNode, "AD_CRD_saldop"));

                        editPrefs.putString("pref_clientedatalastr", !appXml.getText(appNode, "AD_CRD_datalastr").equals("") && appXml.getText(appNode, "AD_CRD_datalastr") != null ? appXml.getText(appNode, "AD_CRD_datalastr") : appXml.getText(appNode, "AD_CRD_datalastr"));
                        editPrefs.putString("pref_clientedatalastp", !appXml.getText(appNode, "AD_CRD_datalastp").equals("") && appXml.getText(appNode, "AD_CRD_datalastp") != null ? appXml.getText(appNode, "AD_CRD_datalastp") : appXml.getText(appNode, "AD_CRD_datalastp"));

                        editPrefs.putString("pref_clientevirtuale", appXml.getText(appNode, "AD_CRD_virtuale"));

                        editPrefs.putString("pref_clientedonaup", appXml.getText(appNode, "AD_CRD_donaup"));
                        editPrefs.putString("pref_limitedonaup", appXml.getText(appNode, "AD_CRD_limitedonaup"));

                        // AD_PARAM_num is stored before it is parsed, so a non-numeric count still
                        // reaches the preferences while the loop is skipped. This catch closes
                        // before commit, so the card fields above are saved either way.
                        try {
                            editPrefs.putString("pref_extranumparam", appXml.getText(appNode, "AD_PARAM_num"));
                            for (int xcnt = 0; xcnt < Integer.parseInt(appXml.getText(appNode, "AD_PARAM_num")); xcnt++) {
                                try {
                                    // Keys are two-digit and one-based: a count of "3" writes
                                    // pref_extraparam01 to pref_extraparam03 from AD_PARAM_extra01
                                    // to AD_PARAM_extra03. The inner catch skips one failing entry
                                    // without ending the loop.
                                    editPrefs.putString("pref_extraparam" + String.format("%02d", xcnt + 1), appXml.getText(appNode, "AD_PARAM_extra" + String.format("%02d", xcnt + 1)));
                                } catch (Exception ex) {
                                }
                            }
                        } catch (Exception ex) {
                        }

                        editPrefs.commit();
                    }
                    else
                        this.appError = appXml.getText(appNode, "AD_descr");               }
            }else
            {
                // HD_stato "-12" gives 12, padded by %4s to "  12" and then to "0012", so the text
                // ends "0012)". The label is looked up by its resource name at run time, and a
                // status that is not an integer makes parseInt throw out of the constructor.
                this.hostError = hostXml.getText(hostNode, "HD_descr") + "\n " + caller.getString(caller.getApplicationContext().getResources().getIdentifier("lbl_errhd", "string", caller.getApplicationContext().getPackageName())) + String.format("%4s", String.format("%4s", Math.abs(Integer.parseInt(hostXml.getText(hostNode, "HD_stato")))).replace(' ', '0')) + ")";
            }
        }
    }

    public String getHostError(){
        return this.hostError;
    }

    public String getAppError(){
        return this.appError;
    }
}
