/*
 * An order-confirmation screen that shows the order passed in the "orderdata" extra and lets the
 * user pay by one of three methods chosen in a radio group. The bottom button branches on payType.
 * Type 1 posts to an Alipay URL and hands the returned parameters to PayDemoActivity. Type 3 posts
 * to an account-pay URL and opens PayResultActivity on success. Type 2 fetches a tn, then run()
 * posts it to the Handler, whose handleMessage starts the subclass's UnionPay plugin; the plugin's
 * answer comes back through onActivityResult. Subclasses supply doStartUnionPayPlugin and
 * updateTextView.
 */
package com.sytevan.patient.unionpay.uppayplugin.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syvotra.webutil.CommonBaseTitle;
import com.sytevan.patient.R;
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.bean.AccountPayResponse;
import com.sytevan.patient.bean.AliPayData;
import com.sytevan.patient.bean.OrderDataInfo;
import com.sytevan.patient.bean.PayReturnParam;
import com.sytevan.patient.config.config;
import com.sytevan.patient.pay.demo.PayDemoActivity;
import com.sytevan.patient.ui.activity.PayResultActivity;

public abstract class BaseActivity extends Activity implements Handler.Callback, Runnable {
	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_NEED_UPGRADE = 2;
	public final static String LOG_TAG = "PayDemo";
	/**
	 * Passed unchanged as the mode argument of doStartUnionPayPlugin in handleMessage.
	 */
	public final String mMode = "00";

	/**
	 * Overwritten by the url field of a successful tn response in getConst, where it is then only
	 * logged.
	 */
	protected String TN_URL_01 = "http://101.231.204.84:8091/sim/getacptn";
	private CommonBaseTitle commonBaseTitle;
	private Button bottom_button;
	private TextView txtProductPrice, txtPracticalPriceLabel, txtPracticalPrice;
	private Context mContext = null;
	private int mGoodsIdx = 0;
	private Handler mHandler = null;
	private ProgressDialog mLoadingDialog = null;
	public OrderDataInfo order = null;
	/**
	 * 1 = Alipay, 2 = UnionPay, 3 = cash account; the radio group listener keeps this in step with
	 * the checked button.
	 */
	public int payType = 1;
	public PayReturnParam loginfo;
	/**
	 * Written in the tn response callback and read by run() on a separate thread, which hands it
	 * to the Handler.
	 */
	public String tn = "";
	RadioButton aliButton;
	RadioButton yinlianBtn;
	RadioButton cashBtn;
	HttpUtils httpUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mHandler = new Handler(this);

