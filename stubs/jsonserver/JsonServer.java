/*
 * Stand-in for the JSON server that JSONClient and the example programs call, which cannot be
 * reached from here. It uses only the JDK, loads the plain-text data file beside it (data.txt)
 * and computes every answer from that data. Paths are /json/<command>/[<language>/]<id>[?options],
 * the ID being the last segment; commands are name, statements, instances, dna and protein. An
 * unknown item or command answers 404.
 *
 * Start it from the project root:  java stubs/jsonserver/JsonServer.java PORT
 */
package jsonserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class JsonServer {
    /** The data file, relative to the project root */
    public static final String DATA = "stubs/jsonserver/data.txt";

    /** item ID -> language -> name */
    private final Map<String, Map<String, String>> names = new HashMap<>();
    /** class ID -> its instances' IDs */
    private final Map<String, List<String>> instances = new HashMap<>();
    /** IDs of every instance; other objects are classes */
    private final Set<String> instanceIds = new HashSet<>();
    /** subject ID -> statements, each {property, object ID or value, literal type or null, language or null} */
    private final Map<String, List<String[]>> statements = new HashMap<>();
    /** item ID -> DNA or amino acid residues */
    private final Map<String, String> sequences = new HashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), DATA);
        System.out.println("JSON server stand-in listening on http://localhost:" + server.getAddress().getPort());
    }

    /**
     * Starts the stand-in on the loopback address.
     *
     * @param port     A port, or 0 for a free one
     * @param dataFile The data file to serve
     * @return the running server
     * @throws IOException when the data file cannot be read or the port cannot be bound
     */
    public static HttpServer start(int port, String dataFile) throws IOException {
        JsonServer data = new JsonServer(Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/json/", data::handle);
        server.start();
        return server;
    }

    private JsonServer(List<String> lines) {
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\s+", 5);
            switch (f[0]) {
            case "name":
                names.computeIfAbsent(f[1], k -> new HashMap<>()).put(f[2], line.split("\\s+", 4)[3]);
                break;
            case "instance":
                instances.computeIfAbsent(f[1], k -> new ArrayList<>()).add(f[2]);
                instanceIds.add(f[2]);
                break;
            case "object":
                statementsOf(f[1]).add(new String[]{f[2], f[3], null, null});
                break;
            case "literal":
                if (f[3].equals("xsd:string")) {
                    String[] text = f[4].split("\\s+", 2);
                    statementsOf(f[1]).add(new String[]{f[2], text[1], f[3], text[0]});
                } else {
                    statementsOf(f[1]).add(new String[]{f[2], f[4], f[3], null});
                }
                break;
            case "sequence":
                sequences.put(f[1], f[2]);
                break;
            default:
                throw new IllegalArgumentException("Unknown data line: " + line);
            }
        }
    }

    private List<String[]> statementsOf(String subject) {
        return statements.computeIfAbsent(subject, k -> new ArrayList<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/json/".length()).split("/");
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        int status = 200;
        String body;
        try {
            body = answer(path[0], path.length > 2 ? path[1] : null, path[path.length - 1],
                    options(exchange.getRequestURI().getRawQuery()), base);
            if (body == null) {
                status = 404;
                body = "{\"error\": \"not found\"}";
            }
        } catch (RuntimeException ex) {
            status = 400;
            body = "{\"error\": " + quote(String.valueOf(ex)) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static Map<String, String> options(String query) {
        Map<String, String> options = new HashMap<>();
        if (query != null) {
            for (String option : query.split("&")) {
                String[] kv = option.split("=", 2);
                options.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        return options;
    }

    /** @return the JSON answer, or null for an unknown item or command */
    private String answer(String command, String language, String id, Map<String, String> options, String base) {
        if (!names.containsKey(id)) {
            return null;
        }
        switch (command) {
        case "name":
            String name = names.get(id).get(language);
            return name == null ? null : "{\"name\": " + quote(name) + ", \"lang\": " + quote(language) + "}";
        case "statements":
            List<String> list = new ArrayList<>();
            for (String[] s : statements.getOrDefault(id, new ArrayList<>())) {
                list.add(statement(s, base));
            }
            return "{\"list\": [" + String.join(", ", list) + "]}";
        case "instances":
            List<String> ids = new ArrayList<>();
            for (String instance : instances.getOrDefault(id, new ArrayList<>())) {
                ids.add("{\"ID\": " + quote(instance) + "}");
            }
            return "{\"list\": [" + String.join(", ", ids) + "]}";
        case "dna":
            String dna = sequences.get(id);
            if (dna == null) {
                return null;
            }
            dna = dna.substring(Integer.parseInt(options.get("start")) - 1, Integer.parseInt(options.get("end")));
            return "{\"sequence\": " + quote("minus".equals(options.get("strand")) ? reverseComplement(dna) : dna) + "}";
        case "protein":
            String protein = sequences.get(id);
            return protein == null ? null : "{\"sequence\": " + quote(protein) + "}";
        default:
            return null;
        }
    }

    private String statement(String[] s, String base) {
        String property = "{\"property\": {\"ID\": " + quote(s[0]) + ", \"URI\": " + quote(base + "/item/" + s[0]) + "}, ";
        if (s[2] == null) {
            return property + "\"object\": {\"ID\": " + quote(s[1]) + ", \"URI\": " + quote(base + "/item/" + s[1])
                    + ", \"dataType\": " + quote(instanceIds.contains(s[1]) ? "Instance" : "Class") + "}}";
        }
        String value = "{" + (s[3] == null ? "" : "\"lang\": " + quote(s[3]) + ", ") + "\"value\": " + quote(s[1]) + "}";
        return property + "\"literalDataType\": " + quote(s[2]) + ", \"object\": " + (s[3] == null ? value : "[" + value + "]") + "}";
    }

    private static String reverseComplement(String dna) {
        StringBuilder sb = new StringBuilder();
        for (int i = dna.length() - 1; i >= 0; i--) {
            char residue = dna.charAt(i);
            int pair = "ACGTacgt".indexOf(residue);
            sb.append(pair < 0 ? residue : "TGCAtgca".charAt(pair));
        }
        return sb.toString();
    }

    /** A JSON string, every character outside printable ASCII escaped */
    private static String quote(String text) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
