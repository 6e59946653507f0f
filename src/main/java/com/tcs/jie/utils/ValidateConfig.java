/*
 * Reads config.xml through the class loader, checks that it uses only a fixed set of tag names,
 * and turns each provider element into a ProviderDetails record kept per instance. All of this
 * runs in the constructor. parseConfigFile loads and parses the resource, validateConfigFile
 * returns 0 or an ErrorMessages id, and parseProvider copies each provider's child texts. Any
 * problem ends in a ConfigNotValidException carrying the looked-up message, and getProviderDetails
 * then answers lookups by code.
 */
package com.tcs.jie.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import unnamed.ConfigNotValidException;
import unnamed.LogLevel;
import unnamed.LogWriter;
import unnamed.LoggerProvider;
import unnamed.ProviderDetails;

public class ValidateConfig {
	private List providers = new ArrayList();
	private static Object logger = LoggerProvider.getLogger(ValidateConfig.class);
	/**
	 * The allowed node names under the root and under each provider. "#text" is listed because
	 * text such as whitespace between tags appears as nodes of that name. Any other node,
	 * including an XML comment named "#comment", fails validation.
	 */
	private static List topLevelTags = new ArrayList();
	private static List providerTags = new ArrayList();
	static {
		topLevelTags.add("provider");
		topLevelTags.add("#text");

		providerTags.add("provider-className");
		providerTags.add("provider-code");
		providerTags.add("provider-name");
		providerTags.add("sign-className");
		providerTags.add("verify-className");
		providerTags.add("#text");
	}

	public ValidateConfig() {
		LogWriter.log(logger, "Object Created... ValidateConfig", LogLevel.DEBUG);
		Document parsedfile = parseConfigFile();
		long result = validateConfigFile(parsedfile);

		// A non-zero result is itself the message id for the exception, so each code
		// validateConfigFile returns needs an entry in the loaded message table.
		if (result == 0L) {
			Element root = parsedfile.getDocumentElement();
			NodeList topLevel = root.getChildNodes();

			// Walks the root's direct children in document order, so providers keep the file's
			// order.
			for (int x = 0; x < topLevel.getLength(); ++x) {
				Node node = topLevel.item(x);
				if (node.getNodeName().equals("provider")) {
					ProviderDetails provider = parseProvider(node);
					this.providers.add(provider);
				} else if (!node.getNodeName().equals("#text")) {
					String errMsg = ErrorMessages.lookupMessage(1505L);
					LogWriter.log(logger, errMsg, LogLevel.ERROR);
					throw new ConfigNotValidException(errMsg);
				}

			}

		} else {
			String errMsg = ErrorMessages.lookupMessage(result);
			LogWriter.log(logger, errMsg, LogLevel.ERROR);
			throw new ConfigNotValidException(errMsg);
		}
	}

	private ProviderDetails parseProvider(Node providerNode) {
		LogWriter.log(logger, "In ValidateConfig.parseProvider()", LogLevel.DEBUG);
		ProviderDetails provider = new ProviderDetails();
		NodeList providerDetails = providerNode.getChildNodes();

		for (int x = 0; x < providerDetails.getLength(); ++x) {
			Node data = providerDetails.item(x);
			// Each recognised tag sets one field from its trimmed text. A repeated tag leaves the
			// last value, and an absent tag is never set.
			if (data.getNodeName().equals("provider-name")) {
				provider.setProviderName(data.getTextContent().trim());
			} else if (data.getNodeName().equals("provider-code")) {
				provider.setProviderCode(data.getTextContent().trim());
			} else if (data.getNodeName().equals("provider-className")) {
				provider.setProviderClassName(data.getTextContent().trim());
			} else if (data.getNodeName().equals("sign-className")) {
				provider.setSignClassName(data.getTextContent().trim());
			} else if (data.getNodeName().equals("verify-className")) {
				provider.setVerifyClassName(data.getTextContent().trim());
			} else if (!data.getNodeName().equals("#text")) {
				String errMsg = ErrorMessages.lookupMessage(1505L);
				LogWriter.log(logger, errMsg, LogLevel.ERROR);
				throw new ConfigNotValidException(errMsg);
			}
		}

		return provider;
	}

