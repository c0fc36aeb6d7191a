package com.lanrobex.office.xml;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Runs one SAX parse of a part: the root handler takes the document element, and each handler
 * in turn takes or ignores its child elements. Ignored elements (with all they hold) go to the
 * listener's log. The listener also hears the progress and may cancel.
 */
public class ParseContext extends DefaultHandler {

	protected final ParseListener listener;
	protected final ArrayList<TagHandler> handlers = new ArrayList<TagHandler>();
	protected TagHandler root;
	private int ignoreDepth;
	private boolean ignoreNext;
	private long bytesRead;
	private long totalBytes;

	public ParseContext(ParseListener listener) {
		this.listener = listener;
	}

	/**
	 * Parses the stream with root as the handler of the document element; total is the stream's
	 * length for progress (0 when unknown).
	 */
	public void parse(InputStream in, TagHandler root, long total) throws ParseException, IOException {
		this.root = root;
		this.totalBytes = total;
		InputStream counting = new FilterInputStream(in) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				int n = super.read(b, off, len);
				if (n > 0)
					bytesRead += n;
				return n;
			}
		};
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			parser.parse(new InputSource(counting), this);
		} catch (ParseException e) {
			throw e;
		} catch (SAXException e) {
			if (e.getException() instanceof ParseException)
				throw (ParseException) e.getException();
			throw new ParseException(e);
		} catch (javax.xml.parsers.ParserConfigurationException e) {
			throw new ParseException(e);
		}
	}

	/** The handler now in charge, or null before the root element. */
	public TagHandler getCurrentHandler() {
		return handlers.isEmpty() ? null : handlers.get(handlers.size() - 1);
	}

	public void pushHandler(TagHandler handler) {
		handlers.add(handler);
	}

	/** Skips the element being started, with everything it holds. */
	public void ignoreElement() {
		ignoreNext = true;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
		if (listener != null)
			listener.checkCancelled();
		if (ignoreDepth > 0) {
			ignoreDepth++;
			log(qName, attrs);
			return;
		}
		TagHandler top = getCurrentHandler();
		if (top == null) {
			if (localName.equals(root.getTagName())) {
				root.startElement(localName, attrs, this);
				pushHandler(root);
			} else {
				ignoreNext = true;
			}
		} else {
			top.handleElement(this, localName, attrs);
		}
		if (ignoreNext) {
			ignoreNext = false;
			ignoreDepth = 1;
			log(qName, attrs);
		}
	}

	private void log(String qName, Attributes attrs) throws ParseException {
		if (listener == null)
			return;
		try {
			listener.writeStartElement(qName, attrs);
		} catch (IOException e) {
			throw new ParseException(e);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (ignoreDepth > 0) {
			ignoreDepth--;
			if (listener != null) {
				try {
					listener.writeEndElement(qName);
				} catch (IOException e) {
					throw new ParseException(e);
				}
			}
			return;
		}
		TagHandler top = handlers.remove(handlers.size() - 1);
		top.endElement(localName, this);
		if (listener != null && totalBytes > 0)
			listener.updateProgress(bytesRead, totalBytes);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (ignoreDepth > 0) {
			if (listener != null) {
				try {
					listener.writeCharacters(ch, start, length);
				} catch (IOException e) {
					throw new ParseException(e);
				}
			}
			return;
		}
		TagHandler top = getCurrentHandler();
		if (top != null)
			top.characters(ch, start, length, this);
	}

	/**
	 * The value of the attribute with the local name, whatever its prefix; null when absent.
	 */
	public static String getAttribute(Attributes attrs, String name) {
		for (int i = 0; i < attrs.getLength(); i++) {
			String local = attrs.getLocalName(i);
			if (local == null || local.length() == 0) {
				local = attrs.getQName(i);
				int colon = local.indexOf(':');
				if (colon >= 0)
					local = local.substring(colon + 1);
			}
			if (name.equals(local))
				return attrs.getValue(i);
		}
		return null;
	}
}
