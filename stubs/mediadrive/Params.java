/*
 * Stand-in for the media drive device, used by tests and the run command only: the parameters of
 * one API call, read from the query and from a form body.
 */
package mediadrive;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Params {

    private final Map<String, String> values = new HashMap<>();
    final String remoteAddress;

    Params(HttpExchange exchange) throws IOException {
        remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
        parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private void parse(String form) {
        for (String pair : form == null ? new String[0] : form.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                values.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** @return the value, or null when it is missing or empty. */
    String get(String name) {
        String value = values.get(name);
        return value == null || value.isEmpty() ? null : value;
    }

    String get(String name, String fallback) {
        return get(name) == null ? fallback : get(name);
    }

    String required(String name) {
        if (get(name) == null) {
            throw DeviceError.invalid("Missing parameter: " + name);
        }
        return get(name);
    }

    boolean isTrue(String name) {
        return "true".equalsIgnoreCase(get(name));
    }

    int getInt(String name, int fallback) {
        try {
            return get(name) == null ? fallback : Integer.parseInt(get(name).trim());
        } catch (NumberFormatException e) {
            throw DeviceError.invalid("Not a number: " + name + "=" + get(name));
        }
    }

    JsonElement json(String name) {
        String value = required(name);
        try {
            return JsonParser.parseString(value);
        } catch (JsonParseException e) {
            throw DeviceError.invalid("Not JSON: " + name);
        }
    }

    /** Reads a parameter of the form {"data":{"count":n,"<key>":[values]}}. */
    List<String> dataList(String name, String key) {
        JsonElement json = json(name);
        List<String> list = new ArrayList<>();
        try {
            for (JsonElement item : json.getAsJsonObject().getAsJsonObject("data").getAsJsonArray(key)) {
                list.add(item.getAsString());
            }
        } catch (RuntimeException e) {
            throw DeviceError.invalid("Expected {\"data\":{\"" + key + "\":[...]}} in " + name);
        }
        return list;
    }
}
