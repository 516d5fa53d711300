package com.galrilio.roverlink.proxy;

import android.util.Base64;

import com.galrilio.roverlink.roverlink.GatewayRoute;
import com.galrilio.roverlink.roverlink.RLLog;
import com.galrilio.roverlink.roverlink.RoverLink;
import com.galrilio.roverlink.roverlink.RoverLinkGatewayInterface;
import com.galrilio.roverlink.roverlink.RoverLinkGatewayInterface.RequestStrategy;

import org.apache.http.auth.UsernamePasswordCredentials;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * The local micro-proxy: an HTTP proxy listening on host:port. A request the gateway policy
 * routes through the gateway (RequestStrategy.PROXY) is forwarded to the gateway's host and port
 * with the gateway credentials; any other request goes straight to its own host. CONNECT
 * requests are tunnelled.
 */
public class RLProxyEngine implements Runnable {
	/**
	 * Cap on the request head, 65536 chars; a longer head ends the connection with an IOException.
	 */
	private static final int MAX_HEAD_LENGTH = 65536;

	private final ServerSocket serverSocket;
	private final ExecutorService connections = Executors.newCachedThreadPool();

	/*
	 * flags: no engine options are defined; RoverLink passes 0
	 */
	public RLProxyEngine(String host, int port, int flags) throws IOException {
		// Runs before the socket is bound, so a test start-up failure leaves no port open.
		Catcher.runStartupTests();
		// Backlog of 50 pending clients, bound only to the address of host.
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName(host));
	}

	@Override
	public void run() {
		try {
			while (true) {
				// Each client is served on a pool thread, so the accept loop never waits on a
				// connection.
				Socket client = serverSocket.accept();
				connections.execute(() -> Catcher.run(() -> serve(client)));
			}
		}
		catch (IOException | RuntimeException e) {
			// shutdown closes the socket, which makes accept throw. That is the normal stop, so
			// only failures while the socket is still open are reported.
			if (!serverSocket.isClosed())
				Catcher.report(e);
		}
	}

	public void shutdown() {
		try {
			serverSocket.close();
		}
		catch (IOException e) {
			RLLog.exception(e);
		}
		connections.shutdownNow();
	}

	private void serve(Socket client) {
		try (Socket c = client) {
			InputStream fromClient = new BufferedInputStream(c.getInputStream());
			OutputStream toClient = c.getOutputStream();
			String head = readHead(fromClient);
			// readHead only returns heads ending in a blank line, so indexOf finds the end of the
			// request line. A missing head, or a request line that is not exactly three parts,
			// closes the connection without a reply.
			String[] requestLine = (head == null) ? new String[0] : head.substring(0, head.indexOf("\r\n")).split(" ");
			if (requestLine.length != 3)
				return;
			boolean connect = requestLine[0].equalsIgnoreCase("CONNECT");
			URI target = new URI(connect ? "https://" + requestLine[1] : requestLine[1]);
			RoverLinkGatewayInterface gateway = gatewayFor(target);
			URI upstream = (gateway == null) ? target : gateway.getGatewayUri("/");
			String forwardLine = requestLine[0] + " " + ((gateway == null) ? originForm(target) : requestLine[1]) + " " + requestLine[2];
			try (Socket server = new Socket(upstream.getHost(), port(upstream))) {
				// A direct CONNECT is answered here. Through the gateway, the CONNECT head is
				// forwarded and the gateway answers it.
				if (connect && (gateway == null))
					toClient.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				else
					server.getOutputStream().write(forwardHead(head, forwardLine, connect, gateway).getBytes(StandardCharsets.ISO_8859_1));
				// The buffered fromClient is passed on, so any bytes already read past the head
				// still reach the server. This thread copies the other direction until the server
				// ends.
				connections.execute(() -> pipe(fromClient, server));
				pipe(server.getInputStream(), c);
			}
			catch (IOException e) {
				RLLog.info("Cannot reach " + upstream + ": " + e);
				// Reached when the upstream socket cannot be opened or written to.
				toClient.write("HTTP/1.1 502 Bad Gateway\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			}
		}
		catch (IOException | URISyntaxException e) {
			// A bad target URI or client I/O failure only ends this connection.
			RLLog.debug("Proxy connection ended: " + e);
		}
	}

	/*
	 * The gateway to forward through, or null to go direct
	 */
	private static RoverLinkGatewayInterface gatewayFor(URI target) {
		RoverLink rl = RoverLink.getInstance();
		if (rl.getGatewayList().isEmpty())
			return null;
		GatewayRoute route = rl.gatewayRouteForURI(target);
		return (route.strategy == RequestStrategy.PROXY) ? route.rlgi : null;
	}

	private static int port(URI uri) {
		if (uri.getPort() != -1)
			return uri.getPort();
		// With no explicit port, https (and so every CONNECT) uses 443 and anything else uses 80.
		return "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
	}

	private static String originForm(URI uri) {
		String path = uri.getRawPath();
		return ((path == null || path.isEmpty()) ? "/" : path) + ((uri.getRawQuery() == null) ? "" : "?" + uri.getRawQuery());
	}

	/*
	 * The request head up to and including the blank line, or null if the client sent none
	 */
	private static String readHead(InputStream in) throws IOException {
		StringBuilder head = new StringBuilder();
		int c;
		// One byte at a time, so nothing past the blank line is taken from the stream. Each byte
		// maps to one char, matching the ISO-8859-1 encoding on write.
		while ((c = in.read()) != -1) {
			head.append((char) c);
			if (head.length() > MAX_HEAD_LENGTH)
				throw new IOException("Request head too long");
			// The suffix is only tested on '\n', not for every byte.
			if ((c == '\n') && head.toString().endsWith("\r\n\r\n"))
				return head.toString();
		}
		// The client closed before a complete head.
		return null;
	}

	/*
	 * The head to send on: the given request line, the client's headers less the hop-by-hop ones
	 * this proxy sets, one request per connection, and the gateway credentials when forwarding
	 * through the gateway
	 */
	private static String forwardHead(String head, String requestLine, boolean connect, RoverLinkGatewayInterface gateway) {
		StringBuilder out = new StringBuilder(requestLine).append("\r\n");
		String[] lines = head.split("\r\n");
		// Starts at 1 to drop the client's request line, which is replaced by requestLine.
		for (int i = 1; i < lines.length; i++) {
			String name = lines[i].split(":", 2)[0].trim().toLowerCase(Locale.US);
			// The client's own values never go upstream; Connection and Proxy-Authorization are
			// set below.
			if (!name.equals("connection") && !name.equals("proxy-connection") && !name.equals("proxy-authorization"))
				out.append(lines[i]).append("\r\n");
		}
		// A CONNECT tunnel must stay open, so only plain requests get Connection: close.
		if (!connect)
			out.append("Connection: close\r\n");
		UsernamePasswordCredentials creds = (gateway == null) ? null : gateway.getGatewayCredentials();
		if (creds != null) {
			String userPass = creds.getUserName() + ":" + creds.getPassword();
			out.append("Proxy-Authorization: Basic ")
					.append(Base64.encodeToString(userPass.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)).append("\r\n");
		}
		return out.append("\r\n").toString();
	}

	/*
	 * Copies until either side closes, then ends the output half of the receiving socket
	 */
	private static void pipe(InputStream in, Socket to) {
		byte[] buffer = new byte[8192];
		try {
			OutputStream out = to.getOutputStream();
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				out.flush();
			}
			// A half-close lets the peer see end of stream while the other direction may still
			// carry data.
			to.shutdownOutput();
		}
		catch (IOException e) {
			// the other direction closed the connection
		}
	}
}
