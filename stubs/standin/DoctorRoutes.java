// Stand-in for the hospital's server (not available): departments, doctors, search, schedules, follows, referrals.
package standin;

import static standin.Routes.err;
import static standin.Routes.map;
import static standin.Routes.ok;

import java.util.HashSet;
import java.util.Set;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class DoctorRoutes {

	static void register(Routes r, final Store s) {
		r.add("dept/list", q -> {
			JSONArray dept = new JSONArray(), parents = new JSONArray();
			for (Object o : s.list("departments")) {
				JSONObject p = (JSONObject) o;
				parents.add(p.getString("name"));
				for (Object c : p.getJSONArray("subs"))
					dept.add(map("pdeptname", p.getString("name"), "cdeptid", ((JSONObject) c).get("id"), "cdeptname", ((JSONObject) c).get("name")));
			}
			return ok("", "dept", dept, "parentdept", parents);
		});
		r.add("dept/{id}/doctors", q -> {
			JSONArray data = new JSONArray();
			for (Object o : s.list("doctors")) {
				JSONObject d = (JSONObject) o, row = row(s, d);
				if ((q.v("id").equals(d.getString("deptId")) || q.v("id").equals(row.getString("parentDeptId"))) && offers(d, q.p("type")))
					data.add(row);
			}
			return data.isEmpty() ? err("该科室暂无医生", "data", data) : ok("", "data", data);
		});
		r.add("doctor/search", q -> search(s, q.p("keyword"), q.p("type"), q.p("start"), q.p("length")));
		r.add("doctor/find", q -> search(s, q.p("keyword"), "", "", ""));
		r.add("doctor/searchByName", q -> search(s, q.p("keyword"), "", "", ""));
		r.add("doctor/{id}/detail/{patient}", q -> detail(s, q.v("id"), q.v("patient")));
		r.add("doctor/{id}/basic", q -> detail(s, q.v("id"), ""));
		r.add("doctorAccount/getDoctorInfo/{id}", q -> detail(s, q.v("id"), ""));
		r.add("doctor/{id}/count", q -> {
			JSONObject d = s.doctor(q.v("id"));
			return d == null ? err("医生不存在") : ok("").fluentPutAll(count(s, d));
		});
		r.add("doctor/{id}/schedule", q -> {
			JSONArray free = new JSONArray();
			JSONObject d = s.doctor(q.v("id"));
			for (Object o : s.list("slots")) {
				JSONObject sl = (JSONObject) o;
				if (d != null && sl.getString("doctorMemberId").equals(d.getString("memberId")) && sl.getIntValue("status") == 0
						&& sl.getString("startTime").compareTo(Store.now()) > 0)
					free.add(map("id", sl.get("id"), "startTime", sl.get("startTime"), "endTime", sl.get("endTime"), "status", 0));
			}
			return free;
		});
		r.add("doctor/recommended", q -> map("medicineRecommended", flagged(s, "recommended"), "expertMedicineRecommended", flagged(s, "famous")));
		r.add("famous/doctors", q -> ok("", "doctorList", flagged(s, "famous")));
		r.add("famous/hospitals", q -> {
			JSONArray list = new JSONArray();
			for (Object o : s.list("hospitals")) {
				JSONObject h = (JSONObject) o;
				if (!h.getBooleanValue("famous")) continue;
				JSONArray depts = new JSONArray();
				for (Object id : h.getJSONArray("depts")) depts.add(map("deptName", dept(s, String.valueOf(id))[1].get("name")));
				list.add(map("id", h.get("id"), "name", h.get("name"), "address", h.get("address"), "level", h.get("level"), "depts", depts));
			}
			return ok("", "hospitalList", list);
		});
		r.add("famous/{member}/doctor/{doctor}/apply", q -> referral(s, q, "doctorId", s.doctor(q.v("doctor"))));
		r.add("famous/{member}/hospital/{hospital}/apply/{doctor}", q -> referral(s, q, "hospitalId", s.find("hospitals", "id", q.v("hospital"))));
		r.add("attention/add", q -> {
			JSONObject d = s.doctor(q.p("medicineid"));
			if (s.member(q.p("memberId")) == null) return err("请登录后再进行关注");
			if (d == null) return err("医生不存在");
			if (attention(s, q.p("memberId"), d) != null) return err("您已关注过该医生");
			s.list("attentions").add(map("memberId", q.p("memberId"), "doctorMemberId", d.getString("memberId"), "time", Store.now()));
			return ok("关注成功");
		});
		r.add("attention/remove", q -> {
			JSONObject d = s.doctor(q.p("doctorId").isEmpty() ? q.p("medicineid") : q.p("doctorId"));
			JSONObject a = d == null ? null : attention(s, q.p("memberId"), d);
			if (a == null) return err("您没有关注该医生");
			s.list("attentions").remove(a);
			return ok("已取消关注");
		});
		r.add("attention/{member}/{doctor}", q -> {
			JSONObject d = s.doctor(q.v("doctor"));
			return ok("", "relation", d != null && attention(s, q.v("member"), d) != null);
		});
		r.add("attention/list", q -> {
			JSONArray list = new JSONArray();
			for (Object o : s.list("attentions")) {
				JSONObject a = (JSONObject) o;
				if (a.getString("memberId").equals(q.p("memberId"))) list.add(row(s, s.doctor(a.getString("doctorMemberId"))));
			}
			return ok("", "doctorList", list);
		});
		r.add("patient/{id}/doctors", q -> {
			// Recent contacts: the latest consultation with each doctor.
			JSONArray data = new JSONArray();
			Set<String> seen = new HashSet<String>();
			JSONArray orders = s.list("orders");
			for (int i = orders.size() - 1; i >= 0; i--) {
				JSONObject o = orders.getJSONObject(i);
				if (o.getString("memberId").equals(q.v("id")) && o.getIntValue("type") != 8 && seen.add(o.getString("doctorMemberId")))
					data.add(OrderRoutes.row(s, o));
			}
			return ok("", "data", data);
		});
	}

	/** The fields every doctor list row carries. */
	static JSONObject row(Store s, JSONObject d) {
		JSONObject[] dept = dept(s, d.getString("deptId"));
		JSONObject h = s.find("hospitals", "id", d.get("hospitalId"));
		return map("id", d.getString("memberId"), "doctorId", d.get("doctorId"), "memberId", d.get("memberId"), "name", d.get("name"),
				"title", d.get("title"), "hospitalId", d.get("hospitalId"), "hospitalName", h.get("name"), "level", h.get("level"),
				"dept", dept[1].get("name"), "deptName", dept[1].get("name"), "parentDeptId", dept[0].get("id"),
				"parentDeptName", dept[0].get("name"), "goodSubjects", d.get("goodSubjects"), "sex", d.get("sex"),
				"score", d.get("score"), "onlinestatus", d.get("onlinestatus"), "logo", d.get("photo"), "logoImgPath", d.get("photo"),
				"status", 1);
	}

	/** {parent, sub} of a sub-department id. */
	static JSONObject[] dept(Store s, String subId) {
		for (Object o : s.list("departments"))
			for (Object c : ((JSONObject) o).getJSONArray("subs"))
				if (((JSONObject) c).getString("id").equals(subId)) return new JSONObject[] { (JSONObject) o, (JSONObject) c };
		return new JSONObject[] { new JSONObject(), new JSONObject() };
	}

	/** The service id of a consultation type: type 2 (picture) is service 3, type 3 (phone) is service 2. */
	static int service(int type) { return type == 2 ? 3 : type == 3 ? 2 : type; }

	static JSONObject price(JSONObject d, int serviceId) {
		for (Object o : d.getJSONArray("services"))
			if (((JSONObject) o).getIntValue("serviceId") == serviceId) return (JSONObject) o;
		return null;
	}

	private static boolean offers(JSONObject d, String type) {
		return !type.matches("[234]") || price(d, service(Integer.parseInt(type))) != null;
	}

	private static JSONArray flagged(Store s, String flag) {
		JSONArray list = new JSONArray();
		for (Object o : s.list("doctors"))
			if (((JSONObject) o).getBooleanValue(flag)) list.add(row(s, (JSONObject) o));
		return list;
	}

	private static JSONObject search(Store s, String keyword, String type, String start, String length) {
		JSONArray data = new JSONArray();
		if (keyword.isEmpty()) return err("请输入关键字", "data", data);
		for (Object o : s.list("doctors")) {
			JSONObject row = row(s, (JSONObject) o);
			String text = row.getString("name") + "|" + row.getString("hospitalName") + "|" + row.getString("deptName") + "|"
					+ row.getString("parentDeptName") + "|" + row.getString("goodSubjects");
			if (text.contains(keyword) && offers((JSONObject) o, type)) data.add(row);
		}
		int from = start.isEmpty() ? 0 : Math.min(Integer.parseInt(start), data.size());
		int to = length.isEmpty() ? data.size() : Math.min(data.size(), from + Integer.parseInt(length));
		JSONArray page = new JSONArray(data.subList(from, to));
		return page.isEmpty() ? err("暂未获取到相关医生", "data", page) : ok("", "data", page);
	}

	private static JSONObject detail(Store s, String id, String patient) {
		JSONObject d = s.doctor(id);
		if (d == null) return err("医生不存在");
		JSONObject count = count(s, d);
		return row(s, d).fluentPutAll(ok("", "introduction", d.get("introduction"), "allCount", count.get("countRequest"),
				"todayConsul", count.get("todayConsul"), "relation", attention(s, patient, d) != null, "serviceinfo", d.get("services")));
	}

	/** A doctor's counts over the consultations paid for (not unpaid, expired or cancelled). */
	private static JSONObject count(Store s, JSONObject d) {
		int all = 0, today = 0, open = 0, phone = 0, video = 0;
		Set<String> patients = new HashSet<String>();
		for (Object o : s.list("orders")) {
			JSONObject od = (JSONObject) o;
			int st = od.getIntValue("status");
			if (!d.getString("memberId").equals(od.getString("doctorMemberId")) || st == -1 || st == -2 || st == 9) continue;
			all++;
			patients.add(od.getString("memberId"));
			if (od.getString("createTime").startsWith(Store.today())) today++;
			if (st >= 0 && st < 3) {
				if (od.getIntValue("type") == 3) phone++;
				else if (od.getIntValue("type") == 4) video++;
				else open++;
			}
		}
		return map("todayConsul", "" + today, "countRequest", "" + all, "customerscount", "" + patients.size(),
				"unfinishedNormalConsultationCount", "" + open, "unfinishedPhoneConsultRequest", "" + phone,
				"unfinishedVideoConsultRequest", "" + video);
	}

	static JSONObject attention(Store s, String member, JSONObject d) {
		for (Object o : s.list("attentions")) {
			JSONObject a = (JSONObject) o;
			if (a.getString("memberId").equals(member) && a.getString("doctorMemberId").equals(d.getString("memberId"))) return a;
		}
		return null;
	}

	private static JSONObject referral(Store s, Routes.Req q, String key, JSONObject target) {
		if (s.member(q.v("member")) == null) return err("请先登录");
		if (target == null) return err(key.equals("doctorId") ? "医生不存在" : "医院不存在");
		JSONObject ref = map("id", s.next("referral"), "memberId", q.v("member"), key, target.get(key.equals("doctorId") ? "doctorId" : "id"),
				"name", q.p("name"), "brithday", q.p("brithday"), "gender", q.p("gender"), "phone", q.p("phone"),
				"content", q.p("content"), "createTime", Store.now(), "status", "待处理");
		s.list("referrals").add(ref);
		return ok("提交成功", "orderid", "", "consultationreqid", ref.getString("id"), "consultationid", "");
	}
}
