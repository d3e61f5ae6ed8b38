/*
 * Stand-in for the licensing server, which is outside this project and can't be had here.
 * It is not the real server: it prints the path of each request and answers every
 * /licensing/license/... request with HTTP 200 and the body "refused", so it never grants a licence.
 * Run: java stubs/LicenseServer.java PORT (listens on loopback only)
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class LicenseServer {
	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			System.out.println(path);
			byte[] body = "refused".getBytes();
			exchange.sendResponseHeaders(path.startsWith("/licensing/license/") ? 200 : 404, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("Licensing server stand-in listening on 127.0.0.1:" + port);
	}
}
