package stubserver;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the app's HTTP server (see StubServer): one request as the client's RequestBuilder
 * writes it, {@code <request><base>...</base><param>...</param></request>}, plus the query string.
 * A parameter is looked up in param first, then in base (some requests put start/count there).
 */
final class Req {

	final String page;
	final Map<String, String> query;
	final byte[] raw;
	private final Element root;

	Req(String page, Map<String, String> query, byte[] raw, String xml) {
		this.page = page;
		this.query = query;
		this.raw = raw;
		this.root = xml == null ? null : parse(xml);
	}

	private static Element parse(String xml) {
		// The string-built bodies do not escape text, so a bare & is taken literally.
		String fixed = xml.trim().replaceAll("&(?!(amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);)", "&amp;");
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setCoalescing(true);
			javax.xml.parsers.DocumentBuilder db = f.newDocumentBuilder();
			db.setErrorHandler(null);
			return db.parse(new ByteArrayInputStream(fixed.getBytes(StandardCharsets.UTF_8)))
					.getDocumentElement();
		} catch (Exception e) {
			return null;
		}
	}

	boolean parsed() {
		return root != null;
	}

	/** Text of a param (or base) child, trimmed; "" when absent. */
	String p(String name) {
		Element e = find(name);
		return e == null ? "" : e.getTextContent().trim();
	}

	/** Text of a param child only, trimmed; "" when absent. */
	String param(String name) {
		Element sect = root == null ? null : child(root, "param");
		return text(sect, name);
	}

	int pInt(String name, int def) {
		try {
			return Integer.parseInt(p(name));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	String q(String name) {
		String v = query.get(name);
		return v == null ? "" : v;
	}

	Element find(String name) {
		if (root == null) {
			return null;
		}
		for (String sect : new String[] { "param", "base" }) {
			Element s = child(root, sect);
			Element e = s == null ? null : child(s, name);
			if (e != null) {
				return e;
			}
		}
		List<Element> any = all(root, name);
		return any.isEmpty() ? null : any.get(0);
	}

	static Element child(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ((Element) n).getTagName().equalsIgnoreCase(name)) {
				return (Element) n;
			}
		}
		return null;
	}

	static String text(Element parent, String name) {
		Element e = parent == null ? null : child(parent, name);
		return e == null ? "" : e.getTextContent().trim();
	}

	/** Every element of that name in the request, in document order. */
	List<Element> all(String name) {
		return root == null ? new ArrayList<>() : all(root, name);
	}

	static List<Element> all(Element from, String name) {
		List<Element> out = new ArrayList<>();
		org.w3c.dom.NodeList nl = from.getElementsByTagName("*");
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			if (e.getTagName().equalsIgnoreCase(name)) {
				out.add(e);
			}
		}
		return out;
	}
}
