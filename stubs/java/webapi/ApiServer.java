/*
 * Stand-in for the company's web API, which can't be had here: a small HTTP server on this
 * machine that serves the two calls of ApiInterfaces. It logs in the users of stubs/users.json and
 * stores, in memory, each customer it accepts, printing each one as a JSON line.
 */
package webapi;

import com.evlator.mabenmaccs.RetrofitClasses.RetrofitInstance;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiServer {

    private final HttpServer server;
    private final JsonArray users;
    private final List<JsonObject> customers = new CopyOnWriteArrayList<>();

    public ApiServer(int port, Path usersFile) throws IOException {
        users = new JsonParser().parse(new String(Files.readAllBytes(usersFile), StandardCharsets.UTF_8)).getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v1/Login/MabenLogin", this::login);
        server.createContext("/api/v1/Customer", this::addCustomer);
        server.start();
    }

    /** Starts it on the port of the app's base URL, or on the port given as the first argument. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : URI.create(RetrofitInstance.BASE_URL).getPort();
        ApiServer api = new ApiServer(port, Paths.get("stubs", "users.json"));
        System.out.println("Web API stand-in listening on http://localhost:" + api.port() + "/");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public List<JsonObject> customers() {
        return new ArrayList<>(customers);
    }

    public void stop() {
        server.stop(0);
    }

    private void login(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        int userId;
        try {
            userId = Integer.parseInt(query.get("UserID"));
        } catch (NumberFormatException e) {
            send(exchange, 400, status(0, "UserID must be a number"));
            return;
        }
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (Integer.parseInt(user.get("EMPCODE").getAsString()) == userId
                    && user.get("password").getAsString().equals(query.get("Password"))) {
                JsonObject detail = user.deepCopy();
                detail.remove("password");
                JsonArray details = new JsonArray();
                details.add(detail);
                JsonObject body = status(1, "Login successful");
                body.add("loginDtlList", details);
                send(exchange, 200, body);
                return;
            }
        }
        send(exchange, 200, status(0, "Invalid user ID or password"));
    }

    private void addCustomer(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, status(0, "Use POST"));
            return;
        }
        JsonObject customer;
        try {
            customer = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            send(exchange, 400, status(0, "The body is no customer JSON"));
            return;
        }
        for (JsonObject stored : customers) {
            if (Objects.equals(stored.get("Mobile"), customer.get("Mobile"))) {
                send(exchange, 200, status(2, "A customer with this mobile number already exists"));
                return;
            }
        }
        customers.add(customer);
        System.out.println(customer);
        send(exchange, 200, status(1, "Customer added"));
    }

    private static JsonObject status(int code, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("status", status);
        return body;
    }

    private static void send(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
