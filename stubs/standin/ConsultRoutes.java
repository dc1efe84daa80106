// Stand-in for the hospital's server (not available): booking a consultation, its pictures, detail, history and comment.
package standin;

import static standin.Routes.err;
import static standin.Routes.map;
import static standin.Routes.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ConsultRoutes {

	static void register(Routes r, final Store s) {
		r.add("consult/book/{member}/{doctor}/{price}", q -> {
			JSONObject m = s.member(q.v("member")), d = s.doctor(q.v("doctor"));
			if (m == null) return err("请先登录");
			if (d == null) return err("医生不存在");
			JSONObject price = q.v("price").matches("\\d+") ? DoctorRoutes.price(d, Integer.parseInt(q.v("price"))) : null;
			if (price == null) return err("医生未开通该服务");
			int type = DoctorRoutes.service(price.getIntValue("serviceId"));
			for (Object o : s.list("orders")) {
				JSONObject od = (JSONObject) o;
				if (od.getString("memberId").equals(m.getString("id")) && d.getString("memberId").equals(od.getString("doctorMemberId"))
						&& od.getIntValue("type") == type && od.getIntValue("status") == -1)
					return err("您有订单未完成支付");
			}
			JSONObject slot = null;
			if (type == 3) {
				slot = s.find("slots", "id", q.p("scheId"));
				if (slot == null || !slot.getString("doctorMemberId").equals(d.getString("memberId")) || slot.getIntValue("status") != 0)
					return err("该时间段不可预约");
				slot.put("status", 1);
			}
			JSONObject o = OrderRoutes.newOrder(s, m.getString("id"), type, price.getString("price"));
			o.putAll(map("consultationId", s.next("consultation"), "doctorId", d.get("doctorId"), "doctorMemberId", d.get("memberId"),
					"content", q.p("selfDescription"), "medical", q.p("medical"), "hospital", q.p("hospital"), "desc", q.p("desc"),
					"historytime", q.p("time"), "scheId", slot == null ? null : slot.get("id"),
					"startTime", slot == null ? o.get("createTime") : slot.get("startTime"), "endTime", slot == null ? "" : slot.get("endTime"),
					"docs", new JSONArray(), "messages", new JSONArray()));
			boolean free = o.getDoubleValue("price") == 0;
			if (free) OrderRoutes.settle(s, o.getString("orderid"), "免费");
			return ok("订单创建成功", "orderid", free ? "" : o.get("orderid"), "price", o.get("price"),
					"consultationid", o.getString("consultationId"), "consultationreqid", o.getString("id"), "phone", m.get("phone"));
		});
		r.add("consult/upload/{member}", q -> {
			JSONObject o = s.find("orders", "consultationId", q.p("consultationId"));
			if (o == null || !o.getString("memberId").equals(q.v("member"))) return err("咨询不存在");
			if (q.p("fileContent").isEmpty()) return err("图片内容为空");
			String name = o.get("consultationId") + "_" + s.next("file") + ".jpg";
			o.getJSONArray("docs").add(map("docname", name, "path", s.putFile("/upload/consult/" + name, q.p("fileContent")),
					"description", q.p("paramName"), "mediatype", q.p("type"), "createDate", System.currentTimeMillis()));
			return ok("上传成功");
		});
		r.add("consult/{id}/detail", q -> {
			JSONObject o = s.find("orders", "id", q.v("id"));
			if (o == null || o.getIntValue("type") == 8) return err("咨询不存在");
			JSONObject m = s.member(o.getString("memberId"));
			String hospital = o.getString("hospital");
			return ok("", "data", map("consultationreqId", o.get("id"), "consultationId", o.get("consultationId"),
					"orderId", o.getLongValue("orderid"), "doctorId", o.get("doctorId"), "doctorMemberId", o.get("doctorMemberId"),
					"serviceType", OrderRoutes.typeName(o.getIntValue("type")), "servicePrice", o.getFloatValue("price"),
					"patientname", m.get("name"), "sex", m.getIntValue("sex"), "brithday", Store.millis(m.getString("birthday") + ""),
					"medical", o.get("medical"), "medicaldescription", o.get("desc"), "content", o.get("content"),
					"historytime", o.get("historytime"),
					"hospitalhistory", hospital == null || hospital.replace(";", "").trim().isEmpty() ? null : hospital,
					"startTime", o.get("startTime"), "endTime", o.get("endTime"), "status", OrderRoutes.statusName(o.getIntValue("status")),
					"statusvalue", o.get("status"), "reply", o.get("reply"), "replyDate", o.get("replyDate"), "replypath", o.get("replypath"),
					"assistantreport", o.get("assistantreport"), "replyScore", o.get("replyScore"), "replyAppraise", o.get("replyAppraise"),
					"docs", o.get("docs")));
		});
		r.add("consult/history/{doctor}/{patient}", q -> {
			JSONObject d = s.doctor(q.v("doctor")), m = s.member(q.v("patient"));
			JSONArray list = new JSONArray();
			String last = "";
			for (Object x : s.list("orders")) {
				JSONObject o = (JSONObject) x;
				if (d == null || m == null || !o.getString("memberId").equals(m.getString("id"))
						|| !d.getString("memberId").equals(o.getString("doctorMemberId")))
					continue;
				int st = o.getIntValue("status");
				list.add(0, map("id", o.get("id"), "serviceType", o.get("type"), "createTime", o.get("createTime"),
						"patientMsg", o.get("content"), "name", m.get("name"), "ok", st == 3 || st == 4));
				last = o.getString("consultationId");
			}
			return ok("", "consulationId", last, "currentConsultations", list);
		});
		r.add("consult/patient/{member}/history", q -> {
			JSONArray data = new JSONArray();
			for (Object x : s.list("orders")) {
				JSONObject o = (JSONObject) x;
				if (o.getString("memberId").equals(q.v("member")) && o.getIntValue("type") != 8) data.add(0, OrderRoutes.row(s, o));
			}
			return ok("", "data", data);
		});
		r.add("patient/completeConsultation", q -> {
			JSONObject o = s.find("orders", "id", q.p("consultationReqId"));
			if (o == null || !o.getString("memberId").equals(q.p("memberId")) || o.getIntValue("status") != 3)
				return err("该咨询不能评价");
			if (!q.p("rating").matches("[1-5]")) return err("请选择评论星级");
			o.putAll(map("status", 4, "replyAppraise", q.p("assessmentContent"), "replyScore", q.p("rating")));
			return ok("评价成功");
		});
	}
}
