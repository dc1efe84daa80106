// Stand-in for the hospital's server (not available): a consultation's messages and the files they point at.
package standin;

import static standin.Routes.err;
import static standin.Routes.map;
import static standin.Routes.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class MessageRoutes {

	static void register(Routes r, final Store s) {
		r.add("getAllMessage", q -> messages(s.find("orders", "id", q.p("consulationreqId"))));
		r.add("consult/{id}/messages", q -> messages(s.find("orders", "consultationId", q.v("id"))));
		r.add("getAudioFile", q -> {
			String data = sentIn(s, q) ? s.fileBase64(q.p("pathvalue")) : null;
			if (data == null) return err("语音文件不存在");
			return ok("", "getaudio", new JSONArray().fluentAdd(map("date", dateOf(s, q.p("pathvalue")), "data", data)));
		});
		r.add("getImageFile", q -> {
			String data = sentIn(s, q) ? s.fileBase64(q.p("pathvalue")) : null;
			if (data == null) return err("图片文件不存在");
			return ok("", "getImage", new JSONArray().fluentAdd(map("date", dateOf(s, q.p("pathvalue")), "memberId", q.p("memberId"), "data", data)));
		});
		r.add("consult/audioReply", q -> {
			JSONObject o = s.find("orders", "id", q.p("consultationreqId"));
			String data = o == null ? null : s.fileBase64(q.p("path"));
			return data == null ? err("语音回复不存在") : ok("", "data", data);
		});
	}

	private static JSONObject messages(JSONObject o) {
		JSONArray list = o == null ? null : o.getJSONArray("messages");
		return list == null || list.isEmpty() ? err("无消息记录", "message", new JSONArray()) : ok("", "message", list);
	}

	/** Whether the file belongs to a message of the consultation request "requestId" (files are served per request). */
	private static boolean sentIn(Store s, Routes.Req q) {
		JSONObject o = s.find("orders", "id", q.p("requestId"));
		for (Object m : o == null || o.getJSONArray("messages") == null ? new JSONArray() : o.getJSONArray("messages"))
			if (q.p("pathvalue").equals(((JSONObject) m).getString("url"))) return true;
		return false;
	}

	/** The createDate of the message that points at a file (the app names its local copy by it). */
	private static String dateOf(Store s, String url) {
		for (Object o : s.list("orders"))
			for (Object m : ((JSONObject) o).getJSONArray("messages") == null ? new JSONArray() : ((JSONObject) o).getJSONArray("messages"))
				if (url.equals(((JSONObject) m).getString("url"))) return ((JSONObject) m).getString("createDate");
		return String.valueOf(System.currentTimeMillis());
	}
}
