// Stand-in for the hospital's server (not available): order lists, detail, cancel, refund and the three ways to pay.
package standin;

import static standin.Routes.err;
import static standin.Routes.map;
import static standin.Routes.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Order status: -1 unpaid, 0 paid/waiting for the doctor, 1-2 in progress, 3 to comment, 4 done, 9 cancelled, -9 refunding, 20 phone call held. */
public class OrderRoutes {

	static void register(Routes r, final Store s) {
		r.add("order/{member}/list", q -> {
			JSONArray data = new JSONArray();
			JSONArray orders = s.list("orders");
			for (int i = orders.size() - 1; i >= 0; i--) {
				JSONObject o = orders.getJSONObject(i);
				if (o.getString("memberId").equals(q.v("member")) && o.getIntValue("type") != 8
						&& (q.p("type").isEmpty() || q.p("type").equals(o.getString("type"))))
					data.add(row(s, o));
			}
			return ok("", "data", data);
		});
		r.add("order/{id}/detail", q -> {
			JSONObject o = s.find("orders", "id", q.v("id"));
			if (o == null) return err("订单不存在");
			boolean paid = o.getString("payType") != null;
			return ok("", "data", map("orderId", o.get("orderid"), "status", o.get("status"), "createTime", o.get("createTime"),
					"trade_no", o.getString("tradeNo"), "order_type", paid ? o.get("payType") : "",
					"total_fee", o.getFloatValue("price"), "actual_pay", paid ? o.getFloatValue("price") : 0f));
		});
		r.add("order/{id}/cancel", q -> {
			JSONObject o = s.find("orders", "id", q.v("id"));
			if (o == null || !o.getString("memberId").equals(q.p("memberId")) || o.getIntValue("status") != -1)
				return err("只能取消未支付的订单");
			o.put("status", 9);
			freeSlot(s, o);
			return ok("订单已取消");
		});
		r.add("order/{id}/refund", q -> {
			JSONObject o = s.find("orders", "id", q.v("id"));
			int st = o == null ? -1 : o.getIntValue("status");
			if (o == null || !(st >= 0 && st < 3)) return map("status", "fail", "msg", "该订单不能退款");
			o.put("status", -9);
			freeSlot(s, o);
			return map("status", "success", "msg", "退款申请已提交");
		});
		r.add("pay/alipay/{orderid}/{from}", q -> {
			if (unpaid(s, q.v("orderid")) == null) return map("status", "fail", "msg", "订单不存在或已支付");
			return map("status", "success", "msg", "", "param", s.data.getJSONObject("alipay"));
		});
		r.add("pay/unionpay/{orderid}/{from}", q -> {
			JSONObject o = unpaid(s, q.v("orderid"));
			if (o == null) return map("status", "fail", "msg", "订单不存在或已支付");
			o.put("tn", String.valueOf(System.currentTimeMillis()) + o.get("id"));
			return map("status", "success", "msg", "", "param", map("tn", o.get("tn")),
					"url", "http://" + q.host + "/emedicine/app/pay/unionpay/" + q.v("orderid") + "/" + q.v("from"));
		});
		r.add("pay/account/{orderid}/{from}", q -> {
			JSONObject o = unpaid(s, q.v("orderid"));
			if (o == null) return map("status", "fail", "msg", "订单不存在或已支付");
			if (o.getIntValue("type") == 8) return map("status", "fail", "msg", "充值不能使用现金账户");
			if (!AccountRoutes.flow(s, s.member(o.getString("memberId")), -o.getDoubleValue("price"), 2))
				return map("status", "fail", "msg", "账户余额不足");
			settle(s, q.v("orderid"), "现金账户");
			return map("status", "success", "msg", "支付成功");
		});
	}

	static JSONObject newOrder(Store s, String memberId, int type, String price) {
		JSONObject o = map("id", s.next("order"), "orderid", String.valueOf(s.next("orderno")), "memberId", memberId,
				"type", type, "price", price, "status", -1, "createTime", Store.now());
		s.list("orders").add(o);
		return o;
	}

	/** Marks an unpaid order paid; a top-up goes into the cash account. */
	static boolean settle(Store s, String orderid, String payType) {
		JSONObject o = unpaid(s, orderid);
		if (o == null) return false;
		if (o.getIntValue("type") == 8) AccountRoutes.flow(s, s.member(o.getString("memberId")), o.getDoubleValue("price"), 1);
		o.put("status", o.getIntValue("type") == 8 ? 4 : 0);
		o.put("payType", payType);
		o.put("tradeNo", String.valueOf(System.currentTimeMillis()));
		return true;
	}

	private static JSONObject unpaid(Store s, String orderid) {
		JSONObject o = s.find("orders", "orderid", orderid);
		return o != null && o.getIntValue("status") == -1 ? o : null;
	}

	private static void freeSlot(Store s, JSONObject o) {
		JSONObject slot = o.get("scheId") == null ? null : s.find("slots", "id", o.get("scheId"));
		if (slot != null) slot.put("status", 0);
	}

	static String typeName(int type) {
		return type == 2 ? "图文咨询" : type == 3 ? "电话咨询" : type == 4 ? "视频咨询" : "账户充值";
	}

	static String statusName(int st) {
		switch (st) {
		case -1: return "待支付";
		case -2: return "已过期";
		case 0: return "待回复";
		case 1: return "咨询中";
		case 2: return "已回复";
		case 3: return "待评价";
		case 4: return "已完成";
		case 9: return "已取消";
		case -9: return "退款中";
		default: return "已通话";
		}
	}

	/** The row every order/consultation list carries (orders, recent doctors, history). */
	static JSONObject row(Store s, JSONObject o) {
		JSONObject d = DoctorRoutes.row(s, s.doctor(o.getString("doctorMemberId")));
		int type = o.getIntValue("type");
		return map("id", o.get("id"), "consultationId", o.get("consultationId"), "orderId", o.get("orderid"),
				"status", o.get("status"), "statusString", statusName(o.getIntValue("status")), "type", type, "typeString", "普通咨询",
				"serviceType", type, "serviceTypeString", typeName(type), "doctorId", d.get("doctorId"), "doctorMemberId", d.get("memberId"),
				"doctorName", d.get("name"), "logoImgPath", d.get("logoImgPath"), "hospitalName", d.get("hospitalName"),
				"deptName", d.get("deptName"), "subject", d.get("goodSubjects"), "onlinestatus", d.get("onlinestatus"),
				"startTime", o.get("startTime"), "createTime", o.get("createTime"), "content", o.get("content"), "service_price", o.get("price"));
	}
}
