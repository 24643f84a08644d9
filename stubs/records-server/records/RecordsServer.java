/*
 * Stand-in for the app's records server (http://records.example), which cannot be reached here.
 * It serves the files of this folder by the request's path, so that /FlashMap/TreeRecords.xml
 * and the photos and recordings that its <Path> names come from here. It also answers requests
 * whose target is an absolute URL, as an HTTP proxy receives them, so the app keeps its URLs and
 * the JVM's http.proxyHost / http.proxyPort point it at this machine.
 *
 * Start: java stubs/records-server/records/RecordsServer.java [port, default 8080] [folder, default stubs/records-server]
 */
package records;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class RecordsServer {

	public static HttpServer start(int port, File folder) throws IOException {
		Path root = folder.toPath().toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> serve(exchange, root));
		server.start();
		return server;
	}

	private static void serve(HttpExchange exchange, Path root) throws IOException {
		Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
		boolean found = file.startsWith(root) && Files.isRegularFile(file);
		byte[] body = found ? Files.readAllBytes(file) : new byte[0];
		exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File folder = args.length > 1 ? new File(args[1]) : new File("stubs/records-server");
		start(port, folder);
		System.out.println("records server on localhost:" + port + ", serving " + folder);
	}
}
