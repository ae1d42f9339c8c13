/*
 * Loads catalogue.json from the given directory, then answers HTTP requests on a loopback port the
 * system picks, starting at construction and ending with stop(). Each request's query pairs are
 * decoded and its path picks a handler: /login, /detail, /update and /store build JSON or an HTML
 * list from the catalogue, and /files/ serves a file from the files folder. Answers that name a
 * file give its URL from url(), which reads the bound port, and its byte length on disk. A Range
 * header of the form bytes=N- makes a file answer start at byte N with status 206, and a handler's
 * exception becomes a 500 with its text.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the content server, which can't be had here: a small working server on a loopback
 * port chosen at start. It answers from the catalogue in stubs/server (users, books, update) and
 * serves the catalogue's files, honouring Range so that a download resumes.
 */
public class ContentServer {
    /** The catalogue every answer is computed from. */
    public final JSONObject catalogue;
    private final File files;
    private final HttpServer server;

    public ContentServer(File dir) throws Exception {
        catalogue = new JSONObject(new String(Files.readAllBytes(new File(dir, "catalogue.json").toPath()),
                StandardCharsets.UTF_8));
        files = new File(dir, "files");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL, ending with "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        try {
            if (path.startsWith("/files/")) {
                sendFile(exchange, new File(files, path.substring("/files/".length())));
            } else if (path.equals("/login")) {
                send(exchange, 200, "application/json", login(query.get("username"), query.get("password")));
            } else if (path.equals("/detail")) {
                send(exchange, 200, "application/json", detail(query.get("id")));
            } else if (path.equals("/update")) {
                send(exchange, 200, "application/json", update());
            } else if (path.equals("/store")) {
                send(exchange, 200, "text/html", store());
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private String login(String username, String password) throws Exception {
        JSONArray users = catalogue.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("username").equals(username) && user.getString("password").equals(password)) {
                return new JSONObject().put("status", 1).put("user_id", user.getString("user_id")).toString();
            }
        }
        return new JSONObject().put("status", 0).put("error_msg", "用户名或密码错误").toString();
    }

    /** A book's details in the fields the app reads, its file URLs absolute on this server. */
    private String detail(String id) throws Exception {
        JSONArray books = catalogue.getJSONArray("books");
        for (int i = 0; i < books.length(); i++) {
            JSONObject book = books.getJSONObject(i);
            if (book.getString("id").equals(id)) {
                JSONObject answer = new JSONObject().put("status", "1");
                for (String key : new String[] { "id", "title", "m_type", "sort_id", "sort_name", "add_date" }) {
                    answer.put(key, book.getString(key));
                }
                answer.put("filename", book.getString("xfile"));
                putFile(answer, "s_pic", "pic_size", book.getString("cover"));
                putFile(answer, "xfile_url", "xfile_size", book.getString("xfile"));
                if (book.has("file")) {
                    putFile(answer, "file_url", "file_size", book.getString("file"));
                    putFile(answer, "images_url", "images_size", book.getString("images"));
                }
                return answer.toString();
            }
        }
        return new JSONObject().put("status", "0").put("error_msg", "该书籍不存在").toString();
    }

    private void putFile(JSONObject answer, String urlKey, String sizeKey, String name) throws Exception {
        answer.put(urlKey, url() + "files/" + name);
        answer.put(sizeKey, String.valueOf(new File(files, name).length()));
    }

    /** The catalogue's update entry with its package's URL and size; any other entry as it stands. */
    private String update() throws Exception {
        Object entry = catalogue.get("update");
        if (!(entry instanceof JSONObject)) {
            return entry.toString();
        }
        JSONObject update = new JSONObject(entry.toString());
        String file = update.getString("file");
        return update.put("downurl", url() + "files/" + file).put("size", new File(files, file).length()).toString();
    }

    /** The store page: each book a link that holds down_mag/ID. */
    private String store() throws Exception {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"/></head><body><h1>书城</h1><ul>");
        JSONArray books = catalogue.getJSONArray("books");
        for (int i = 0; i < books.length(); i++) {
            JSONObject book = books.getJSONObject(i);
            html.append("<li><a href=\"").append(url()).append("down_mag/").append(book.getString("id")).append("\">")
                    .append(book.getString("title")).append("</a></li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    private void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        int start = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            start = Math.min(Integer.parseInt(range.substring(6, range.indexOf('-'))), data.length);
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + start + "-" + (data.length - 1) + "/" + data.length);
        }
        exchange.sendResponseHeaders(start > 0 ? 206 : 200, data.length - start);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data, start, data.length - start);
        }
    }

    private void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
