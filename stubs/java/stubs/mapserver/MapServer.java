/*
 * Stand-in for the map download host, which can't be had: a small plain-HTTP server on
 * 127.0.0.1 serving the map update check XML and one zip of placeholder tiles per map.
 * Not part of the app; the README's command (main) and the tests start it.
 *
 *   GET /maps/map_updatecheck_v2.xml   <maps> with the version of each map it serves
 *   GET /maps/<map>.zip                that map's tiles, {z}/{x}/{y}.png at the zip's root
 *   anything else                      404
 *
 * The tiles are made in code: 256x256 PNGs in one solid colour per map, each with one lighter
 * disc, for zoom levels 0..2.
 */
package stubs.mapserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MapServer {
    /** The port the app's strings (maps_dl_*_url, maps_updatecheck_url) name. */
    public static final int DEFAULT_PORT = 18321;
    /** Highest zoom level of the tiles in each zip. */
    public static final int MAX_ZOOM = 2;

    /** Map key -> tag of its version in the update XML. */
    private static final Map<String, String> TAGS = new LinkedHashMap<>();
    /** Map key -> tile colour (RGB). */
    private static final Map<String, Integer> COLOURS = new LinkedHashMap<>();

    static {
        TAGS.put("chernoplus_sat", "cherno_sat_version");
        TAGS.put("chernoplus_topo", "cherno_topo_version");
        TAGS.put("livonia_sat", "livonia_sat_version");
        TAGS.put("livonia_topo", "livonia_topo_version");
        TAGS.put("namalsk_sat", "namalsk_sat_version");
        COLOURS.put("chernoplus_sat", 0x3A5F3A);
        COLOURS.put("chernoplus_topo", 0xE8DDB5);
        COLOURS.put("livonia_sat", 0x2F5D50);
        COLOURS.put("livonia_topo", 0xD4E3C4);
        COLOURS.put("namalsk_sat", 0x5A6F80);
    }

    private final HttpServer server;
    private final Map<String, Integer> versions = new ConcurrentHashMap<>();
    private final Map<String, byte[]> zips = new ConcurrentHashMap<>();

    private MapServer(HttpServer server) {
        this.server = server;
        for (String map : TAGS.keySet()) {
            versions.put(map, 1);
        }
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port; see port()). */
    public static MapServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        MapServer mapServer = new MapServer(http);
        http.createContext("/", mapServer::handle);
        http.start();
        return mapServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Publishes a version for a map key (chernoplus_sat, chernoplus_topo, livonia_sat, livonia_topo, namalsk_sat). */
    public void setVersion(String map, int version) {
        if (!TAGS.containsKey(map)) {
            throw new IllegalArgumentException("unknown map: " + map);
        }
        versions.put(map, version);
    }

    public int getVersion(String map) {
        return versions.get(map);
    }

    /** The update check XML as it is served now. */
    public String updateXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<maps>\n");
        for (Map.Entry<String, String> tag : TAGS.entrySet()) {
            xml.append("    <").append(tag.getValue()).append('>').append(versions.get(tag.getKey()))
                    .append("</").append(tag.getValue()).append(">\n");
        }
        return xml.append("</maps>\n").toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = null;
            String type = null;
            if ("GET".equals(exchange.getRequestMethod())) {
                if (path.equals("/maps/map_updatecheck_v2.xml")) {
                    body = updateXml().getBytes(StandardCharsets.UTF_8);
                    type = "text/xml; charset=utf-8";
                } else if (path.startsWith("/maps/") && path.endsWith(".zip")) {
                    String map = path.substring("/maps/".length(), path.length() - ".zip".length());
                    if (TAGS.containsKey(map)) {
                        body = zips.computeIfAbsent(map, MapServer::buildZip);
                        type = "application/zip";
                    }
                }
            }
            if (body == null) {
                body = "Not found\n".getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
                exchange.getResponseHeaders().set("Content-Type", type);
                exchange.sendResponseHeaders(404, body.length);
            } else {
                exchange.getResponseHeaders().set("Content-Type", type);
                exchange.sendResponseHeaders(200, body.length);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** The zip of a map's tiles: {z}/{x}/{y}.png for z 0..MAX_ZOOM, 2^z by 2^z tiles each. */
    static byte[] buildZip(String map) {
        try {
            byte[] tile = tilePng(COLOURS.get(map));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (int z = 0; z <= MAX_ZOOM; z++) {
                    zip.putNextEntry(new ZipEntry(z + "/"));
                    zip.closeEntry();
                    for (int x = 0; x < (1 << z); x++) {
                        zip.putNextEntry(new ZipEntry(z + "/" + x + "/"));
                        zip.closeEntry();
                        for (int y = 0; y < (1 << z); y++) {
                            zip.putNextEntry(new ZipEntry(z + "/" + x + "/" + y + ".png"));
                            zip.write(tile);
                            zip.closeEntry();
                        }
                    }
                }
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 256x256 RGB PNG in the colour rgb with one lighter disc in the middle. */
    static byte[] tilePng(int rgb) throws IOException {
        int size = 256;
        int r = rgb >> 16 & 0xFF, g = rgb >> 8 & 0xFF, b = rgb & 0xFF;
        int lr = (r + 255) / 2, lg = (g + 255) / 2, lb = (b + 255) / 2;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        double c = (size - 1) / 2.0, radius = size / 4.0;
        for (int y = 0; y < size; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < size; x++) {
                boolean disc = (x - c) * (x - c) + (y - c) * (y - c) <= radius * radius;
                raw.write(disc ? lr : r);
                raw.write(disc ? lg : g);
                raw.write(disc ? lb : b);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(idat, new Deflater(Deflater.BEST_COMPRESSION))) {
            raw.writeTo(deflate);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size)
                .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(typeBytes);
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Runs the stand-in on 127.0.0.1:18321 (or the port given) until the process is stopped. */
    public static void main(String[] args) throws IOException {
        MapServer mapServer = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Map server stand-in on http://127.0.0.1:" + mapServer.port() + "/maps/map_updatecheck_v2.xml");
    }
}
