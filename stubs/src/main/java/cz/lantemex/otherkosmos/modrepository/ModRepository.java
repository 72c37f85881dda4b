/*
 * Stand-in for the game's mod repository server (the real one is not part of this project): a small HTTP server on
 * loopback that serves the mod jars of one folder. GET / answers that it runs, GET /api/kosmos/modules lists the
 * pom of every jar (its META-INF/pom-default.xml) as JSON, and /releases is a Maven repository of the jars and poms.
 * Run: java -cp <stubs classes and jackson> cz.lantemex.otherkosmos.modrepository.ModRepository <jar folder> [port]
 */
package cz.lantemex.otherkosmos.modrepository;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class ModRepository {
    private final Path folder;
    private final HttpServer server;

    public ModRepository(Path folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        ModRepository repository = new ModRepository(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        repository.start();
        System.out.println("Mod repository on http://localhost:" + repository.port() + " serving " + args[0]);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/")) {
                send(exchange, 200, "Kosmos mod repository".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/api/kosmos/modules")) {
                List<Map<String, Object>> poms = new ArrayList<>();
                for (Path jar : jars()) {
                    poms.add(pom(read(jar)));
                }
                send(exchange, 200, new ObjectMapper().writeValueAsBytes(poms));
            } else if (path.startsWith("/releases/")) {
                for (Path jar : jars()) {
                    Map<String, Object> pom = pom(read(jar));
                    String base = "/releases/" + ((String) pom.get("groupId")).replace('.', '/') + "/" + pom.get("artifactId") + "/"
                            + pom.get("version") + "/" + pom.get("artifactId") + "-" + pom.get("version");
                    if (path.equals(base + ".jar")) {
                        send(exchange, 200, Files.readAllBytes(jar));
                        return;
                    }
                    if (path.equals(base + ".pom")) {
                        send(exchange, 200, read(jar));
                        return;
                    }
                }
                send(exchange, 404, new byte[0]);
            } else {
                send(exchange, 404, new byte[0]);
            }
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private List<Path> jars() throws IOException {
        try (Stream<Path> files = Files.list(folder)) {
            return files.filter(file -> file.toString().endsWith(".jar")).sorted().toList();
        }
    }

    private static byte[] read(Path jar) throws IOException {
        try (JarFile file = new JarFile(jar.toFile()); InputStream in = file.getInputStream(file.getJarEntry("META-INF/pom-default.xml"))) {
            return in.readAllBytes();
        }
    }

    /** The pom in the JSON shape of the game's ProjectPom: lists for developers and dependencies, a map of properties. */
    private static Map<String, Object> pom(byte[] xml) throws Exception {
        Element project = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
        Map<String, Object> pom = new LinkedHashMap<>();
        for (Element child : children(project)) {
            switch (child.getTagName()) {
                case "developers", "dependencies" -> {
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (Element item : children(child)) {
                        Map<String, Object> fields = new LinkedHashMap<>();
                        for (Element field : children(item)) {
                            fields.put(field.getTagName(), field.getTagName().equals("roles")
                                    ? children(field).stream().map(Node::getTextContent).toList() : field.getTextContent().trim());
                        }
                        list.add(fields);
                    }
                    pom.put(child.getTagName(), list);
                }
                case "properties" -> {
                    Map<String, String> properties = new LinkedHashMap<>();
                    children(child).forEach(property -> properties.put(property.getTagName(), property.getTextContent().trim()));
                    pom.put("properties", properties);
                }
                case "groupId", "artifactId", "version", "name", "description" -> pom.put(child.getTagName(), child.getTextContent().trim());
                default -> {
                }
            }
        }
        return pom;
    }

    private static List<Element> children(Element parent) {
        List<Element> children = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element element) children.add(element);
        }
        return children;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
