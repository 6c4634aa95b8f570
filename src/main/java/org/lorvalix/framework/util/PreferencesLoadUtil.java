/*
 * Reads preferences.xml from the classpath once, during class initialisation, into a static map
 * from the name of each direct child element of the root to its trimmed text. A missing file or a
 * parse error is logged and leaves the map empty. Every instance returns the same mutable map, so
 * a change made through one is seen by all callers.
 */
package org.lorvalix.framework.util;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 应用配置文件(preferences.xml)读取工具，每个子元素为一项配置
 */
public class PreferencesLoadUtil {

	private static final Log logger = LogFactory.getLog(PreferencesLoadUtil.class);

	/**
	 * 配置文件
	 */
	public static final String FILE = "preferences.xml";

	/**
	 * logger is declared above this field, so it is already set when load() runs during class
	 * initialisation.
	 */
	private static final Map<String, Object> preferences = load();

	private static Map<String, Object> load() {
		Map<String, Object> map = new HashMap<String, Object>();
		InputStream in = PreferencesLoadUtil.class.getClassLoader().getResourceAsStream(FILE);
		if (in == null) {
			logger.warn("没有找到配置文件" + FILE + "!");
			return map;
		}
		try {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getDocumentElement().getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				Node node = nodes.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					// Only element children count; text and comment nodes between them are
					// skipped, and a repeated element name keeps its last value.
					map.put(node.getNodeName(), node.getTextContent().trim());
				}
			}
			in.close();
		} catch (Exception e) {
			logger.error("读取配置文件" + FILE + "出错！", e);
		}
		return map;
	}

	/**
	 * 取得全部配置
	 * @return Map
	 */
	public Map<String, Object> getPreferences() {
		return preferences;
	}
}