	private Document parseConfigFile() {
		LogWriter.log(logger, "In ValidateConfig.parseConfigFile()", LogLevel.DEBUG);
		Document doc = null;

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setIgnoringElementContentWhitespace(true);
		DocumentBuilder db = null;

		try {
			// Refuse external entities in the configuration file.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Reached only once both features are accepted. Failing to set either, or to create
			// the builder, throws with id 1501, the same id as a parse error.
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			String errMsg = ErrorMessages.lookupMessage(1501L);
			LogWriter.log(logger, errMsg, LogLevel.ERROR);
			LogWriter.log(logger, e.toString(), LogLevel.ERROR);
			throw new ConfigNotValidException(errMsg);
		} catch (Exception e) {
			String errMsg = ErrorMessages.lookupMessage(1501L);
			LogWriter.log(logger, errMsg, LogLevel.ERROR);
			LogWriter.log(logger, e.toString(), LogLevel.ERROR);
			throw new ConfigNotValidException(errMsg);
		}

		InputStream is = null;
		// The resource is looked up by the fixed name config.xml at the class loader's root. A
		// missing loader or resource is reported with id 1502.
		ClassLoader cl = getClass().getClassLoader();
		if (cl == null) {
			String errMsg = ErrorMessages.lookupMessage(1502L);
			LogWriter.log(logger, errMsg, LogLevel.ERROR);
			throw new ConfigNotValidException(errMsg);
		}
		is = cl.getResourceAsStream("config.xml");
		if (is == null) {
			String errMsg = ErrorMessages.lookupMessage(1502L);
			LogWriter.log(logger, errMsg, LogLevel.ERROR);
			throw new ConfigNotValidException(errMsg);
		}
		try {
			// Every parse failure throws, so a returned document is never null. The finally block
			// closes the stream in both outcomes.
			doc = db.parse(is);
		} catch (SAXException e) {
			String errMsg = ErrorMessages.lookupMessage(1501L);
			LogWriter.log(logger, errMsg, LogLevel.ERROR);
			LogWriter.log(logger, e.toString(), LogLevel.DEBUG);
			throw new ConfigNotValidException(errMsg);
		} catch (IOException e) {
			String errMsg = ErrorMessages.lookupMessage(1501L);
			LogWriter.log(logger, errMsg, LogLevel.ERROR);
			LogWriter.log(logger, e.toString(), LogLevel.DEBUG);
			throw new ConfigNotValidException(errMsg);
		} catch (Exception e) {
			String errMsg = ErrorMessages.lookupMessage(1501L);
			LogWriter.log(logger, errMsg, LogLevel.ERROR);
			LogWriter.log(logger, e.toString(), LogLevel.DEBUG);
			throw new ConfigNotValidException(errMsg);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				LogWriter.log(logger, e.toString(), LogLevel.DEBUG);
			}
		}

		return doc;
	}

	/**
	 * Returns 0 when the structure is acceptable, or else the id of the first rule broken. The ids
	 * are 1502 for no document, 1503 with no provider, 1504 for a disallowed tag under a provider
	 * and 1505 for a disallowed node under the root. Provider children are checked first, so a
	 * file breaking both of the last two rules reports 1504.
	 */
	private long validateConfigFile(Document doc) {
		LogWriter.log(logger, "In ValidateConfig.validateConfigFile()", LogLevel.DEBUG);

		if (doc == null) {
			return 1502L;
		}

		Element root = doc.getDocumentElement();
		Node topLevelNode = null;
		// getElementsByTagName searches all depths, so provider elements below the root's direct
		// children are also counted and have their children checked.
		NodeList providers = root.getElementsByTagName("provider");

		if (providers.getLength() < 1) {
			return 1503L;
		}

		Node provider = null;
		Node providerElement = null;
		NodeList children = null;

		for (int x = 0; x < providers.getLength(); ++x) {
			provider = providers.item(x);
			if (provider == null)
				continue;

			children = provider.getChildNodes();
			for (int y = 0; y < children.getLength(); ++y) {
				providerElement = children.item(y);
				if (!providerTags.contains(providerElement.getNodeName())) {
					return 1504L;
				}

			}

		}

		NodeList topLevel = root.getChildNodes();
		for (int x = 0; x < topLevel.getLength(); ++x) {
			topLevelNode = topLevel.item(x);
			if (!topLevelTags.contains(topLevelNode.getNodeName())) {
				return 1505L;
			}

		}

		return 0L;
	}

	/**
	 * A linear scan in file order: the first provider whose code equals the argument wins, and
	 * null means no match.
	 */
	public ProviderDetails getProviderDetails(String code) {
		LogWriter.log(logger, "In ValidateConfig.getProviderDetails()", LogLevel.DEBUG);
		for (Iterator p = this.providers.iterator(); p.hasNext();) {
			ProviderDetails provider = (ProviderDetails) p.next();
			if (provider.getProviderCode().equals(code)) {
				return provider;
			}

		}

		return null;
	}
}
