// Stand-in for the hospital's server (not available): accounts, profile, photo, cash account, pages, version.
package standin;

import static standin.Routes.err;
import static standin.Routes.map;
import static standin.Routes.ok;

import java.util.Random;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class AccountRoutes {

	private static final Random RANDOM = new Random();

	static void register(Routes r, final Store s) {
		r.add("patient/login", q -> {
			JSONObject m = s.find("members", "phone", q.p("username"));
			if (m == null || !m.getString("password").equals(q.params.get("password"))) return err("用户名或密码错误");
			return ok("登录成功", "tmembervo", map("id", m.getString("id"), "phone", m.get("phone"), "name", m.get("name")).toJSONString());
		});
		r.add("patient/registerCode", q -> code(s, q.p("phone"), true));
		r.add("patient/forgotCode", q -> code(s, q.p("phone"), false));
		r.add("patient/register", q -> {
			String phone = q.p("phone");
			if (s.find("members", "phone", phone) != null) return map("success", "false", "msg", "该手机号已注册");
			String code = s.data.getJSONObject("codes").getString(phone);
			if (code == null) return map("success", "false", "msg", "请先获取验证码");
			if (!code.equals(q.p("code"))) return map("success", "false", "msg", "校验码过期或填写不对");
			s.data.getJSONObject("codes").remove(phone);
			s.list("members").add(map("id", s.next("member"), "phone", phone, "password", q.params.get("password"),
					"email", q.p("email"), "name", "", "balance", 0));
			return map("success", "true", "msg", "注册成功");
		});
		r.add("patient/resetPassword", q -> {
			JSONObject m = s.find("members", "phone", q.p("phone"));
			if (m == null) return err("该手机号未注册");
			String code = s.data.getJSONObject("codes").getString(q.p("phone"));
			if (code == null) return err("请先获取验证码");
			if (!code.equals(q.p("code"))) return err("校验码过期或填写不对");
			s.data.getJSONObject("codes").remove(q.p("phone"));
			m.put("password", q.p("password"));
			return ok("密码修改成功");
		});
		r.add("patient/changePassword", q -> {
			JSONObject m = s.member(q.p("memberId"));
			if (m == null) return err("用户不存在");
			if (!m.getString("password").equals(q.params.get("oldPassword"))) return err("原密码错误");
			if (!q.p("password").equals(q.p("rnPassword"))) return err("两次输入的新密码不一致");
			m.put("password", q.params.get("password"));
			return ok("密码修改成功");
		});
		r.add("patient/{id}/info", q -> {
			JSONObject m = s.member(q.v("id"));
			if (m == null) return err("用户不存在");
			return ok("", "name", m.get("name"), "sex", m.get("sex"), "birthday", m.get("birthday"), "idcard", m.get("idcard"),
					"medicalInsuranceCard", m.get("medicalInsuranceCard"), "address", m.get("address"), "phone", m.get("phone"),
					"email", m.get("email"));
		});
		r.add("patient/{id}/update", q -> {
			JSONObject m = s.member(q.v("id"));
			if (m == null) return err("用户不存在");
			JSONObject other = s.find("members", "phone", q.p("phone"));
			if (other != null && other != m) return err("该手机号已被使用");
			m.putAll(map("name", q.p("name"), "sex", q.p("sex"), "birthday", q.p("birthday"), "idcard", q.p("idCard"),
					"medicalInsuranceCard", q.p("medicalInsu"), "address", q.p("address"), "phone", q.p("phone"), "email", q.p("email")));
			return ok("信息提交成功");
		});
		r.add("patient/{id}/accountinfo", q -> {
			JSONObject m = s.member(q.v("id"));
			if (m == null) return map("success", "false", "msg", "用户不存在");
			return map("success", "true", "msg", "", "accountInfo", account(m).toJSONString());
		});
		r.add("suggestion", q -> {
			if (q.p("content").isEmpty()) return err("反馈内容为空");
			s.list("suggestions").add(map("memberId", q.p("memberId"), "content", q.p("content"), "time", Store.now()));
			return ok("反馈成功");
		});
		r.add("page/{name}", q -> s.data.getJSONObject("pages").getString(q.v("name")));
		r.add("version", q -> {
			JSONObject app = s.data.getJSONObject("app");
			return map("version", app.getString("version"), "url", "http://" + q.host + app.getString("url"));
		});
		r.add("member/{id}/photo", q -> {
			JSONObject m = s.member(q.v("id"));
			if (m == null) m = s.doctor(q.v("id"));
			return m == null ? null : s.files.get(m.getString("photo"));
		});
		r.add("member/{id}/photo/upload", q -> {
			JSONObject m = s.member(q.v("id"));
			if (m == null || q.p("fileContent").isEmpty()) return err("上传头像失败");
			m.put("photo", s.putFile("/upload/photo/" + m.get("id") + "_" + s.next("file") + ".jpg", q.p("fileContent")));
			return ok("上传头像成功");
		});
		r.add("account/deposit", q -> {
			JSONObject m = s.member(q.p("memberid"));
			double amount;
			try {
				amount = Double.parseDouble(q.p("actualPay"));
			} catch (NumberFormatException e) {
				amount = 0;
			}
			if (m == null || amount <= 0) return map("status", "fail", "msg", m == null ? "用户不存在" : "请填写正确的充值金额");
			JSONObject o = OrderRoutes.newOrder(s, m.getString("id"), 8, q.p("actualPay"));
			return map("status", "success", "orderid", o.getString("orderid"), "msg", "充值订单已生成");
		});
		r.add("account/{id}/balance", q -> {
			JSONObject m = s.member(q.v("id"));
			return m == null ? err("用户不存在") : ok("", "accountInfo", account(m));
		});
		r.add("account/{id}/flow/{type}", q -> {
			JSONArray result = new JSONArray();
			for (Object o : s.list("flows")) {
				JSONObject f = (JSONObject) o;
				// 3 asks for every kind of flow
				if (f.getString("memberId").equals(q.v("id")) && ("3".equals(q.v("type")) || f.getString("type").equals(q.v("type"))))
					result.add(0, f);
			}
			return ok("", "result", result);
		});
	}

	private static JSONObject account(JSONObject m) {
		return map("id", m.get("id"), "name", m.get("name"), "phone", m.get("phone"), "accountBalance", m.getDoubleValue("balance"));
	}

	private static JSONObject code(Store s, String phone, boolean forRegister) {
		boolean known = s.find("members", "phone", phone) != null;
		if (phone.length() != 11) return map("msg", "请输入正确的手机号");
		if (known == forRegister) return map("msg", known ? "该手机号已注册" : "该手机号未注册");
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		s.data.getJSONObject("codes").put(phone, code);
		// the code reaches the user by SMS only; the reply names the phone it went to
		return map("msg", "验证码已发送", "validatePhone", phone);
	}

	/** Books a change of a member's cash balance (type 1 top-up, 2 payment) and returns false if it would go below 0. */
	static boolean flow(Store s, JSONObject m, double amount, int type) {
		double after = Math.round((m.getDoubleValue("balance") + amount) * 100) / 100.0;
		if (after < 0) return false;
		m.put("balance", after);
		s.list("flows").add(map("DT_RowId", s.next("flow"), "memberId", m.getString("id"), "amount", Math.abs(amount),
				"flowTime", Store.now(), "type", type, "typeString", type == 1 ? "充值" : "支付", "afterChangeBalance", after));
		return true;
	}
}
