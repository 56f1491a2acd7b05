package stubserver;

/**
 * Stand-in for the app's HTTP server (see StubServer): writes the flat reply documents the
 * client's pull parsers read. No whitespace between tags and no empty elements, because the
 * parsers take the next text event as an element's value.
 */
final class Xml {

	private final StringBuilder b = new StringBuilder("<result>");

	static Xml ok() {
		return new Xml().t("status", "success").t("returncode", "0").t("returndesc", "成功");
	}

	static Xml ok(String desc) {
		return new Xml().t("status", "success").t("returncode", "0").t("returndesc", desc);
	}

	static String fail(String code, String desc) {
		return new Xml().t("status", "failure").t("returncode", code).t("returndesc", desc).end();
	}

	Xml open(String name) {
		b.append('<').append(name).append('>');
		return this;
	}

	Xml close(String name) {
		b.append("</").append(name).append('>');
		return this;
	}

	/** Leaves out null and empty values. */
	Xml t(String name, Object value) {
		if (value == null || value.toString().isEmpty()) {
			return this;
		}
		b.append('<').append(name).append('>');
		escape(value.toString());
		return close(name);
	}

	/** Paging header: pgid, pgcount, total, pgsize and page of one page of n items. */
	Xml page(Page<?> p) {
		return t("pgid", p.pgid).t("pgcount", p.pages).t("total", p.total).t("pgsize", p.size).t("page", p.page);
	}

	String end() {
		return b.append("</result>").toString();
	}

	private void escape(String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '<') {
				b.append("&lt;");
			} else if (c == '>') {
				b.append("&gt;");
			} else if (c == '&') {
				b.append("&amp;");
			} else {
				b.append(c);
			}
		}
	}
}
