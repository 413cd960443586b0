package com.quatedor.homemanager;

import java.io.File;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

import android.util.Log;

/**
 * Reads the house configuration file (innoVarGlobal.getPathNameXML()) and evaluates XPath
 * expressions on it.
 */
public class XPathReader {

	private Document xmlDocument;
	private XPath xPath = XPathFactory.newInstance().newXPath();

	public XPathReader() {
		String stFile = innoVarGlobal.getInstance().getPathNameXML();
		try {
			xmlDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(stFile));
		} catch (Exception e) {
			Log.e("XPathReader", "No se puede leer " + stFile + ": " + e);
		}
	}

	// Devuelve el resultado de la expresion en el tipo pedido (XPathConstants)
	public Object read(String expression, QName returnType) {
		try {
			return xPath.compile(expression).evaluate(xmlDocument, returnType);
		} catch (XPathExpressionException e) {
			Log.e("XPathReader", expression + ": " + e);
			return null;
		}
	}
}
