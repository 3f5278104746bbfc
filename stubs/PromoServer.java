/*
 * Stand-in for the promo server, an ad service that is not rebuilt here. It answers every POST
 * with the JSON array in a data file, where "{base}" stands for this server's own address, and
 * answers a GET with the file of that path beside the data file (the icons the img addresses name).
 *
 * Start it from the project root: java stubs/PromoServer.java [port] [data file]
 * (defaults: 8765, the port of the promo_url setting, and stubs/promo/promo.json)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PromoServer
{
    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/promo/promo.json").toAbsolutePath();
        String base = "http://localhost:" + port;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> answer(exchange, data, base));
        server.start();
        System.out.println("promo server on " + base);
    }

    static void answer(HttpExchange exchange, Path data, String base) throws IOException
    {
        byte[] body = null;
        if ("POST".equals(exchange.getRequestMethod()))
        {
            body = new String(Files.readAllBytes(data), StandardCharsets.UTF_8).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        else
        {
            Path file = data.getParent().resolve(exchange.getRequestURI().getPath().substring(1));
            if (Files.isRegularFile(file))
            {
                body = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            }
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null)
            exchange.getResponseBody().write(body);
        exchange.close();
    }
}
