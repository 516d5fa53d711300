/*
 * Stand-in for the content server the app talks to: its REST services under
 * <context root>/jaxrs/<service>, named as in servicesdb.json. One dispatcher parses the request,
 * checks the session token and hands the call to the service registered for the path; services
 * answer with the SDK's own response classes, written as padded JSON, over an in-memory store.
 * Run on its own (loopback only): java -cp <test classes>:<class path> stubs.server.ContentServer <port>
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.impl.call.BaseCall;
import com.ibm.ecm.api.impl.stub.Message;
import com.ibm.ecm.api.impl.stub.response.ResponseLogon;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentServer {

	/** One REST service: returns a reply object (JSON), a {@link Content} (raw bytes) or throws a {@link Fault}. */
	public interface Service {
		Object call(Call c) throws Exception;
	}

	public static final String CONTEXT = "/navigator";
	private static final String JAXRS = CONTEXT + "/" + BaseCall.API_CONTEXT_VALUE + "/";
	private static final Gson GSON = new Gson();
	private static final Map<String, Map<String, Object>> SERVICES_DB = GSON.fromJson(
			new InputStreamReader(BaseCall.class.getResourceAsStream("/servicesdb.json"), StandardCharsets.UTF_8),
			new TypeToken<Map<String, Map<String, Object>>>() {}.getType());

	public final Store store;
	private final Map<String, Service> services = new HashMap<String, Service>();
	private final HttpServer http;

	public ContentServer(int port, Store store) throws IOException {
		this.store = store;
		new UserServices(this);
		new ItemServices(this);
		new TemplateServices(this);
		new TeamServices(this);
		new SyncServices(this);
		// The stub listens on the loopback address only, so unlike the real server it cannot be
		// reached from other hosts.
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext(JAXRS, this::handle);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	/** Starts a server with the seeded store on the given loopback port (0: a free one). */
	public static ContentServer start(int port) throws IOException {
		return new ContentServer(port, Seed.store());
	}

	public static void main(String[] args) throws IOException {
		System.out.println("Content server at " + start(Integer.parseInt(args[0])).url());
	}

	/** The application URL the SDK is given (context root). */
	public String url() {
		return "http://localhost:" + http.getAddress().getPort() + CONTEXT;
	}

	public void stop() {
		http.stop(0);
	}

	/** Registers the handler of a BaseCall service under the name servicesdb.json gives it. */
	public void on(BaseCall.Services service, Service handler) {
		services.put((String) SERVICES_DB.get(service.name()).get("service"), handler);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Service service = services.get(path.substring(JAXRS.length()));
		Object reply = null;
		Fault fault = null;
		try {
			Call c = new Call(ex);
			synchronized (store) {
				c.session = store.sessions.get(c.token);
				if (service == null) {
					fault = new Fault(IBMECMErrorCode.SERVICE_NOT_FOUND, "No service at " + path);
				} else if (c.session == null && !path.endsWith("/logon")) {
					// logon is the one service answered without a session
					throw new Fault(IBMECMErrorCode.ICN_SESSION_EXPIRED, "CIWEB1003: Your session expired.");
				} else {
					reply = service.call(c);
				}
			}
		} catch (Fault f) {
			fault = f;
		} catch (Exception e) {
			fault = new Fault(IBMECMErrorCode.UNKNOWN_ERROR, String.valueOf(e));
		}
		int status = service == null ? 404 : 200;
		if (fault != null && (service == null || "GET".equals(ex.getRequestMethod()))) {
			// downloads: any 2xx body would be saved as the file, so errors go out as a failed status
			reply = new Content(fault.getMessage().getBytes(StandardCharsets.UTF_8), "text/plain", null);
			status = service == null ? 404 : 500;
		} else if (fault != null) {
			reply = fault.reply();
		}
		if (reply instanceof ResponseLogon) {
			// the session also travels as the cookie a servlet container sets
			ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + ((ResponseLogon) reply).getSecurityToken() + "; Path=" + CONTEXT);
		}
		byte[] body;
		if (reply instanceof Content) {
			Content content = (Content) reply;
			body = content.bytes;
			ex.getResponseHeaders().set("Content-Type", content.type);
			if (content.name != null) {
				ex.getResponseHeaders().set("Content-Disposition", "inline; filename=\"" + content.name + "\"");
			}
		} else {
			body = ("{}&&" + GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		}
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Raw content returned as it is (downloads). */
	public static class Content {
		final byte[] bytes;
		final String type, name;

		public Content(byte[] bytes, String type, String name) {
			this.bytes = bytes;
			this.type = type;
			this.name = name;
		}
	}

	/** An error answered in the framing the client parses: {"errors":[message]}. */
	public static class Fault extends Exception {
		private final IBMECMErrorCode code;

		public Fault(IBMECMErrorCode code, String text) {
			super(text);
			this.code = code;
		}

		Object reply() {
			Message m = new Message();
			m.setNumber(String.valueOf(code.getCode()));
			m.setText(getMessage());
			m.setExplanation(getMessage());
			return Collections.singletonMap("errors", Collections.singletonList(m));
		}
	}

	/** One request: query, form or multipart parameters, the uploaded file and the caller's session. */
	public static class Call {
		private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\""), FILE = Pattern.compile(
				"filename=\"([^\"]*)\""), TYPE = Pattern.compile("(?i)content-type: *(\\S+)");
		final Map<String, List<String>> params = new HashMap<String, List<String>>();
		final String token;
		String fileName, fileType;
		byte[] file;
		Store.Session session;

		Call(HttpExchange ex) throws IOException {
			decode(ex.getRequestURI().getRawQuery());
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			byte[] body = readAll(ex.getRequestBody());
			if (type.startsWith("multipart/")) {
				String raw = new String(body, StandardCharsets.ISO_8859_1);
				for (String part : raw.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
					int split = part.indexOf("\r\n\r\n");
					if (split < 0) {
						continue;
					}
					String head = part.substring(0, split);
					byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
					Matcher file = FILE.matcher(head), name = NAME.matcher(head), mime = TYPE.matcher(head);
					if (file.find()) {
						fileName = file.group(1);
						fileType = mime.find() ? mime.group(1) : null;
						this.file = value;
					} else if (name.find()) {
						add(name.group(1), new String(value, StandardCharsets.UTF_8));
					}
				}
			} else {
				decode(new String(body, StandardCharsets.UTF_8));
			}
			String header = ex.getRequestHeaders().getFirst("security_token");
			token = header != null ? header : p("security_token");
		}

		private void decode(String pairs) throws UnsupportedEncodingException {
			if (pairs != null && !pairs.isEmpty()) {
				for (String pair : pairs.split("&")) {
					int eq = pair.indexOf('=');
					add(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
							eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}

		private void add(String key, String value) {
			List<String> values = params.get(key);
			if (values == null) {
				params.put(key, values = new ArrayList<String>());
			}
			values.add(value);
		}

		/** First value of a parameter, or null. */
		public String p(String key) {
			List<String> values = params.get(key);
			return values == null || values.isEmpty() ? null : values.get(0);
		}

		public List<String> all(String key) {
			List<String> values = params.get(key);
			return values == null ? Collections.<String>emptyList() : values;
		}

		public int num(String key, int otherwise) {
			String value = p(key);
			return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
		}

		public boolean flag(String key) {
			return Boolean.parseBoolean(p(key));
		}

		/** A JSON parameter read as a plain structure (maps, lists, strings, doubles, booleans). */
		public Object json(String key) {
			String value = p(key);
			return value == null || value.isEmpty() ? null : GSON.fromJson(value, Object.class);
		}

		public String user() {
			return session.user.id;
		}

		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}
}
