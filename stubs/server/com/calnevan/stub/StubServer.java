package com.calnevan.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's server (the company's /eidpws HTTP service, which can't be had): a small
 * working replacement on the JDK's HttpServer, listening on 127.0.0.1. Every reply is computed from
 * the data file (see {@link Store}) and from what earlier calls sent; nothing is canned.
 * <p>
 * Each area registers its paths in its own {@code <Area>Endpoints.register(StubServer)}:
 * <pre>
 *   s.on("/eidpws/x/y/find", r -> Store.page(s.store().where("things", filters), r));
 *   s.onPrefix("/eidpws/x/y/", r -> ...);   // paths with a code inside, e.g. .../ATTENDANCE_TYPE/detail
 * </pre>
 * A handler's String result is sent raw, null as an empty body, anything else as JSON (fastjson).
 * Every path except {@link #PUBLIC} (and GET /upload/...) needs the signed-in user of the
 * {@code auth} header, else it is answered {@code {"errorMsg":..,"errorCode":401}}.
 * An unknown path is answered 404 with an errorMsg body, a handler's exception 500.
 */
public final class StubServer {

	/** Answers one request. */
	public interface Handler {
		/** @return a String (sent raw), null (empty body), a byte[] (sent as a PNG image) or any object (sent as JSON) */
		Object handle(Req r) throws Exception;
	}

	/** The paths answered without a signed-in user. */
	public static final Set<String> PUBLIC = new HashSet<String>(Arrays.asList(
			"/eidpws/system/user/login",
			"/eidpws/system/client/findLatest",
			"/eidpws/system/organization/findByClientOrg",
			"/eidpws/system/user/register",
			"/eidpws/office/register/saveRegister",
			"/eidpws/system/exceptionLog/save",
			"/eidpws/system/onlineUser/offline",
			"/zab/bs/getip.aspx"));

	private final HttpServer http;
	private final Store store;
	private final File uploadDir;
	private final Map<String, Handler> exact = new LinkedHashMap<String, Handler>();
	private final Map<String, Handler> prefixes = new LinkedHashMap<String, Handler>();

	private StubServer(HttpServer http, Store store, File uploadDir) {
		this.http = http;
		this.store = store;
		this.uploadDir = uploadDir;
	}

	/**
	 * Loads a fresh {@link Store} from the data file, registers all areas and starts serving.
	 * @param port the port on 127.0.0.1; 0 picks a free one
	 */
	public static StubServer start(int port) {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			final StubServer s = new StubServer(http, Store.load(),
					Files.createTempDirectory("stub-upload").toFile());
			CoreEndpoints.register(s);
			HrEndpoints.register(s);
			LeaveEndpoints.register(s);
			ChatEndpoints.register(s);
			DutyEndpoints.register(s);
			ShiftEndpoints.register(s);
			SupervisionEndpoints.register(s);
			OfficeEndpoints.register(s);
			TrainingEndpoints.register(s);
			StartEndpoints.register(s);
			// No executor: one thread answers all requests in turn, so handlers never race.
			http.createContext("/", ex -> s.serve(ex));
			http.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Runs the stand-in until killed: {@code StubServer [port]} (default 8080). */
	public static void main(String[] args) throws InterruptedException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("listening on http://127.0.0.1:" + s.getPort());
		Thread.currentThread().join();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** Stops serving and deletes the uploaded files. */
	public void stop() {
		http.stop(0);
		try (java.util.stream.Stream<Path> files = Files.walk(uploadDir.toPath())) {
			files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		} catch (IOException ignored) {
		}
	}

	/** This instance's data. */
	public Store store() {
		return store;
	}

	/** Answers exactly this path. */
	public void on(String path, Handler h) {
		exact.put(path, h);
	}

	/** Answers every path starting with prefix (the longest prefix wins; exact paths first). */
	public void onPrefix(String prefix, Handler h) {
		prefixes.put(prefix, h);
	}

	/** The local file of an uploaded path such as "/upload/hire/123.jpg". */
	public File file(String uploadPath) {
		return new File(uploadDir, uploadPath.replaceFirst("^/upload/", "").replace("..", "_"));
	}

	/** Serves content (UTF-8) as the file of an uploaded path, e.g. a data row's attachment. */
	void serveFile(String uploadPath, String content) {
		try {
			File f = file(uploadPath);
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** {"status":true,"msg":msg}: the success answer of save/approve calls. */
	public static JSONObject ok(Object msg) {
		JSONObject o = new JSONObject(true);
		o.put("status", true);
		o.put("msg", msg);
		return o;
	}

	/** {"status":false,"msg":msg}: a refused save/approve call (the app shows msg). */
	public static JSONObject fail(String msg) {
		JSONObject o = new JSONObject(true);
		o.put("status", false);
		o.put("msg", msg);
		return o;
	}

	/** {"errorMsg":msg,"errorCode":code}: the app's error answer, valid for every action. */
	public static JSONObject error(int code, String msg) {
		JSONObject o = new JSONObject(true);
		o.put("errorMsg", msg);
		o.put("errorCode", code);
		return o;
	}

	/** True for a missing or empty value (query parameters and row fields alike). */
	public static boolean empty(String v) {
		return v == null || v.isEmpty();
	}

	/** The current time as the app's rows carry it: yyyy-MM-dd HH:mm:ss. */
	public static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/** The user with this empId and password, or null. */
	JSONObject userFor(String empId, String password) {
		if (empId == null || empId.isEmpty() || password == null || password.isEmpty()) {
			return null;
		}
		for (JSONObject u : store.table("users")) {
			if (empId.equals(u.getString("empId")) && password.equals(u.getString("password"))) {
				return u;
			}
		}
		return null;
	}

	private void serve(HttpExchange ex) throws IOException {
		int code = 200;
		Object out;
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/upload/")) {
				File f = file(path);
				if (f.isFile()) {
					send(ex, 200, Files.readAllBytes(f.toPath()), "application/octet-stream");
				} else {
					send(ex, 404, JSON.toJSONBytes(error(404, "文件不存在：" + path)), "application/json;charset=UTF-8");
				}
				return;
			}
			Req r = new Req(ex, this);
			Handler h = exact.get(path);
			if (h == null) {
				String best = null;
				for (String p : prefixes.keySet()) {
					if (path.startsWith(p) && (best == null || p.length() > best.length())) {
						best = p;
					}
				}
				h = best == null ? null : prefixes.get(best);
			}
			if (h == null) {
				code = 404;
				out = error(404, "接口不存在：" + path);
			} else if (r.user() == null && !PUBLIC.contains(path) && !path.startsWith("/zcImg/")) {
				code = 401;
				out = error(401, "用户未登录或用户名、密码错误，请重新登录");
			} else {
				out = h.handle(r);
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = error(500, "服务器内部错误：" + e);
		}
		if (out instanceof byte[]) {
			send(ex, code, (byte[]) out, "image/png");
			return;
		}
		String text = out == null ? "" : out instanceof String ? (String) out
				: JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect);
		send(ex, code, text.getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
	}

	private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
