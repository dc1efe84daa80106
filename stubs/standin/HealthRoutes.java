// Stand-in for the hospital's server (not available): the health record, its health/habit parts and exam records.
package standin;

import static standin.Routes.err;
import static standin.Routes.map;
import static standin.Routes.ok;

import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class HealthRoutes {

	private static final String[] BASIC = { "name", "age", "sexy", "brithday", "id_card", "phone", "adress", "profession",
			"is_married", "contectperson", "contectphone", "createname", "create_time" };

	static void register(Routes r, final Store s) {
		r.add("health/{member}/basic", q -> {
			JSONObject h = s.find("healthRecords", "memberId", q.v("member"));
			if (h == null) return err("尚未建立健康档案");
			JSONObject data = map("healthrecord_id", h.get("healthrecord_id"));
			for (String k : BASIC) data.put(k, h.get(k));
			return ok("", "data", data);
		});
		r.add("health/{member}/record", q -> {
			if (s.member(q.v("member")) == null) return err("用户不存在");
			if (q.p("name").isEmpty()) return err("请填写姓名");
			JSONObject h = s.find("healthRecords", "memberId", q.v("member"));
			if (h == null) {
				h = map("healthrecord_id", String.valueOf(s.next("healthrecord")), "memberId", q.v("member"), "health", new JSONObject(),
						"habit", new JSONObject());
				s.list("healthRecords").add(h);
			}
			for (String k : BASIC) h.put(k, q.p(k));
			h.put("brithday", q.p("brithdays"));
			h.put("create_time", q.p("createtime"));
			return ok("提交成功", "healthrecord_id", h.get("healthrecord_id"));
		});
		r.add("health/record/{id}/info", q -> part(s, q.v("id"), "health"));
		r.add("health/disease", q -> save(s, q, "health"));
		r.add("health/record/{id}/habit", q -> part(s, q.v("id"), "habit"));
		r.add("health/habit", q -> save(s, q, "habit"));
		r.add("health/record/{id}/exams", q -> {
			if (s.find("healthRecords", "healthrecord_id", q.v("id")) == null) return err("健康档案不存在");
			JSONArray data = new JSONArray();
			for (Object o : s.list("exams"))
				if (((JSONObject) o).getString("healthrecord_id").equals(q.v("id"))) data.add(o);
			return ok("", "data", data);
		});
		r.add("health/exam/{id}/files", q -> {
			JSONObject e = s.find("exams", "recorddocId", q.v("id"));
			if (e == null) return err("体检记录不存在");
			JSONArray file = new JSONArray();
			for (Object o : e.getJSONArray("docPath")) {
				String path = ((JSONObject) o).getString("path");
				file.add(map("path", path, "data", s.fileBase64(path)));
			}
			return ok("", "file", file);
		});
		r.add("health/{member}/exam", q -> {
			JSONObject h = s.find("healthRecords", "healthrecord_id", q.p("healthrecord_id"));
			if (h == null || !h.getString("memberId").equals(q.v("member"))) return err("请先提交健康档案基本信息");
			JSONObject e = q.p("recorddocId").isEmpty() ? null : s.find("exams", "recorddocId", q.p("recorddocId"));
			if (e == null) {
				e = map("recorddocId", String.valueOf(s.next("exam")), "healthrecord_id", h.get("healthrecord_id"), "docPath", new JSONArray());
				s.list("exams").add(e);
			}
			e.putAll(map("recordName", q.p("recordName"), "date", q.p("date"), "result", q.p("result")));
			return ok("提交成功", "healthrecordDocId", e.get("recorddocId"));
		});
		r.add("health/{member}/exam/file", q -> {
			JSONObject e = s.find("exams", "recorddocId", q.p("healthrecorddoc_id"));
			JSONObject h = e == null ? null : s.find("healthRecords", "healthrecord_id", e.get("healthrecord_id"));
			if (h == null || !h.getString("memberId").equals(q.v("member"))) return err("体检记录不存在");
			if (q.p("fileContent").isEmpty()) return err("图片内容为空");
			String path = s.putFile("/upload/exam/" + e.get("recorddocId") + "_" + s.next("file") + ".jpg", q.p("fileContent"));
			e.getJSONArray("docPath").add(map("path", path));
			return ok("上传成功");
		});
	}

	private static JSONObject part(Store s, String id, String part) {
		JSONObject h = s.find("healthRecords", "healthrecord_id", id);
		return h == null ? err("健康档案不存在") : ok("", "data", h.getJSONObject(part));
	}

	/** Saves a form into the record's health or habit part; the health form's "…times" keys are read back as "…time". */
	private static JSONObject save(Store s, Routes.Req q, String part) {
		JSONObject h = s.find("healthRecords", "healthrecord_id", q.p("healthrecord_id"));
		if (h == null) return err("请先填写健康档案基本信息");
		JSONObject data = new JSONObject();
		for (Map.Entry<String, String> e : q.params.entrySet()) {
			String k = e.getKey();
			if (k.equals("healthrecord_id")) continue;
			data.put(k.startsWith("first_") && k.endsWith("times") ? k.substring(0, k.length() - 1) : k, e.getValue());
		}
		h.put(part, data);
		return ok("提交成功", "healthrecord_id", h.get("healthrecord_id"));
	}
}
