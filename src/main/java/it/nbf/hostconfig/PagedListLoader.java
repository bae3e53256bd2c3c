package it.nbf.hostconfig;

import android.content.Context;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads one block of a paged list reply with the same HostData and ApplicationData checks as
 * PdvListLoader, appending the records to the list the screen passes in. When some but not all
 * records have arrived, the row that loads more is appended.
 */
public abstract class PagedListLoader<T> {
	protected Integer numRecordTot = 0, blockNum = 0, recordsPerBlock = 0, nextBlock = 1;
	protected String descr = "", error = "";
	protected List<T> items;

	protected PagedListLoader(Document HostDataDoc, Context context, List<T> list, String arrayTag, String idTag) {
		items = list;
		XmlReader xml = new XmlReader();
		NodeList HostDataList = HostDataDoc.getElementsByTagName("HostData");
		if (HostDataList.getLength() != 1)
			return;
		Element HostNode = (Element) HostDataList.item(0);
		if (!xml.getText(HostNode, "HD_stato").equals("0")) {
			error = xml.getText(HostNode, "HD_descr") + "\n " + context.getString(context.getApplicationContext().getResources().getIdentifier("lbl_errhd", "string", context.getApplicationContext().getPackageName())) + String.format("%4s", String.format("%4s", Math.abs(Integer.parseInt(xml.getText(HostNode, "HD_stato")))).replace(' ', '0')) + ")";
			return;
		}
		NodeList AppDataList = HostDataDoc.getElementsByTagName("ApplicationData");
		if (AppDataList.getLength() != 1)
			return;
		Element AppNode = (Element) AppDataList.item(0);
		if (!xml.getText(AppNode, "AD_stato").equals("0")) {
			descr = xml.getText(AppNode, "AD_descr");
			return;
		}
		numRecordTot = Integer.parseInt(xml.getText(AppNode, "AD_numrecordtot"));
		blockNum = Integer.parseInt(xml.getText(AppNode, "AD_numblocco"));
		recordsPerBlock = Integer.parseInt(xml.getText(AppNode, "AD_numrecordblocco"));
		nextBlock = blockNum + 1;
		NodeList recordList = AppNode.getElementsByTagName(arrayTag);
		if (recordList.getLength() > 0) {
			for (Node record = recordList.item(0).getFirstChild(); record != null; record = record.getNextSibling()) {
				if (record.getNodeType() == Node.ELEMENT_NODE && !xml.getText((Element) record, idTag).equals(""))
					items.add(readRecord(xml, (Element) record));
			}
		}
		if (items.size() > 0 && items.size() < numRecordTot)
			items.add(loadMoreRow());
	}

	/**
	 * One record of the reply
	 */
	protected abstract T readRecord(XmlReader xml, Element record);

	/**
	 * The row that asks the next block
	 */
	protected abstract T loadMoreRow();

	public String getError() {
		return error;
	}

	public String getDescr() {
		return descr;
	}
}
