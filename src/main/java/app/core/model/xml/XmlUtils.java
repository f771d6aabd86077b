/*
 * Small DOM helpers that match elements by namespace URI and local name, used by OpdsParser. Child
 * lookups walk only direct children. Text lookups trim, and turn blank text into null, so callers
 * test a single null case for absent and empty.
 */
package app.core.model.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

/** Finds elements and their text in a namespace-aware DOM. */
public class XmlUtils {
    /**
     * Checks the root first, then takes the first matching element anywhere in document order; a
     * null document gives null.
     */
    public static Element findElement(Document document, String namespace, String name) {
        if (document == null) {
            return null;
        }
        Element root = document.getDocumentElement();
        if (root != null && isElement(root, namespace, name)) {
            return root;
        }
        NodeList nodes = document.getElementsByTagNameNS(namespace, name);
        return nodes.getLength() > 0 ? (Element) nodes.item(0) : null;
    }

    public static List<Element> childElements(Element parent, String namespace, String name) {
        List<Element> children = new ArrayList<>();
        // Walks siblings rather than searching the subtree, so grandchildren are never picked up;
        // for example, an entry's id is never mistaken for the feed's id.
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && isElement((Element) node, namespace, name)) {
                children.add((Element) node);
            }
        }
        return children;
    }

    public static Element childElement(Element parent, String namespace, String name) {
        List<Element> children = childElements(parent, namespace, name);
        return children.isEmpty() ? null : children.get(0);
    }

    public static String childText(Element parent, String namespace, String name) {
        Element child = childElement(parent, namespace, name);
        return child != null ? textOf(child) : null;
    }

    /**
     * getTextContent joins the text of all descendants, so any markup inside the element is
     * flattened into one string.
     */
    public static String textOf(Element element) {
        String text = element.getTextContent();
        text = text != null ? text.trim() : null;
        return text == null || text.isEmpty() ? null : text;
    }

    public static String attribute(Element element, String namespace, String name) {
        // With a null namespace, only the unqualified attribute name is looked up. An absent
        // attribute gives null, which keeps it apart from an attribute that is present but empty.
        if (namespace == null ? !element.hasAttribute(name) : !element.hasAttributeNS(namespace, name)) {
            return null;
        }
        return namespace == null ? element.getAttribute(name) : element.getAttributeNS(namespace, name);
    }

    private static boolean isElement(Element element, String namespace, String name) {
        // Falls back to the tag name when the DOM was built without namespace support and local
        // names are null. A null namespace argument matches only elements that have no namespace.
        String localName = element.getLocalName() != null ? element.getLocalName() : element.getTagName();
        return name.equals(localName) && (namespace == null ? element.getNamespaceURI() == null : namespace.equals(element.getNamespaceURI()));
    }
}
