/*
 * getDomElement turns the service's answer text into a DOM Document, and getValue pulls the text
 * of a named element out of one item. A parse failure is logged and gives an empty Document
 * instead of an exception.
 */
package net.syvevo.vwscc2;

import android.util.Log;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the dealer search service's XML answer.
 */
public class XMLParser {

	/**
	 * Parses the XML text into a DOM Document. Text that does not parse gives an empty Document, so
	 * the caller lists nothing.
	 */
	public Document getDomElement(String xml) {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			try {
				return builder.parse(new InputSource(new StringReader(xml)));
			} catch (Exception e) {
				Log.e("XMLParser", "Error: " + e.toString());
				return builder.newDocument();
			}
		} catch (Exception e) {
			// Reached only when no DocumentBuilder can be made. That is a setup failure, not bad
			// input.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The text of the element's first child with that tag, "" where there is none.
	 */
	public String getValue(Element item, String tag) {
		// getElementsByTagName searches all descendants in document order, not only direct
		// children, and getTextContent joins all the text below the match.
		NodeList nodes = item.getElementsByTagName(tag);
		if (nodes.getLength() == 0) {
			return "";
		}
		return nodes.item(0).getTextContent();
	}
}
