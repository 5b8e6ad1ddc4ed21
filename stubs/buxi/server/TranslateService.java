// Local stand-in written for this project: the Google Cloud Translation service (v2 REST, where
// translate_api_url in the app's config.xml points). The text is looked up among the seed's phrases
// (translations: the same phrase in each language); the answer is that phrase in the target
// language, with the language the text was found in as the detected source. A text the seed does
// not know comes back as it is.
package buxi.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class TranslateService {
    private TranslateService() {
    }

    static void registerAll(BuxiApiServer s) {
        s.registerPage("/translate/", ex -> translate(s, ex));
    }

    // ---- GET or POST /translate/.../v2?q&target[&source]: {data: {translations: [{translatedText, detectedSourceLanguage}]}}

    private static void translate(BuxiApiServer server, HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<>(BuxiApiServer.form(ex.getRequestURI().getRawQuery()));
        query.putAll(BuxiApiServer.form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String text = query.getOrDefault("q", "");
        String target = query.getOrDefault("target", "en");
        String translated = text;
        String source = query.getOrDefault("source", "und");
        synchronized (server.lock()) {
            for (JsonNode phrase : server.data().withArray("translations")) {
                for (Iterator<Map.Entry<String, JsonNode>> it = phrase.fields(); it.hasNext(); ) {
                    Map.Entry<String, JsonNode> language = it.next();
                    if (language.getValue().asText().equals(text) && phrase.has(target)) {
                        translated = phrase.get(target).asText();
                        source = language.getKey();
                    }
                }
            }
        }
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        out.putObject("data").putArray("translations").addObject()
                .put("translatedText", translated).put("detectedSourceLanguage", source);
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
        BuxiApiServer.log(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + text + " -> " + target + ": " + translated);
    }
}
