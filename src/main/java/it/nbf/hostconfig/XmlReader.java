package it.nbf.hostconfig;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the XML replies of the host
 */
public class XmlReader {

	/**
	 * Parses a whole reply
	 * @param is (InputStream) the reply
	 * @return the document
	 */
	public Document parse(InputStream is) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
	}

	/**
	 * Text of the first element named tag under the given one, "" when there is none
	 */
	public String getText(Element item, String tag) {
		NodeList nl = item.getElementsByTagName(tag);
		if (nl.getLength() == 0)
			return "";
		return nl.item(0).getTextContent();
	}
}
