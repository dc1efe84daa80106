// Stand-in for the hospital's server (not available): a small HTTP server on 127.0.0.1 that does the
// work each endpoint the app calls implies, on an in-memory store seeded from stubs/standin/seed.json.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/** Routes everything under /emedicine/ by path, whatever the Host (proxy requests included). */
public class StandinServer {

	public static final String SEED = "stubs/standin/seed.json";

	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final Store store;
	private final Routes routes = new Routes();

	private StandinServer(int port, String seedPath) throws Exception {
		store = new Store(seedPath);
		AccountRoutes.register(routes, store);
		DoctorRoutes.register(routes, store);
		ConsultRoutes.register(routes, store);
		MessageRoutes.register(routes, store);
		OrderRoutes.register(routes, store);
		HealthRoutes.register(routes, store);
		CallRoutes.register(routes, store);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(pool);
		http.start();
	}

	/** Starts on a port (0 = a free one) with the seed file, relative to the working directory. */
	public static StandinServer start(int port) throws Exception { return new StandinServer(port, SEED); }

	public int port() { return http.getAddress().getPort(); }

	/** The value for the app's "patient.server" setting. */
	public String url() { return "http://127.0.0.1:" + port() + "/"; }

	/** The live store: plain maps and lists (members, doctors, orders, attentions, ...). */
	public Map<String, Object> store() { return store.data; }

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		StandinServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(s.url());
		Thread.currentThread().join();
	}

	private void serve(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			Routes.Req r = new Routes.Req(ex.getRequestHeaders().getFirst("Host"));
			parse(ex.getRequestURI().getRawQuery(), r);
			parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), r);
			Object out = null;
			String type = "application/json;charset=UTF-8";
			synchronized (store) {
				if (path.startsWith("/emedicine/app/")) {
					Routes.Handler h = routes.match(path.substring("/emedicine/app/".length()), r);
					if (h != null) out = h.handle(r);
				} else if (path.startsWith("/emedicine/")) {
					out = store.files.get(path.substring("/emedicine".length()));
				}
			}
			byte[] body;
			if (out instanceof byte[]) {
				body = (byte[]) out;
				type = "application/octet-stream";
			} else if (out instanceof String) {
				body = ((String) out).getBytes(StandardCharsets.UTF_8);
				type = "text/html;charset=UTF-8";
			} else {
				body = out == null ? new byte[0]
						: JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(out == null ? 404 : 200, body.length == 0 ? -1 : body.length);
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private static void parse(String s, Routes.Req r) throws Exception {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i <= 0) continue;
			r.params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8").trim(), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) b.write(buf, 0, n);
		return b.toByteArray();
	}
}
