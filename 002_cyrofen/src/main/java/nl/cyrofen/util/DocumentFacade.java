package nl.cyrofen.util;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Wraps one element of an XML DOM (report definitions, mappings, properties reports).
 * A facade made from a Document wraps its document element. A document without one gets a
 * "report" root on the first write, since the report builders fill such a document.
 */
public class DocumentFacade
{
	private static final String ROOT_TAG = "report";

	private Document d_document;
	private Element d_element;

	public DocumentFacade(Document doc)
	{
		d_document = doc;
		d_element = doc.getDocumentElement();
	}

	private DocumentFacade(Element element)
	{
		d_document = element.getOwnerDocument();
		d_element = element;
	}

	private Element writable()
	{
		if (d_element == null)
		{
			d_element = d_document.createElement(ROOT_TAG);
			d_document.appendChild(d_element);
		}
		return d_element;
	}

	/**
	 * @return the attribute's value, or null when the element has no such attribute.
	 */
	public String getAttribute(String name)
	{
		if (d_element == null || !d_element.hasAttribute(name))
			return null;
		return d_element.getAttribute(name);
	}

	/**
	 * A null value removes the attribute.
	 */
	public void setAttribute(String name, String value)
	{
		if (value == null)
		{
			if (d_element != null)
				d_element.removeAttribute(name);
			return;
		}
		writable().setAttribute(name, value);
	}

	/**
	 * @return the first element below this one (at any depth) with that tag, or null.
	 */
	public DocumentFacade getChild(String tag)
	{
		if (d_element == null)
			return null;
		Node node = d_element.getElementsByTagName(tag).item(0);
		return node == null ? null : new DocumentFacade((Element) node);
	}

	/**
	 * @return the direct child elements with that tag, in document order; empty if there are none.
	 */
	public List getChilds(String tag)
	{
		List result = new ArrayList();
		if (d_element == null)
			return result;
		for (Node node = d_element.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (node.getNodeType() == Node.ELEMENT_NODE && (tag == null || tag.equals(node.getNodeName())))
				result.add(new DocumentFacade((Element) node));
		}
		return result;
	}

	/**
	 * @return all direct child elements, in document order.
	 */
	public List getChilds()
	{
		return getChilds(null);
	}

	/**
	 * Appends a new element with that tag to this one.
	 */
	public DocumentFacade addChild(String tag)
	{
		Element child = d_document.createElement(tag);
		writable().appendChild(child);
		return new DocumentFacade(child);
	}

	public String getName()
	{
		return d_element == null ? null : d_element.getTagName();
	}

	public Document getDocument()
	{
		return d_document;
	}
}
