/*
 * Part of the backend stand-in (see Backend): a user's media ("users/<id>/media", the profile's
 * rels#media). An upload is two requests, as ApiService.uploadImage makes them: a POST of the
 * medium's fields (time, type) to the collection creates it; a POST of the picture's bytes to the
 * medium's self link stores them and gives the medium its format (image, its content type and the
 * href "<self>/content", which answers the bytes). Other reads answer what is stored.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MediaHandler extends UsersHandler.ResourceHandler {

    public static final String MEDIA = "media";

    /** The uploaded pictures by medium id: content type and bytes. */
    private final Map<String, Object[]> contents = new ConcurrentHashMap<>();

    public MediaHandler(Store store, UsersHandler users) {
        super(store, users);
    }

    /** The bytes uploaded for the medium, or null. */
    public byte[] content(String mediumId) {
        Object[] content = contents.get(mediumId);
        return content == null ? null : (byte[]) content[1];
    }

    @Override
    public void handle(HttpExchange exchange, Store.Token token, Store.User user, String[] parts) throws IOException {
        String method = method(exchange);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (parts.length == 5 && "content".equals(parts[4]) && "GET".equals(method) && contents.containsKey(parts[3])) {
            Object[] content = contents.get(parts[3]);
            byte[] bytes = (byte[]) content[1];
            exchange.getResponseHeaders().set("Content-Type", (String) content[0]);
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } else if (parts.length == 4 && "POST".equals(method) && type != null && !type.startsWith("application/json")) {
            JsonObject medium = ChallengesHandler.find(store, "users/" + user.id + "/" + MEDIA, parts[3]);
            if (medium == null) {
                error(exchange, 404, "no medium " + parts[3]);
                return;
            }
            String base = base(exchange);
            contents.put(parts[3], new Object[]{type, bytes(exchange)});
            JsonObject format = new JsonObject();
            format.addProperty("type", "image");
            format.addProperty("contentType", type);
            format.addProperty("href", base + "/users/" + user.id + "/" + MEDIA + "/" + parts[3] + "/content");
            JsonArray formats = new JsonArray();
            formats.add(format);
            synchronized (store) {
                medium.add("formats", formats);
            }
            send(exchange, 200, withBase(medium, base));
        } else if (parts.length == 3 && "POST".equals(method)) {
            JsonObject medium = jsonBody(exchange);
            medium.add("formats", new JsonArray());
            send(exchange, 201, withBase(UsersHandler.addItem(store, base(exchange), user, MEDIA, medium), base(exchange)));
        } else {
            users.answerStored(exchange, user, parts);
        }
    }

    private static byte[] bytes(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
