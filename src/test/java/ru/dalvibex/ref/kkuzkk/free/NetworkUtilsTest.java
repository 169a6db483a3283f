/*
 * Plain JUnit tests of NetworkUtils.fetchText against the JDK's built-in HTTP server on the
 * loopback address.
 */
package ru.dalvibex.ref.kkuzkk.free;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

/** fetchText returns a page's text with its lines joined, or "" when it cannot connect. */
public class NetworkUtilsTest {

	@Test
	public void fetchesAPageWithItsLinesJoined() throws Exception {
		// Port 0 lets the system choose a free port, which is read back through getAddress.
		// stop(0) in the finally block shuts the server without delay, even when the assertion
		// fails.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				byte[] body = "first line\nsecond line\n".getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		try {
			// Two newline-ended lines come back as first linesecond line: the breaks are dropped,
			// not replaced.
			assertEquals("first linesecond line", NetworkUtils.fetchText("http://127.0.0.1:" + server.getAddress().getPort() + "/"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void givesEmptyTextWhenNothingListens() throws Exception {
		// Binding and then closing a socket gives a port with nothing listening, so the connection
		// is refused.
		ServerSocket socket = new ServerSocket(0, 0, java.net.InetAddress.getByName("127.0.0.1"));
		int port = socket.getLocalPort();
		socket.close();
		assertEquals("", NetworkUtils.fetchText("http://127.0.0.1:" + port + "/"));
	}
}
