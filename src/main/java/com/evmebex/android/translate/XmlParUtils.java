/*
 * Builds the XML body of a TranslateArrayRequest from a list of texts and parses a TranslateArray
 * response back into a list of strings. parseData wraps each text in its own escaped <string>
 * element and sets the target language to the phone language from StringUtils. getTranslateArray
 * walks the response with an XmlPull parser and returns one string per TranslateArrayResponse
 * element, in document order.
 */
package com.evmebex.android.translate;

import com.evmebex.android.core.utils.StringUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlParUtils {
	public static List<String> getTranslateArray(String xmlData)
			throws Exception {
		// The list is created on START_DOCUMENT, which is the parser's first event, so it exists
		// before any END_TAG adds to it.
		List<String> strList = null;
		String stringRes = "";
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser xmlPullParser = factory.newPullParser();
		xmlPullParser.setInput(new StringReader(xmlData));
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String nodeName;
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				strList = new ArrayList<String>();
				break;
			// 开始解析某个结点
			case XmlPullParser.START_TAG:
				nodeName = xmlPullParser.getName();
				if ("TranslateArrayResponse".equals(nodeName)) {
					// Resets the text at the start of each response, so a response without
					// TranslatedText does not reuse the previous response's text.
					stringRes = "";
				}
				if ("TranslatedText".equals(nodeName)) {
					// nextText() reads the element's text and leaves the parser on its END_TAG.
					stringRes = xmlPullParser.nextText();
				}
				break;
			case XmlPullParser.END_TAG: // 完成解析某个结点
				if ("TranslateArrayResponse".equals(xmlPullParser.getName())) {
					// One string per TranslateArrayResponse; a response without TranslatedText
					// yields "".
					strList.add(stringRes);
				}
				break;
			default:
				break;

			}
			eventType = xmlPullParser.next();
		}
		return strList;
	}

	public static String parseData(List<String> texts) {
		StringBuffer xml = new StringBuffer();
		xml.append("<TranslateArrayRequest>");
		xml.append("<AppId />");
		xml.append("<Texts>");
		for (String str : texts) {
			// Each text becomes a separate <string> element, so its position in the request
			// matches its index in texts.
			xml.append("<string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/Arrays\">"
					+ escapeXml(str) + "</string>");
		}
		xml.append("</Texts>");
		xml.append("<To>" + StringUtils.getPhoneLanguage() + "</To>");
		xml.append("</TranslateArrayRequest>");
		return xml.toString();
	}

	// 转义文本中的XML特殊字符
	private static String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		// "&" is replaced first so that the "&" inside the later "&lt;" and "&gt;" is not escaped
		// a second time.
		return text.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;");
	}
}
