// Stand-in backend server (test class path only): a plain stand-in for the translator's TranslateArray call, with no
// translation engine: each input string comes back as "[LANG] TEXT", LANG being the request's <To>.
package com.evmebex.stub.backend;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

class TranslateApi {
    private final BackendServer server;

    TranslateApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.route("/V2/Http.svc/TranslateArray", this::translate);
    }

    private Object translate(Req r) throws Req.ApiError {
        Document request;
        try {
            request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(r.body.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return new BackendServer.Raw("text/plain", "bad TranslateArrayRequest".getBytes(StandardCharsets.UTF_8), 400);
        }
        NodeList to = request.getElementsByTagName("To");
        String lang = to.getLength() == 0 ? "" : to.item(0).getTextContent();
        NodeList texts = request.getElementsByTagName("string");
        StringBuilder xml = new StringBuilder("<ArrayOfTranslateArrayResponse>");
        for (int i = 0; i < texts.getLength(); i++) {
            xml.append("<TranslateArrayResponse><TranslatedText>")
                    .append(escape("[" + lang + "] " + texts.item(i).getTextContent()))
                    .append("</TranslatedText></TranslateArrayResponse>");
        }
        xml.append("</ArrayOfTranslateArrayResponse>");
        return new BackendServer.Raw("text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
