/*
 * Applies one server configuration response to the app's default SharedPreferences and builds the
 * menu as a flat list of section headers and entries. The constructor checks the same HostData and
 * ApplicationData status envelope. It then copies customer, card, company, graphics and
 * extra-parameter values into a single Editor and commits it once at the end, so nothing is
 * persisted on the non-zero-status paths. putPref shares that Editor field and writes only
 * non-empty values, so stored graphics survive blank fields. Menu records fill per-feature
 * preferences keyed by their AD_codice and also become MenuItem rows returned by getSections.
 */
package it.nbf.hostconfig;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SettingsLoader {
	/**
	 * lastSectionCode holds the AD_sezcodice of the previous menu record; because it starts as "",
	 * a first record with an empty section code gets no header row.
	 */
	private String error="", descr="", lastSectionCode="";
	private ArrayList<MenuItem> sections= new ArrayList<MenuItem>();
	private SharedPreferences prefs;
	/**
	 * Created only in the constructor's success branch and shared with putPref; changes made on it
	 * reach storage only at the commit after menu parsing.
	 */
	private SharedPreferences.Editor editor; 
	/**
	 * Holds the last row appended to sections and is reassigned for every header and entry.
	 */
	private MenuItem currentSection;
	
	/**
	 * The activity serves only as the Context for the default preferences and for looking up the
	 * lbl_errhd string.
	 */
	public SettingsLoader(Document HostDataDoc, MainActivity mActivity)
	{
		prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);

		//Legge HostData
		Element HostNode, AppNode;
		NodeList HostDataList = HostDataDoc.getElementsByTagName("HostData");
        XmlReader XmlHR = new XmlReader();
		// Zero or several HostData elements leave error and descr empty, sections empty and
		// preferences untouched.
		if (HostDataList.getLength()==1) 
		{
			HostNode = (Element) HostDataList.item(0);
			// On a non-zero status the error text joins HD_descr, the localized lbl_errhd string
			// and the absolute status padded with zeros to four digits before a closing
			// parenthesis, so "-7" yields "0007)". A status that is not an integer throws from
			// parseInt.
			if (XmlHR.getText(HostNode, "HD_stato").equals("0"))
			{
				NodeList AppDataList = HostDataDoc.getElementsByTagName("ApplicationData");
				XmlReader XmlAR = new XmlReader();
		    //Legge ApplicationData
		    if (AppDataList.getLength()==1) 
		    {
			    AppNode = (Element) AppDataList.item(0);
					// A non-zero AD_stato stores only AD_descr in descr and never opens an editor,
					// so no preference changes.
					if (XmlAR.getText(AppNode, "AD_stato").equals("0"))
					{
					    //SETTINGS
					    editor = prefs.edit();
					    // Values from here to pref_frommain go through putString directly, so an
					    // empty server value replaces what was stored.
					    editor.putString("pref_servtipo", XmlAR.getText(AppNode, "AD_SERV_tiposerv"));
					    editor.putString("pref_servnumpdv", XmlAR.getText(AppNode, "AD_SERV_numpdv")); 
					    try {
						    // Se arriva un login precaricato, registrato nell'XML, lo si memorizza nelle Preferences
					        if (!XmlAR.getText(AppNode, "AD_UTE_login").equals("") && !XmlAR.getText(AppNode, "AD_UTE_pwd").equals(""))
							{
								editor.putString("pref_login", XmlAR.getText(AppNode, "AD_UTE_login"));									
                      			editor.putString("pref_password", XmlAR.getText(AppNode, "AD_UTE_pwd"));
							}	
					    } catch (Exception e) {
					    }
					    editor.putString("pref_clientemostra", XmlAR.getText(AppNode, "AD_CLI_mostra"));
					    editor.putString("pref_clientedescr", XmlAR.getText(AppNode, "AD_CLI_clientedescr"));				    
					    editor.putString("pref_clienteindirizzo", XmlAR.getText(AppNode, "AD_CLI_indirizzo"));
					    editor.putString("pref_clientecap", XmlAR.getText(AppNode, "AD_CLI_cap"));
					    editor.putString("pref_clientecitta", XmlAR.getText(AppNode, "AD_CLI_citta"));
					    editor.putString("pref_clienteprov", XmlAR.getText(AppNode, "AD_CLI_prov"));
					    editor.putString("pref_clientenazione", XmlAR.getText(AppNode, "AD_CLI_nazione"));
					    editor.putString("pref_clientemail", XmlAR.getText(AppNode, "AD_CLI_email"));
					    editor.putString("pref_clientetel", XmlAR.getText(AppNode, "AD_CLI_tel"));
					    editor.putString("pref_clientefax", XmlAR.getText(AppNode, "AD_CLI_fax"));
					    editor.putString("pref_clientecell", XmlAR.getText(AppNode, "AD_CLI_cell"));
					    editor.putString("pref_clientenazione", XmlAR.getText(AppNode, "AD_CLI_nazione"));
					    editor.putString("pref_clienteidcard", XmlAR.getText(AppNode, "AD_CRD_idcard"));				    
					    editor.putString("pref_clientestato", XmlAR.getText(AppNode, "AD_CRD_statocard"));
					    editor.putString("pref_clienteblacklist", XmlAR.getText(AppNode, "AD_CRD_blacklist"));
					    editor.putString("pref_clientesaldor", XmlAR.getText(AppNode, "AD_CRD_saldor"));
					    editor.putString("pref_clientesaldop", XmlAR.getText(AppNode, "AD_CRD_saldop"));
					    editor.putString("pref_clientedatalastr", (!XmlAR.getText(AppNode, "AD_CRD_datalastr").equals("") && XmlAR.getText(AppNode, "AD_CRD_datalastr") != null ? XmlAR.getText(AppNode, "AD_CRD_datalastr") : XmlAR.getText(AppNode, "AD_CRD_datalastr")));
					    editor.putString("pref_clientedatalastp", (!XmlAR.getText(AppNode, "AD_CRD_datalastp").equals("") && XmlAR.getText(AppNode, "AD_CRD_datalastp") != null ? XmlAR.getText(AppNode, "AD_CRD_datalastp") : XmlAR.getText(AppNode, "AD_CRD_datalastp")));
					    // This value can still be replaced by a CARD menu record later on, since
					    // the last put for a key on the same editor is the one committed.
					    editor.putString("pref_clientevirtuale", XmlAR.getText(AppNode, "AD_CRD_virtuale"));
					    editor.putString("pref_clientedonaup", XmlAR.getText(AppNode, "AD_CRD_donaup"));
					    editor.putString("pref_limitedonaup", XmlAR.getText(AppNode, "AD_CRD_limitedonaup"));
					    editor.putString("pref_aziendamostra", XmlAR.getText(AppNode, "AD_AZI_anag"));  
					    editor.putString("pref_aziendaragsoc", XmlAR.getText(AppNode, "AD_AZI_ragsoc"));  
					    editor.putString("pref_aziendaindirizzo", XmlAR.getText(AppNode, "AD_AZI_indirizzo"));  
					    editor.putString("pref_aziendacap", XmlAR.getText(AppNode, "AD_AZI_cap"));  
						editor.putString("pref_aziendacitta", XmlAR.getText(AppNode, "AD_AZI_citta"));  
					    editor.putString("pref_aziendaprov", XmlAR.getText(AppNode, "AD_AZI_prov"));  
					    editor.putString("pref_aziendanazione", XmlAR.getText(AppNode, "AD_AZI_nazione"));  
					    editor.putString("pref_aziendaemail", XmlAR.getText(AppNode, "AD_AZI_email"));  
					    // Slashes in phone and fax numbers become dashes, so "02/1234" is saved as
					    // "02-1234".
					    editor.putString("pref_aziendatel", XmlAR.getText(AppNode, "AD_AZI_tel").replace("/", "-"));  
					    editor.putString("pref_aziendafax", XmlAR.getText(AppNode, "AD_AZI_fax").replace("/", "-"));
					    editor.putString("pref_aziendadescr1", XmlAR.getText(AppNode, "AD_AZI_descr1"));
					    editor.putString("pref_aziendadescr2", XmlAR.getText(AppNode, "AD_AZI_descr2"));
					    editor.putString("pref_aziendalogosplash", XmlAR.getText(AppNode, "AD_GRAF_bg04")); //Nome del file del logo che viene mostrato in splashScreen
					    // Set to "S" on every successful load. Unlike the putString calls above,
					    // the putPref calls after it skip blank values, so colours and icons from
					    // an earlier load stay.
					    editor.putString("pref_frommain", "S");
					    //COLORI DIGIT
					    putPref("pref_digit0", XmlAR.getText(AppNode, "AD_GRAF_digit_0"));
					    putPref("pref_digit1", XmlAR.getText(AppNode, "AD_GRAF_digit_1"));
					    putPref("pref_digit2", XmlAR.getText(AppNode, "AD_GRAF_digit_2"));
					    putPref("pref_digit3", XmlAR.getText(AppNode, "AD_GRAF_digit_3"));
					    putPref("pref_digit4", XmlAR.getText(AppNode, "AD_GRAF_digit_4"));
					    putPref("pref_digit5", XmlAR.getText(AppNode, "AD_GRAF_digit_5"));
					    putPref("pref_digit6", XmlAR.getText(AppNode, "AD_GRAF_digit_6"));
					    putPref("pref_digit7", XmlAR.getText(AppNode, "AD_GRAF_digit_7"));
					    putPref("pref_digit8", XmlAR.getText(AppNode, "AD_GRAF_digit_8"));
					    putPref("pref_digit9", XmlAR.getText(AppNode, "AD_GRAF_digit_9"));
					    putPref("pref_digitcomma", XmlAR.getText(AppNode, "AD_GRAF_digit_comma"));
					    putPref("pref_digiteuro", XmlAR.getText(AppNode, "AD_GRAF_digit_euro"));
					    putPref("pref_digitminus", XmlAR.getText(AppNode, "AD_GRAF_digit_minussign"));
					    putPref("pref_digitpoint", XmlAR.getText(AppNode, "AD_GRAF_digit_point"));
					    //ICONE
					    putPref("pref_menuicon", XmlAR.getText(AppNode, "AD_GRAF_bgb06"));
					    putPref("pref_backicon", XmlAR.getText(AppNode, "AD_GRAF_bgb07"));
					    putPref("pref_actionicon", XmlAR.getText(AppNode, "AD_GRAF_bgb08"));
					    putPref("pref_refreshicon", XmlAR.getText(AppNode, "AD_GRAF_bgb09"));
					    putPref("pref_menulogo", XmlAR.getText(AppNode, "AD_GRAF_hbg03"));
					    //COLORI
					    putPref("pref_c01", XmlAR.getText(AppNode, "AD_GRAF_c01")); 
					    putPref("pref_fc01", XmlAR.getText(AppNode, "AD_GRAF_fc01"));
						putPref("pref_c02", XmlAR.getText(AppNode, "AD_GRAF_c02"));
						putPref("pref_fc02", XmlAR.getText(AppNode, "AD_GRAF_fc02"));
						putPref("pref_bc02", XmlAR.getText(AppNode, "AD_GRAF_bc02"));
						putPref("pref_c03", XmlAR.getText(AppNode, "AD_GRAF_c03"));
						putPref("pref_fc03", XmlAR.getText(AppNode, "AD_GRAF_fc03"));
						putPref("pref_cc03", XmlAR.getText(AppNode, "AD_GRAF_cc03"));
						putPref("pref_cfc03", XmlAR.getText(AppNode, "AD_GRAF_cfc03"));
						putPref("pref_cbc03", XmlAR.getText(AppNode, "AD_GRAF_cbc03"));
						putPref("pref_sc03", XmlAR.getText(AppNode, "AD_GRAF_sc03")); 
						putPref("pref_tb06", XmlAR.getText(AppNode, "AD_GRAF_tb06"));
						putPref("pref_cb06", XmlAR.getText(AppNode, "AD_GRAF_cb06"));
						putPref("pref_tb07", XmlAR.getText(AppNode, "AD_GRAF_tb07"));
						putPref("pref_cb07", XmlAR.getText(AppNode, "AD_GRAF_cb07"));
						putPref("pref_tb08", XmlAR.getText(AppNode, "AD_GRAF_tb08"));
						putPref("pref_cb08", XmlAR.getText(AppNode, "AD_GRAF_cb08"));
						putPref("pref_cb09", XmlAR.getText(AppNode, "AD_GRAF_cb09"));
						putPref("pref_tb09", XmlAR.getText(AppNode, "AD_GRAF_tb09"));
						putPref("pref_aic10", XmlAR.getText(AppNode, "AD_GRAF_aic10"));
						putPref("pref_ais10", XmlAR.getText(AppNode, "AD_GRAF_ais10"));
						putPref("pref_c11", XmlAR.getText(AppNode, "AD_GRAF_c11"));
						putPref("pref_fc11", XmlAR.getText(AppNode, "AD_GRAF_fc11"));
						putPref("pref_ca03",XmlAR.getText(AppNode, "AD_GRAF_ca03"));
					    // LISTE
					    putPref("pref_lv03",XmlAR.getText(AppNode, "AD_GRAF_lv03"));
					    putPref("pref_lvc03",XmlAR.getText(AppNode, "AD_GRAF_lvc03"));
					    putPref("pref_lva03",XmlAR.getText(AppNode, "AD_GRAF_lva03"));
						putPref("pref_tad03",XmlAR.getText(AppNode, "AD_GRAF_tad03"));
						putPref("pref_scc03",XmlAR.getText(AppNode, "AD_GRAF_scc03"));
						try {
							// The count is stored as received, before parsing. A non-numeric count
							// then throws in the loop condition, the outer catch ends the block
							// and no extra parameter is written. For "3" the loop copies
							// AD_PARAM_extra01 through 03 into pref_extraparam01 through 03,
							// zero-padding the index to two digits.
							editor.putString("pref_extranumparam", XmlAR.getText(AppNode, "AD_PARAM_num"));
							for (int i = 0; i < Integer.parseInt(XmlAR.getText(AppNode, "AD_PARAM_num")); i++) //Parametri Extra nella pref come: pref_extraparam01, pref_extraparam02 etc
							{
								try {
							        editor.putString("pref_extraparam"+String.format("%02d",i+1), XmlAR.getText(AppNode, "AD_PARAM_extra"+String.format("%02d",i+1)));	
								} catch (Exception e) {
								}	
							}
						} catch (Exception e1) {
						}
						
						 // ---------------------------------------
					    // start of - legge i vari elementi del menu 
					    try {
					        NodeList recordList = AppNode.getElementsByTagName("AD_ArrayOf_menulist");
					        // Only the first AD_ArrayOf_menulist is walked. Any exception while
					        // reading records lands in the catch below, which skips the remaining
					        // records and pref_menupers but still lets the commit run with
					        // everything put so far.
					        if (recordList != null && recordList.item(0).hasChildNodes())
					        {   
					        	Element recordtElement;				
					        	Node recordElement = recordList.item(0).getFirstChild();
						        while (recordElement != null) {				        
					          	    // Text and comment nodes between records are skipped.
					          	    if (recordElement.getNodeType() == Node.ELEMENT_NODE) {
						       	        recordtElement = (Element) recordElement;
						       	        // Records with an empty AD_codice add neither preferences
						       	        // nor menu rows.
						       	        if (!XmlAR.getText(recordtElement, "AD_codice").equals("") && XmlAR.getText(recordtElement, "AD_codice") != null)
						       	        {
						       	        	if (XmlAR.getText(recordtElement, "AD_codice").equals("CARD")) //Campi per la CARD
						       	        	{
						       	        		// pref_urlf and pref_urlr come straight from
						       	        		// AD_param01 and AD_param02, whether empty or not.
						       	        		editor.putString("pref_urlf", XmlAR.getText(recordtElement, "AD_param01"));
						       	        		editor.putString("pref_urlr", XmlAR.getText(recordtElement, "AD_param02"));
						       	        		if (!XmlAR.getText(recordtElement, "AD_param03").equals(""))
						       	        		{
							       	        		// A CARD record's AD_param03 is pipe-separated;
							       	        		// split with limit -1 keeps trailing empty fields,
							       	        		// so "S|N||" gives four entries: "S", "N", "" and
							       	        		// "".
							       	        		String[] CardDataArray = XmlAR.getText(recordtElement, "AD_param03").split("\\|", -1);
							       	        		try {
								       	        		// An empty first field counts as "S", so "|S" writes
								       	        		// S to both flags, while "N|S" writes N.
								       	        		editor.putString("pref_cardretro", (CardDataArray[0].equals("S") || CardDataArray[0].equals("") ? "S" : "N")); //Se il valore è "" o "S" lo mette S, lo mette N in qualsiasi altro caso
								       	        		editor.putString("pref_clientevirtuale", (CardDataArray[0].equals("S") || CardDataArray[0].equals("") ? "S" : "N"));
							       	        		} catch (Exception e) {
								       	        		editor.putString("pref_cardretro", "S"); //Assegna il comportamento originario e virtuale in questo caso
								       	        		editor.putString("pref_clientevirtuale", "S");
							       	        		}
							       	        		try {
								       	        		// A short list such as "S" has no index 1, so the
								       	        		// exception path stores "N".
								       	        		editor.putString("pref_cardmostraid", (CardDataArray[1].equals("S") ? "S" : "N")); //Se è S mostra l'id card, altrimenti lo nasconde
							       	        		} catch (Exception e) {
								       	        		editor.putString("pref_cardmostraid", "N"); //Assegna il comportamento originario in questo caso
							       	        		}
							       	        		try {
							       	        			// The two code fields need indexes 2 and 3. With
							       	        			// "S|S|T" the type is put, then reading index 3
							       	        			// throws and the catch resets both to "", so only a
							       	        			// complete pair is kept.
							       	        			editor.putString("pref_cardtipocod", CardDataArray[2]); //Tipo e valori del codice della card
							       	        			editor.putString("pref_cardvaloricod", CardDataArray[3]);
							       	        		} catch (Exception e) {
							       	        			editor.putString("pref_cardtipocod", ""); 
							       	        			editor.putString("pref_cardvaloricod", "");
											       	}
						       	        		}
						       	        		else
						       	        		{
						       	        			// A CARD record without AD_param03 falls back to S
						       	        			// for both flags.
						       	        			editor.putString("pref_cardretro", "S");
						       	        			editor.putString("pref_clientevirtuale", "S");
						       	        		}
						       	        	}else if (XmlAR.getText(recordtElement, "AD_codice").equals("CONTACTS"))
						       	        	{
						       	        		editor.putString("pref_aziendalogo", XmlAR.getText(recordtElement, "AD_param01"));
					       	        		}else if (XmlAR.getText(recordtElement, "AD_codice").equals("CREDITS"))
						       	        	{
						       	        		editor.putString("pref_infologo", XmlAR.getText(recordtElement, "AD_param01"));
					       	        			editor.putString("pref_infodescr1", XmlAR.getText(recordtElement, "AD_param02"));
					       	        			editor.putString("pref_infodescr2", XmlAR.getText(recordtElement, "AD_param03"));
						       	        	}else if (XmlAR.getText(recordtElement, "AD_codice").equals("GAME")) //Campi per il gioco
						       	        	{
					       	        			if (!XmlAR.getText(recordtElement, "AD_param01").equals(""))
					       	        			{
							       	        		// GAME settings are positional in a pipe-separated
							       	        		// AD_param01. Fields 0 to 8 map to their own keys,
							       	        		// fields beyond 8 are ignored, and a shorter list
							       	        		// leaves the later keys at their stored values, so
							       	        		// "A|B" writes only the support and operation type.
							       	        		String[] GameDataArray = XmlAR.getText(recordtElement, "AD_param01").split("\\|", -1);
							       	        		if (GameDataArray.length>0)
							       	        		{
							       	        			for (int k = 0; k < GameDataArray.length; k++) 
							       	        			{						       	        			
							       	        				if (k == 0) //Supporto
							       	        				{
							       	        					editor.putString("pref_supportogame",GameDataArray[k]);
							       	        				}else if (k == 1) //Tipo operazione
							       	        				{
							       	        					editor.putString("pref_tipoopegame",GameDataArray[k]);
							       	        				}else if (k == 2) //Tipo dei dati da inserire
							       	        				{
							       	        					editor.putString("pref_tipoformatogame",GameDataArray[k]);
							       	        				}else if (k == 3) //Formato dei dati da inserire
							       	        				{
							       	        					editor.putString("pref_formatogame",GameDataArray[k]);
							       	        				}else if (k == 4) //Lunghezza minima dei dati da inserire
							       	        				{
							       	        					editor.putString("pref_minlengame",GameDataArray[k]);
							       	        				}else if (k == 5) //Lunghezza massima dei dati da inserire
							       	        				{
							       	        					editor.putString("pref_maxlengame",GameDataArray[k]);
							       	        				}else if (k == 6) //Messaggio
							       	        				{
							       	        					editor.putString("pref_messaggio01game",GameDataArray[k]);
							       	        				}else if (k == 7) //Messaggio
							       	        				{
							       	        					editor.putString("pref_messaggio02game",GameDataArray[k]);
							       	        				}else if (k == 8) //Messaggio di help
							       	        				{
							       	        					editor.putString("pref_messaggiohelpgame",GameDataArray[k]);
							       	        				}
							       	        			}
							       	        		}
					       	        			}
						       	        	}
											else if (XmlAR.getText(recordtElement, "AD_codice").equals("PDVLIST"))
											{
						       	        		editor.putString("pref_pdvtitledett", XmlAR.getText(recordtElement, "AD_param01"));
											}else if (XmlAR.getText(recordtElement, "AD_codice").equals("PDILIST"))
											{
						       	        		editor.putString("pref_pdititledett", XmlAR.getText(recordtElement, "AD_param01"));
						       	        	}else if (XmlAR.getText(recordtElement, "AD_codice").equals("MAPPERS"))
											{
						       	        		editor.putString("pref_pdvperstitledett", XmlAR.getText(recordtElement, "AD_param01"));
						       	        	}

                                            // Whenever the section code differs from the previous
                                            // record's, a header row is added, flagged "S" and
                                            // carrying only the section code, title and offline
                                            // value. Codes A, A, B give header A, two entries,
                                            // header B, one entry; A, B, A give three headers,
                                            // since only the adjacent record is compared.
                                            if (!lastSectionCode.equals(XmlAR.getText(recordtElement, "AD_sezcodice")))
                                            {
                                                currentSection = new MenuItem(XmlAR.getText(recordtElement, "AD_sezcodice"), XmlAR.getText(recordtElement, "AD_seztitolo"),
                                                        "", "", "", "", "", XmlAR.getText(recordtElement, "AD_offline"), "",
                                                        "", "", "", "", "", "S");
                                                sections.add(currentSection);
                                            }

												// Each record also becomes an entry row flagged "N".
												// The seventh argument is the icon path after its
												// last slash, so "img/menu/card.png" gives
												// "card.png"; a path without a slash is passed whole
												// because lastIndexOf returns -1.
												currentSection = new MenuItem(XmlAR.getText(recordtElement, "AD_sezcodice"), XmlAR.getText(recordtElement, "AD_seztitolo"),
														XmlAR.getText(recordtElement, "AD_codice"), XmlAR.getText(recordtElement, "AD_titolo1"), XmlAR.getText(recordtElement, "AD_titolo2"),
														XmlAR.getText(recordtElement, "AD_icona"), 
														XmlAR.getText(recordtElement, "AD_icona").substring(XmlAR.getText(recordtElement, "AD_icona").lastIndexOf('/')+1), 
														XmlAR.getText(recordtElement, "AD_offline"), XmlAR.getText(recordtElement, "AD_param01"), XmlAR.getText(recordtElement, "AD_param02"),
														XmlAR.getText(recordtElement, "AD_param03"), XmlAR.getText(recordtElement, "AD_param04"), XmlAR.getText(recordtElement, "AD_param05"),
														XmlAR.getText(recordtElement, "AD_param06"), "N");
                                                sections.add(currentSection);

												// Updated after both rows so the next comparison
												// sees this record's section; records skipped for an
												// empty AD_codice do not change it.
												lastSectionCode = XmlAR.getText(recordtElement, "AD_sezcodice");

						       	        }
						       
						            }				         
						            recordElement=recordElement.getNextSibling();
						       }
						       editor.putString("pref_menupers", "S"); //lista menulist letta completamente
					     }
					 }
					 
					 catch(Exception ex) { 
					 }
							
					 // end of parsing XML records
					 //-----------------------------------------
										    
					editor.commit();
				}else descr = XmlAR.getText(AppNode, "AD_descr");
			}
		}else error = XmlHR.getText(HostNode, "HD_descr") + "\n " + mActivity.getString(mActivity.getApplicationContext().getResources().getIdentifier("lbl_errhd", "string", mActivity.getApplicationContext().getPackageName())) + String.format("%4s", String.format("%4s", Math.abs(Integer.parseInt(XmlHR.getText(HostNode, "HD_stato")))).replace(' ', '0')) + ")";
		}
	}
	
	/**
	 * Empty unless HD_stato was non-zero.
	 */
	public String getError() {
		return error;
	}
	
	/**
	 * Relies on editor already being opened by the constructor's success branch. With a null
	 * editor, or a null value, the call throws inside the try and the value is silently dropped.
	 * Empty strings are skipped too, keeping whatever was stored under that key.
	 */
	public void putPref(String param, String value) { //Inserisce la preference solo se il valore non è vuoto
		try {
			if (!value.equals("") && value != null)
				editor.putString(param,value);
		} catch(Exception e) {
		}
	}
	
	/**
	 * Set only when AD_stato was non-zero.
	 */
	public String getDescr() {
		return descr;
	}
	/**
	 * Returns the live list, with headers and entries interleaved in document order; it is empty
	 * when no menu records were read.
	 */
	public ArrayList<MenuItem> getSections() {
		return sections;
	}
}
