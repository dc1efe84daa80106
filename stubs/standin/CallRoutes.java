// Stand-in for the hospital's server (not available): the call-doctor service's records of the patients'
// phone and video calls to doctors (list "calls"), recalls, their evaluation, and the doctors' chat names.
package standin;

import static standin.Routes.err;
import static standin.Routes.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * A call: {id, userId, type "1" phone / "2" video, status, phone, dept_id, dept_name, order_id,
 * doctorMemberId, name (the doctor's), create_date}. Status: 1 in call, 2 not answered, 3 and 5 done
 * (to evaluate), 4 failed, 6 and 7 done and evaluated (from 3 and 5).
 */
public class CallRoutes {

	static void register(Routes r, final Store s) {
		r.add("call/{userId}/records", q -> {
			JSONArray data = new JSONArray();
			for (Object o : s.list("calls")) {
				JSONObject c = (JSONObject) o;
				if (q.v("userId").equals(c.getString("userId"))) data.add(0, view(c));
			}
			return ok("", "data", data);
		});
		r.add("call/recallPhone", q -> {
			JSONObject last = null;
			for (Object o : s.list("calls")) {
				JSONObject c = (JSONObject) o;
				if (q.p("order_id").equals(c.getString("order_id")) && "1".equals(c.getString("type"))) last = c;
			}
			if (last == null || q.p("phone").isEmpty()) return err("呼叫记录不存在");
			recall(s, last, q.p("phone"));
			return ok("呼叫成功，医生将给您来电");
		});
		r.add("call/recallVideo", q -> {
			JSONObject c = s.find("calls", "id", q.p("id"));
			if (c == null || !q.p("order_id").equals(c.getString("order_id"))) return err("呼叫记录不存在");
			recall(s, c, c.getString("phone"));
			return ok("呼叫成功，请等待医生接通视频");
		});
		r.add("call/evaluate", q -> {
			JSONObject c = s.find("calls", "id", q.p("service_id"));
			String status = c == null ? "" : c.getString("status");
			if (!"3".equals(status) && !"5".equals(status)) return err("该记录不能评价");
			if (q.p("score").isEmpty()) return err("请为医生打分");
			c.put("score", q.p("score"));
			c.put("evaluation", q.p("content"));
			c.put("status", "3".equals(status) ? "6" : "7");
			return ok("评价成功");
		});
		r.add("doctor/{memberId}/chatName", q -> {
			JSONObject d = s.doctor(q.v("memberId"));
			return d == null ? err("医生不存在") : ok("", "huanxin_username", d.getString("memberId"));
		});
	}

	/** A new call of the same kind to the same doctor for the same order, ringing now. */
	private static void recall(Store s, JSONObject c, String phone) {
		JSONObject n = (JSONObject) c.clone();
		n.remove("score");
		n.remove("evaluation");
		n.put("id", String.valueOf(s.next("call")));
		n.put("status", "1");
		n.put("phone", phone);
		n.put("create_date", Store.now());
		s.list("calls").add(n);
	}

	private static JSONObject view(JSONObject c) {
		JSONObject v = (JSONObject) c.clone();
		v.put("logo_img_path", "/app/member/" + c.getString("doctorMemberId") + "/photo");
		return v;
	}
}