		setContentView(R.layout.activity_order_confirm);
		// The caller must put a serializable OrderDataInfo under "orderdata"; getConst reads the
		// same extra again.
		order = (OrderDataInfo) getIntent().getExtras().getSerializable("orderdata");
		txtPracticalPrice = (TextView) findViewById(R.id.txtPracticalPrice);
		txtPracticalPrice.setText(order.getPrice() + "元");
		commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);
		commonBaseTitle.setTitle("订单中心");
		bottom_button = (Button) findViewById(R.id.bottom_button);
		bottom_button.setOnClickListener(mClickListener);
		// This tag is what the UnionPay branch of the click listener reads into mGoodsIdx.
		bottom_button.setTag(0);
		TextView tv = ((TextView) findViewById(R.id.guide));
		tv.setTextSize(16);
		updateTextView(tv);
		txtProductPrice = (TextView) findViewById(R.id.txtProductPrice);
		txtPracticalPrice = (TextView) findViewById(R.id.txtPracticalPrice);
		txtPracticalPriceLabel = (TextView) findViewById(R.id.txtPracticalPriceLabel);
		if (order != null) {
			txtProductPrice.setText("恭喜您！马上就要获取到" + order.getDoctorName() + "医生为您提供的" + order.getTypeName() + "服务");
			txtPracticalPriceLabel.setText(order.getTypeName());
			txtPracticalPrice.setText(order.getPrice() + " 元");
		}
		RadioGroup rdp = (RadioGroup) findViewById(R.id.orderBy);
		// The listener uses aliButton, yinlianBtn and cashBtn, which are assigned only below; this
		// works because it first fires on a check change, after onCreate has returned.
		rdp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (group.getCheckedRadioButtonId() == R.id.yinlian) {
					payType = 2;
					aliButton.setChecked(false);
					yinlianBtn.setChecked(true);
					cashBtn.setChecked(false);
				} else if (group.getCheckedRadioButtonId() == R.id.zhifubao) {
					payType = 1;
					aliButton.setChecked(true);
					yinlianBtn.setChecked(false);
					cashBtn.setChecked(false);
				} else {
					payType = 3;
					aliButton.setChecked(false);
					yinlianBtn.setChecked(false);
					cashBtn.setChecked(true);
				}
			}
		});
		aliButton = (RadioButton) findViewById(R.id.zhifubao);
		yinlianBtn = (RadioButton) findViewById(R.id.yinlian);
		cashBtn = (RadioButton) findViewById(R.id.cash);
		// For orders of type 8 the cash option is hidden, so only Alipay or UnionPay can be
		// picked.
		if (order != null && order.getType() == 8) {
			cashBtn.setVisibility(View.GONE);
		}
	}

	private final View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Log.e("---------------PayDemo", " " + v.getTag());
			if (payType == 2) {
				mGoodsIdx = (Integer) v.getTag();
				// This dialog stays up until handleMessage dismisses it once the tn is ready.
				mLoadingDialog = ProgressDialog.show(mContext, "", "正在努力的获取tn中,请稍候...", true);
				getConst();
			} else if (payType == 1) {
				String url = config.getAlipayURl(order.getOrderid(), order.getOrderFrom());
				Log.e("alipayUrl submit", url);
				HttpUtils httpUtils = new HttpUtils();
				RequestParams requestParams = new RequestParams();
				// Cached responses expire after 1000 ms.
				httpUtils.configCurrentHttpCacheExpiry(1000);
				httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The response is parsed into PayDemoActivity's static loginfo. On
						// "success" the partner, seller and key values are trimmed and copied into
						// PayDemoActivity's static fields before it is started, so they are in
						// place when it runs.
						PayDemoActivity.loginfo = JSON.parseObject(responseInfo.result.toString(), AliPayData.class);
						if (PayDemoActivity.loginfo.getStatus().equals("success")) {
							PayDemoActivity.PARTNER = PayDemoActivity.loginfo.getParam().getPartner().trim();
							PayDemoActivity.SELLER = PayDemoActivity.loginfo.getParam().getSeller_email().trim();
							PayDemoActivity.RSA_PRIVATE = PayDemoActivity.loginfo.getParam().getRsaPrivateKey().trim();
							PayDemoActivity.RSA_PUBLIC = PayDemoActivity.loginfo.getParam().getRsaPublicKey().trim();

							Intent intent = new Intent(BaseActivity.this, PayDemoActivity.class);
							intent.putExtra("orderdata", order);
							startActivity(intent);
							// Finishing removes this screen, so Back from the payment screen does
							// not return here.
							finish();
						} else Tips.makeToast("获取订单号失败啦，不要交易哦~", BaseActivity.this);
					}

					@Override
					public void onFailure(HttpException e, String s) {
						Tips.makeToast("支付宝支付时获取数据不成功,请检查网络", BaseActivity.this);
					}
				});
			} else if (payType == 3) {
				String url = config.getAccountPayUrl(order.getOrderid(), order.getOrderFrom());
				Log.d("alipayUrl submit", url);
				HttpUtils httpUtils = new HttpUtils();
				RequestParams requestParams = new RequestParams();
				httpUtils.configCurrentHttpCacheExpiry(1000);
				httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						AccountPayResponse payResponse = JSON.parseObject(responseInfo.result.toString(), AccountPayResponse.class);
						Log.d("get pay info", responseInfo.result.toString());
						// On success the order is forwarded under the key "order", which
						// PayResultActivity reads; otherwise the server's own message is shown.
						if (payResponse.getStatus().equals("success")) {
							Intent intent = new Intent(BaseActivity.this, PayResultActivity.class);
							intent.putExtra("order", order);
							startActivity(intent);
							finish();
						} else {
							Tips.makeToast(payResponse.getMsg(), BaseActivity.this);
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						Tips.makeToast("现金账户支付获取数据不成功,请检查网络", BaseActivity.this);
					}
				});
			}
		}
	};

	@Override
	public boolean handleMessage(Message msg) {
		Log.e("+++++++" + LOG_TAG, " " + msg.obj);
		// mLoadingDialog is created only in the UnionPay click branch, and a message reaches here
		// only after that branch's tn fetch succeeds, so it is set by now.
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		// A null or empty tn shows a retry dialog instead of starting the plugin.
		if (msg.obj != null && ((String) msg.obj).length() != 0) {
			String tn = (String) msg.obj;
			doStartUnionPayPlugin(this, tn, mMode);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("错误提示");
			builder.setMessage("网络连接失败,请重试!");
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
		// Returning false lets the Handler's own handleMessage run as well; a plain Handler does
		// nothing there.
		return false;
	}

	public void getConst() {
		// Re-reads the order from the intent, replacing the current order field.
		final OrderDataInfo orderinfo = (OrderDataInfo) getIntent().getExtras().getSerializable("orderdata");
		order = orderinfo;
		new Thread() {
			public void run() {
				super.run();
				// The request is sent only when an order id is present; otherwise the user gets a
				// failure toast.
				if (order != null && order.getOrderid() != null && order.getOrderid().length() > 0) {
					String url = config.getPayUrl(order.getOrderid(), order.getOrderFrom());
					Log.e("zhandan", url);
					httpUtils = new HttpUtils();
					RequestParams requestParams = new RequestParams();
					httpUtils.configCurrentHttpCacheExpiry(1000);
					httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.e("kkkkkkkkkkkkkkkk", responseInfo.result.toString());
							loginfo = JSON.parseObject(responseInfo.result.toString(), PayReturnParam.class);
							if (loginfo.getStatus().equals("success")) {
								// The trimmed tn is stored in the field, and a new thread running
								// this activity's run() posts it to mHandler. Because mHandler was
								// built in onCreate, handleMessage then runs on the main thread.
								tn = loginfo.getParam().getTn().trim();
								Log.e("tnnOrnnnnn", tn);
								TN_URL_01 = loginfo.getUrl();
								Log.e("XXXXXXXXXXXXXXXX", TN_URL_01);
								new Thread(BaseActivity.this).start();
							} else runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Tips.makeToast("获取订单号失败啦，不要交易哦~", BaseActivity.this);
								}
							});
						}

						@Override
						public void onFailure(HttpException e, String s) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Tips.makeToast("获取数据不成功,请检查网络", BaseActivity.this);
								}
							});
						}
					});
				}
				else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Tips.makeToast("获取订单号失败，交易不可完成", BaseActivity.this);
						}
					});
				}
			}
		}.start();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the activity returns no Intent, no result dialog is shown.
		if (data == null) {
			return;
		}
		String msg = "";
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		String str = data.getExtras().getString("pay_result");
		// t is 1 for success, 2 for fail and 3 for cancel. Any other string leaves t at 0 and msg
		// empty, so an empty dialog appears and the OK button does nothing further.
		int t = 0;
		if (str.equalsIgnoreCase("success")) {
			msg = "支付成功！";
			t = 1;
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
			t = 2;
		} else if (str.equalsIgnoreCase("cancel")) {
			t = 3;
			msg = "用户取消了支付";
		}
		final int type = t;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Only a successful payment moves on to PayResultActivity and closes this screen;
				// after a failure or cancel the user stays here and can try again.
				if (type == 1) {
					Intent intent = new Intent(BaseActivity.this, PayResultActivity.class);
					intent.putExtra("order", order);
					startActivity(intent);
					finish();
				}

			}
		});
		builder.create().show();
	}

	@Override
	public void run() {
		// Carries the current tn to handleMessage via the Handler's message queue.
		Message msg = mHandler.obtainMessage();
		msg.obj = tn;
		mHandler.sendMessage(msg);
	}

	public abstract void doStartUnionPayPlugin(Activity activity, String tn, String mode);

	// 更新使用说明
	public abstract void updateTextView(TextView tv);

	public int startpay(Activity act, String tn, int serverIdentifier) {
		return 0;
	}
}
