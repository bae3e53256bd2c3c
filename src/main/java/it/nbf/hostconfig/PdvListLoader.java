/*
 * Turns one page of points of sale from a server response into PdvItem entries. The constructor
 * checks a HostData envelope and then an ApplicationData block, and each status element must read
 * "0". On success it reads the block counters and walks the records under AD_ArrayOf_pdvlist,
 * appending one item for each record with a non-empty id. A non-zero host status fills the error
 * text and a non-zero application status fills the description. Callers read the outcome through
 * the getters once construction returns.
 */
package it.nbf.hostconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PdvListLoader {
	/**
	 * These keep their defaults, including nextBlock 1, when the response is not parsed; after a
	 * successful parse nextBlock is the received block number plus one, so block 2 gives 3.
	 */
	private Integer numRecordTot=0, numBlocksTot=0, blockNum=0, recordsPerBlock=0, nextBlock=1;
	private String descr="", error="";
	private List<PdvItem> pdvList;
	private SharedPreferences prefs;
	
	/**
	 * Starts from a new empty LinkedList, so getPdvList holds only this block's items.
	 */
	public PdvListLoader(Document HostDataDoc, Context context)
	{
		this(HostDataDoc, context, new LinkedList<PdvItem>());
	}

	/**
	 * Appends the block's points of sale to the given list
	 */
	public PdvListLoader(Document HostDataDoc, Context context, List<PdvItem> list)
	{
		// The caller's list is kept by reference, so items from several blocks can pile up in one
		// list across successive loaders.
		pdvList = list;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		//Legge HostData
		Element HostNode, AppNode;
		// Zero or several HostData elements skip all parsing: error and descr stay empty and the
		// list is left as given.
		NodeList HostDataList = HostDataDoc.getElementsByTagName("HostData");
        XmlReader XmlHR = new XmlReader();
		if (HostDataList.getLength()==1) 
		{
			HostNode = (Element) HostDataList.item(0);
			// A non-zero status builds error from HD_descr, the localized lbl_errhd string and the
			// absolute status zero-padded to four digits, followed by a closing parenthesis; for
			// example "-12" gives "0012)". A status that is not an integer makes parseInt throw
			// out of the constructor.
			if (XmlHR.getText(HostNode, "HD_stato").equals("0"))
			{
				NodeList AppDataList = HostDataDoc.getElementsByTagName("ApplicationData");
				XmlReader XmlAR = new XmlReader();
		    //Legge ApplicationData
		    if (AppDataList.getLength()==1) 
		    {
			    AppNode = (Element) AppDataList.item(0);
					if (XmlAR.getText(AppNode, "AD_stato").equals("0"))
					{
					    // If any of these four counters is not an integer, parseInt throws
					    // NumberFormatException out of the constructor before any record is added.
					    numRecordTot = Integer.parseInt(XmlAR.getText(AppNode, "AD_numrecordtot"));
					    numBlocksTot = Integer.parseInt(XmlAR.getText(AppNode, "AD_numblocchitot"));
					    blockNum = Integer.parseInt(XmlAR.getText(AppNode, "AD_numblocco"));
					    recordsPerBlock = Integer.parseInt(XmlAR.getText(AppNode, "AD_numrecordblocco"));
					    nextBlock = blockNum + 1;
					    
					    // ---------------------------------------
					    // start of - legge i vari elementi 
				        NodeList recordList = AppNode.getElementsByTagName("AD_ArrayOf_pdvlist");
				        if (recordList != null && recordList.item(0).hasChildNodes())
				        {   
				        	Element recordtElement;				
				        	// Only the first AD_ArrayOf_pdvlist is read, walking its direct
				        	// children through sibling links; text and comment nodes between
				        	// records are passed over.
				        	Node recordElement = recordList.item(0).getFirstChild();
					        while (recordElement != null) {				        
				          	    if (recordElement.getNodeType() == Node.ELEMENT_NODE) {
					       	        recordtElement = (Element) recordElement;
					       	        // Records with an empty AD_idpdv are dropped; each kept record
					       	        // is mapped field by field in a fixed order, and the trailing
					       	        // "S" marks it as a real point of sale.
					       	        if (!XmlAR.getText(recordtElement, "AD_idpdv").equals(""))
					       	        {
				            	        pdvList.add(new PdvItem(XmlAR.getText(recordtElement, "AD_idpdv"), XmlAR.getText(recordtElement, "AD_ragsoc"), XmlAR.getText(recordtElement, "AD_indirizzo"),
				            	        		XmlAR.getText(recordtElement, "AD_cap"), XmlAR.getText(recordtElement, "AD_citta"), XmlAR.getText(recordtElement, "AD_prov"),
				            	        		XmlAR.getText(recordtElement, "AD_nazione"), XmlAR.getText(recordtElement, "AD_tel"), XmlAR.getText(recordtElement, "AD_fax"),
				            	        		XmlAR.getText(recordtElement, "AD_email"), XmlAR.getText(recordtElement, "AD_piva"), XmlAR.getText(recordtElement, "AD_descragg"),
				            	        		XmlAR.getText(recordtElement, "AD_lat"), XmlAR.getText(recordtElement, "AD_lon"), XmlAR.getText(recordtElement, "AD_url"), 
				            	        		XmlAR.getText(recordtElement, "AD_pref"), XmlAR.getText(recordtElement, "AD_galleria"), XmlAR.getText(recordtElement, "AD_pc01"),
				            	        		XmlAR.getText(recordtElement, "AD_idcard"), XmlAR.getText(recordtElement, "AD_rigatesto01"), XmlAR.getText(recordtElement, "AD_rigaparam01"),
				            	        		XmlAR.getText(recordtElement, "AD_rigatesto02"), XmlAR.getText(recordtElement, "AD_rigaparam02"), XmlAR.getText(recordtElement, "AD_rigatesto03"),
				            	        		XmlAR.getText(recordtElement, "AD_rigaparam03"), XmlAR.getText(recordtElement, "AD_rigatesto04"), XmlAR.getText(recordtElement, "AD_rigaparam04"),
				            	        		"S"));
					       	        }
					            }
					            recordElement=recordElement.getNextSibling();
					       }
				        }
					     // While a block after this one exists, an all-empty item with flag "N" is
					     // appended as the entry for loading more. For example, block 1 of 3 adds
					     // it, while an empty list or the last block (15 of 55 in blocks of 20)
					     // does not.
					     if (pdvList.size() > 0 && blockNum < numBlocksTot)
				        	pdvList.add(new PdvItem("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "N")); //Aggiunge il pulsante carica altri punti vendita
					     // end of parsing XML records
					     //-----------------------------------------
										    
					}else descr = XmlAR.getText(AppNode, "AD_descr");
				}
			}else error = XmlHR.getText(HostNode, "HD_descr") + "\n " + context.getString(context.getApplicationContext().getResources().getIdentifier("lbl_errhd", "string", context.getApplicationContext().getPackageName())) + String.format("%4s", String.format("%4s", Math.abs(Integer.parseInt(XmlHR.getText(HostNode, "HD_stato")))).replace(' ', '0')) + ")";
		}
	}
	public String getError() {
		return error;
	}
	
	public String getDescr() {
		return descr;
	}
	public List<PdvItem> getPdvList() {
		return pdvList;
	}
	public Integer getNextBlock() {
		return nextBlock;
	}
}
