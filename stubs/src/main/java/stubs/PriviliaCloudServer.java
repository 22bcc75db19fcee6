/*
 * Stand-in for the Privilia Cloud web service: the calls that the plugin's PriviliaCloud makes, served on
 * 127.0.0.1 with JSON in and out, its state in memory, per token. The tokens it is started with are the valid
 * ones (as if made with Privilia CLI); any other token gets 403 on every call. Its toxicity is the share of a
 * text's words that are in a short list of offensive words; an answer comes from the intent whose examples
 * share the most words with the message.
 * Usage: java -cp stubs/target/stubs.jar stubs.PriviliaCloudServer PORT TOKEN...
 */
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import kong.unirest.json.JSONObject;

public class PriviliaCloudServer {

    private static final Set<String> OFFENSIVE = Set.of("idiot", "stupid", "dumb", "moron", "loser", "trash");
    private static final Pattern CONTENT = Pattern.compile("(add|delete)(example|answer|command)");
    private final Set<String> tokens;
    // token -> intent -> its examples, answers and commands, and its mode; the server's one thread serves every call
    private final Map<String, Map<String, Intent>> intents = new HashMap<>();
    private final Map<String, String> wolframKeys = new HashMap<>();
    private final Random random = new Random();
    private final HttpServer http;

    private static class Intent {
        final Map<String, List<String>> texts = Map.of("example", new ArrayList<>(), "answer", new ArrayList<>(), "command", new ArrayList<>());
        boolean random;
    }

    /** Serves on 127.0.0.1:PORT (0: a free port) with TOKENS the valid ones. */
    public PriviliaCloudServer(int port, String... tokens) throws IOException {
        this.tokens = Set.of(tokens);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        PriviliaCloudServer cloud = new PriviliaCloudServer(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        System.out.println("Privilia Cloud stand-in on http://127.0.0.1:" + cloud.getPort() + "/");
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        JSONObject request = new JSONObject(body.isBlank() ? "{}" : body);
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            request.put(URLDecoder.decode(keyValue[0], UTF_8), URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", UTF_8));
        }
        JSONObject response = new JSONObject().put("status", "OK");
        int code = call(exchange.getRequestURI().getPath().substring(1), request, response);
        byte[] bytes = response.toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** Answers the call PATH into response; returns its status code. */
    private int call(String path, JSONObject request, JSONObject response) {
        String token = request.optString("token");
        if (!tokens.contains(token)) {
            response.put("status", "Failed. Your token is invalid or have been blocked.");
            return 403;
        }
        Map<String, Intent> own = intents.computeIfAbsent(token, t -> new HashMap<>());
        String text = request.optString("text");
        Matcher content = CONTENT.matcher(path);
        if (content.matches()) {
            String intent = request.optString("intent");
            List<String> texts = own.computeIfAbsent(intent, i -> new Intent()).texts.get(content.group(2));
            if (content.group(1).equals("add")) {
                texts.add(text);
            } else if (!texts.remove(text)) {
                response.put("status", "Failed. '" + text + "' is not one of the " + content.group(2) + "s of " + intent);
                return 404;
            }
            return 200;
        }
        switch (path) {
            case "checkin":
                return 200;
            case "toxicproba":
                response.put("toxic_proba", toxicProba(text));
                return 200;
            case "setwolfram":
                wolframKeys.put(token, request.optString("key"));
                return 200;
            case "setmode":
                if (!text.equals("random") && !text.equals("sequential")) {
                    response.put("status", "Failed. The mode is random or sequential");
                    return 400;
                }
                own.computeIfAbsent(request.optString("intent"), i -> new Intent()).random = text.equals("random");
                return 200;
            case "answer":
                answer(own.values(), text, request.optString("name"), response);
                return 200;
            default:
                response.put("status", "Failed. No such call: " + path);
                return 404;
        }
    }

    private void answer(Iterable<Intent> intents, String text, String name, JSONObject response) {
        List<String> words = words(text);
        Intent best = new Intent(); // none matches: empty lists
        long mostShared = 0;
        for (Intent intent : intents) {
            long shared = intent.texts.get("example").stream().mapToLong(e -> words(e).stream().filter(words::contains).count()).max().orElse(0);
            if (shared > mostShared) {
                best = intent;
                mostShared = shared;
            }
        }
        List<String> answers = best.texts.get("answer");
        if (best.random && !answers.isEmpty()) {
            answers = List.of(answers.get(random.nextInt(answers.size())));
        }
        response.put("answers", answers.stream().map(a -> a.replace("{name}", name)).collect(Collectors.toList()));
        response.put("commands", best.texts.get("command").stream().map(c -> c.replace("{name}", name)).collect(Collectors.toList()));
        response.put("toxic_proba", toxicProba(text));
    }

    private static double toxicProba(String text) {
        List<String> words = words(text);
        return words.isEmpty() ? 0 : (double) words.stream().filter(OFFENSIVE::contains).count() / words.size();
    }

    private static List<String> words(String text) {
        return Arrays.stream(text.toLowerCase().split("\\W+")).filter(w -> !w.isEmpty()).collect(Collectors.toList());
    }
}
