// Stand-in for the hospital's server (not available): the in-memory store, seeded from seed.json.
package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Plain maps and lists: data.get("members"), "doctors", "orders", ... and "files" (path -> bytes). */
public class Store {

	public final JSONObject data;
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();

	Store(String seedPath) throws Exception {
		data = JSON.parseObject(new String(Files.readAllBytes(new File(seedPath).toPath()), StandardCharsets.UTF_8));
		data.put("files", files);
		if (data.get("codes") == null) data.put("codes", new JSONObject());
		JSONObject seedFiles = data.getJSONObject("seedFiles");
		if (seedFiles != null) for (String path : seedFiles.keySet()) putFile(path, seedFiles.getString(path));
		data.remove("seedFiles");
		// The doctors' weekly plans become dated slots from tomorrow on.
		for (Object o : list("doctors")) {
			JSONObject d = (JSONObject) o;
			for (Object p : d.getJSONArray("schedule") == null ? new JSONArray() : d.getJSONArray("schedule")) {
				JSONObject s = (JSONObject) p;
				Calendar c = Calendar.getInstance();
				c.add(Calendar.DAY_OF_MONTH, s.getIntValue("day"));
				String day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
				list("slots").add(Routes.map("id", next("slot"), "doctorMemberId", d.get("memberId"),
						"startTime", day + " " + s.getString("start"), "endTime", day + " " + s.getString("end"), "status", 0));
			}
		}
	}

	public JSONArray list(String name) {
		JSONArray l = data.getJSONArray(name);
		if (l == null) data.put(name, l = new JSONArray());
		return l;
	}

	/** The first record of a list whose key has the given value (compared as text). */
	public JSONObject find(String listName, String key, Object value) {
		for (Object o : list(listName)) {
			JSONObject m = (JSONObject) o;
			if (m.get(key) != null && String.valueOf(m.get(key)).equals(String.valueOf(value))) return m;
		}
		return null;
	}

	/** Next number of a sequence; sequences start where the seed's "seq" says. */
	public long next(String name) {
		JSONObject seq = data.getJSONObject("seq");
		if (seq == null) data.put("seq", seq = new JSONObject());
		long n = seq.getLongValue(name) + 1;
		seq.put(name, n);
		return n;
	}

	public JSONObject member(String id) { return find("members", "id", id); }

	/** A doctor by member id or doctor id (the app passes either). */
	public JSONObject doctor(String id) {
		JSONObject d = find("doctors", "memberId", id);
		return d != null ? d : find("doctors", "doctorId", id);
	}

	/** Stores a Base64 file at a path; it is then served at /emedicine + path. */
	public String putFile(String path, String base64) {
		files.put(path, Base64.getMimeDecoder().decode(base64.replace(' ', '+')));
		return path;
	}

	public String fileBase64(String path) {
		byte[] b = path == null ? null : files.get(path);
		return b == null ? null : Base64.getEncoder().encodeToString(b);
	}

	public static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

	public static String today() { return now().substring(0, 10); }

	public static long millis(String date) {
		try {
			return new SimpleDateFormat(date.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(date).getTime();
		} catch (Exception e) {
			return 0;
		}
	}
}
