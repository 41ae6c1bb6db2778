/*
 * Stand-in for the app's server (not the real one, which is not to be had): one HTTP request as
 * the stand-in reads it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Method, path, the "token" and "Host" headers, and the values sent: query string, form fields,
 * multipart fields and the top-level values of a JSON body all land in params; the JSON body is
 * also kept whole, and multipart files are kept apart.
 */
final class Request {
    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");

    final String method;
    final String path;
    final String token;
    final String host;
    final Map<String, String> params = new HashMap<>();
    final Map<String, Upload> files = new HashMap<>();
    JSONObject json = new JSONObject();

    /** A file part of a multipart body. */
    static final class Upload {
        final String filename;
        final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    private Request(HttpExchange exchange) {
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        token = exchange.getRequestHeaders().getFirst("token");
        host = exchange.getRequestHeaders().getFirst("Host");
    }

    static Request read(HttpExchange exchange) throws IOException, JSONException {
        Request request = new Request(exchange);
        request.decodeForm(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return request;
        }
        if (type.startsWith("application/json")) {
            request.json = new JSONObject(new String(body, StandardCharsets.UTF_8));
            Iterator<String> keys = request.json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = request.json.get(key);
                if (!(value instanceof JSONObject) && value != JSONObject.NULL) {
                    request.params.put(key, String.valueOf(value));
                }
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            request.decodeForm(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/")) {
            Matcher boundary = BOUNDARY.matcher(type);
            if (boundary.find()) {
                request.decodeMultipart(body, boundary.group(1));
            }
        }
        return request;
    }

    String param(String name) {
        return params.get(name);
    }

    /** The value as an int, or -1 if it was not sent or is not a number. */
    int intParam(String name) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    long longParam(String name) {
        try {
            return Long.parseLong(params.get(name));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void decodeForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private void decodeMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, blank, start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + blank.length, next - 2);
            String name = null;
            String filename = null;
            for (String header : headers.split("\r\n")) {
                if (header.toLowerCase().startsWith("content-disposition:")) {
                    Matcher n = NAME.matcher(header.substring(header.indexOf(':') + 1));
                    if (n.find()) {
                        name = n.group(1);
                    }
                    Matcher f = FILENAME.matcher(header);
                    if (f.find()) {
                        filename = f.group(1);
                    }
                }
            }
            if (name != null) {
                if (filename != null) {
                    files.put(name, new Upload(filename, content));
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
