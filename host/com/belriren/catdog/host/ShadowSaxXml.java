package com.belriren.catdog.host;

import android.util.Xml;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Stand-in for the device's native SAX parser on the Robolectric host, which lacks Android's Expat
 * library: Xml.parse of a stream runs on the JDK's parser, with namespaces on as on a device.
 */
@Implements(Xml.class)
public class ShadowSaxXml {
	@Implementation
	protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler handler)
			throws IOException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		try {
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(handler);
			InputSource source = new InputSource(in);
			source.setEncoding(encoding.name().replace('_', '-'));
			reader.parse(source);
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
	}
}
