/*
 * Lists a patient's consultation orders, choosing each row's labels and its action and cancel
 * buttons from the order's numeric status and service type string. A button either starts another
 * screen with an OrderDataInfo built from the row, or opens a confirmation dialog whose confirm
 * button sends a cancel request (cancelOrder) or a refund request (drawBack) through xUtils
 * HttpUtils. When such a request succeeds, the handler writes a new status into the same OrderData
 * in info and calls notifyDataSetChanged, so getView redraws that row in its new state.
 * changeAdapter replaces the whole list and redraws in the same way.
 */
package com.sytevan.patient.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytevan.patient.R;
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.bean.DrawbackInfo;
import com.sytevan.patient.bean.Loginfo;
import com.sytevan.patient.bean.OrderData;
import com.sytevan.patient.bean.OrderDataInfo;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.config.config;
import com.sytevan.patient.image.ImageLoaderConfig;
import com.sytevan.patient.pzf.liaotian.MainActivity;
import com.sytevan.patient.ui.activity.CommentActivity;
import com.sytevan.patient.ui.activity.OrderActivity;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {
	Activity context;
	List<OrderData> info;
	int screenWidth;

	/**
	 * screenWidth is kept only to size the confirmation dialogs. The global ImageLoader is
	 * initialized with config.BASE_IMAGE_CACHE only if no earlier code has done so.
	 */
	public MyOrderAdapter(Activity context, List<OrderData> info,
			int screenWidth) {

		this.context = context;
		this.info = info;
		this.screenWidth = screenWidth;
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfig.initImageLoader(context,
					config.BASE_IMAGE_CACHE);
		}
	}

	public void changeAdapter(List<OrderData> mlist) {
		this.info = mlist;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return info != null ? info.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return info != null ? info.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are reused, so every status branch below sets the visibility of both action and
		// cancel rather than relying on what an earlier row left.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_order, null);
			viewHolder.doctor = (TextView) convertView
					.findViewById(R.id.doctor_tv);
			viewHolder.serviceType = (TextView) convertView
					.findViewById(R.id.servicetype_tv);
			viewHolder.disease = (TextView) convertView
					.findViewById(R.id.disease_tv);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time_tv);
			viewHolder.action = (TextView) convertView.findViewById(R.id.order_tv);
			viewHolder.cancel = (TextView) convertView
					.findViewById(R.id.order_cancel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.doctor.setText(info.get(position).getDoctorName());

		viewHolder.serviceType.setText("("
				+ info.get(position).getServiceTypeString() + ")");

		viewHolder.disease.setText(info.get(position).getContent());
		viewHolder.time.setText(info.get(position).getStartTime());

		// The listeners look the order up again with info.get(idx) at click time, so they act on
		// whatever list info holds at that moment.
		final int idx = position;

		int status = info.get(position).getStatus();

		// Status 9 is also the value cancelOrder writes on success. Such rows show no buttons and
		// add the cancelled mark (已取消) to the service type.
		if (status == 9) {
			viewHolder.action.setText("已取消订单");
			viewHolder.action.setVisibility(View.GONE);
			viewHolder.cancel.setVisibility(View.GONE);
			viewHolder.serviceType.setText("("
					+ info.get(position).getServiceTypeString() + " - 已取消"
					+ ")");
		} else if (status == 4) {
			viewHolder.action.setText("订单结束");
			viewHolder.action.setVisibility(View.GONE);
			viewHolder.cancel.setVisibility(View.GONE);
		} else if (status == 3) {
			// A status 3 row offers only the action button, labelled for writing a review. It
			// opens CommentActivity with the order id as consultationReqId.
			viewHolder.cancel.setVisibility(View.GONE);
			viewHolder.action.setVisibility(View.VISIBLE);
			viewHolder.action.setText("去评价");
			viewHolder.action.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, CommentActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("consultationReqId", info.get(idx)
							.getId()
							+ "");
					intent.putExtras(bundle);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		} else if (status == -1) {
			// A status -1 row offers both buttons. Cancel asks for confirmation and then calls
			// cancelOrder, which on success redraws the row in the status 9 layout. Action (去支付)
			// opens OrderActivity to pay.
			viewHolder.cancel.setVisibility(View.VISIBLE);
			viewHolder.cancel.setText("取消");
			viewHolder.cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					final AlertDialog dialog = new AlertDialog.Builder(context)
							.create();
					dialog.show();
					// Showing the dialog first lets AlertDialog build its own content, which
					// setContentView then replaces with popup_cancel. The width is screenWidth
					// minus 28.
					dialog.getWindow().setLayout(screenWidth - 28,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					dialog.getWindow().setContentView(R.layout.popup_cancel);
					TextView cancel_btn = (TextView) dialog.getWindow()
							.findViewById(R.id.cancel_btn);
					TextView confirm_btn = (TextView) dialog.getWindow()
							.findViewById(R.id.confirm_btn);
					cancel_btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
					confirm_btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Confirm sends the cancel request and closes the dialog at once,
							// without waiting for the response.
							cancelOrder(idx);
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
				}
			});
			viewHolder.action.setVisibility(View.VISIBLE);
			viewHolder.action.setText("去支付");
			viewHolder.action.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, OrderActivity.class);
					// The pay path sets type 1 and leaves orderFrom unset, unlike the consult path
					// below, which sets orderFrom "B" and chatType "1".
					OrderDataInfo odi = new OrderDataInfo();
					odi.setDoctorId(info.get(idx).getDoctorId() + "");
					odi.setDoctorName(info.get(idx).getDoctorName());
					odi.setOrderid(info.get(idx).getOrderId());
					odi.setPrice(info.get(idx).getService_price());
					odi.setTypeName(info.get(idx).getServiceTypeString());
					odi.setType(1);
					odi.setConsultationid(info.get(idx).getConsultationId()
							+ "");
					odi.setConsultationReqId(info.get(idx).getId() + "");
					intent.putExtra("orderdata", odi);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		} else if (status == -9) {
			// Status -9 is the value drawBack writes on success. The row hides both buttons and
			// shows the refunding mark (退款中).
			viewHolder.action.setVisibility(View.GONE);
			viewHolder.cancel.setVisibility(View.GONE);
			viewHolder.serviceType.setText("("
					+ info.get(position).getServiceTypeString() + " - 退款中" + ")");
		} else if (status == -2) {
			viewHolder.action.setVisibility(View.GONE);
			viewHolder.cancel.setVisibility(View.GONE);
		} else {
			// Every other status ends up here, and the service type string, which must not be
			// null, decides the cancel button. A phone consultation (电话咨询) at status 20 shows the
			// called mark and no cancel; at any other status it shows the waiting mark and cancel,
			// e.g. status 5 reads "(电话咨询 - 待通话)". A text-and-image consultation (图文咨询) shows
			// cancel, and other types hide it.
			if (info.get(position).getServiceTypeString().equals("电话咨询")) {
				if (status == 20) {
					viewHolder.serviceType.setText("("
							+ info.get(position).getServiceTypeString()
							+ " - 已通话" + ")");
					viewHolder.cancel.setVisibility(View.GONE);
				} else {
					viewHolder.serviceType.setText("("
							+ info.get(position).getServiceTypeString()
							+ " - 待通话" + ")");
					viewHolder.cancel.setVisibility(View.VISIBLE);
					viewHolder.cancel.setText("取消");
				}
			} else if (info.get(position).getServiceTypeString()
					.equals("图文咨询")) {
				viewHolder.cancel.setVisibility(View.VISIBLE);
				viewHolder.cancel.setText("取消");
			} else {
				viewHolder.cancel.setVisibility(View.GONE);
			}
			viewHolder.action.setVisibility(View.VISIBLE);
			viewHolder.action.setText("去咨询");
			viewHolder.action.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.e("XXXXXXXX", info.get(idx).getConsultationId() + ";"
							+ info.get(idx).getId());

					OrderDataInfo odi = new OrderDataInfo();
					odi.setPrice(info.get(idx).getService_price());
					odi.setOrderid(info.get(idx).getOrderId());
					odi.setDoctorId(info.get(idx).getDoctorId() + "");
					odi.setDoctorName(info.get(idx).getDoctorName());
					// Unlike the pay path, the type name here comes from getTypeString, not
					// getServiceTypeString.
					odi.setTypeName(info.get(idx).getTypeString());
					odi.setConsultationid(info.get(idx).getConsultationId()
							+ "");
					odi.setOrderFrom("B");
					odi.setConsultationReqId(info.get(idx).getId() + "");
					odi.setChatType("1");
					Intent i = new Intent(context, MainActivity.class);
					i.putExtra("chat", odi);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The request id is also stored in the static MainActivity.reqId, which every
					// caller shares, before the chat screen starts.
					MainActivity.reqId = info.get(idx).getId() + "";
					context.startActivity(i);
				}
			});
			// In this branch the cancel button asks for a refund through drawBack, not
			// cancelOrder.
			viewHolder.cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final AlertDialog dialog = new AlertDialog.Builder(context)
							.create();
					dialog.show();
					dialog.getWindow().setLayout(screenWidth - 28,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					dialog.getWindow().setContentView(R.layout.popup_cancel);
					TextView cancel_btn = (TextView) dialog.getWindow()
							.findViewById(R.id.cancel_btn);
					TextView confirm_btn = (TextView) dialog.getWindow()
							.findViewById(R.id.confirm_btn);
					cancel_btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
					confirm_btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							drawBack(idx);
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
				}
			});
		}
		return convertView;
	}

	static class ViewHolder {
		TextView doctor;
		TextView serviceType;
		TextView disease;
		TextView time;
		TextView action;
		TextView cancel;
	}

	/**
	 * Sends a POST to the cancel URL built from the order id, with the user's memberId from
	 * Constant.getSPUserId as a body parameter. The reply is parsed as Loginfo. When isSuccess is
	 * true, the order's status becomes 9 and the list redraws; otherwise a cancel-failed toast
	 * appears. A transport error shows a separate error toast. position is looked up in info again
	 * when the reply arrives.
	 */
	private void cancelOrder(final int position) {
		String url = config
				.getCancelOrderUrl(String.valueOf(info.get(position).getId()));
		Log.d("MyOrderAdapter", url);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams
				.addBodyParameter("memberId", Constant.getSPUserId(context));
		httpUtils.configCurrentHttpCacheExpiry(1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("MyOrderActivity", responseInfo.result.toString());
						Loginfo loginfo = JSON.parseObject(
								responseInfo.result.toString(), Loginfo.class);
						if (loginfo.isSuccess()) {
							info.get(position).setStatus(9);
							notifyDataSetChanged();
						} else {
							Tips.makeToast("取消咨询失败", context);
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						Log.d("MyOrderActivity", "exception:" + e.toString());
						Tips.makeToast("取消咨询错误", context);
					}
				});
	}

	/**
	 * Sends a GET with no parameters to the refund URL for the order and parses the reply as
	 * DrawbackInfo. Only a status string equal to "success" sets the order to -9 and redraws.
	 * Either way the server's msg is shown as a toast. getStatus must not be null, since equals is
	 * called on it.
	 */
	private void drawBack(final int position) {
		String url = config.getDrawbackUrl(String.valueOf(info.get(position)
				.getId()));
		Log.d("MyOrderAdapter", url);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		httpUtils.configCurrentHttpCacheExpiry(1000);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("MyOrderActivity", responseInfo.result.toString());
						DrawbackInfo backInfo = JSON.parseObject(
								responseInfo.result.toString(),
								DrawbackInfo.class);
						if (backInfo.getStatus().equals("success")) {
							info.get(position).setStatus(-9);
							notifyDataSetChanged();
							Tips.makeToast(backInfo.getMsg(), context);
						} else {
							Tips.makeToast(backInfo.getMsg(), context);
						}

					}

					@Override
					public void onFailure(HttpException e, String s) {
						Log.d("MyOrderActivity", "exception:" + e.toString());
						Tips.makeToast("退款错误", context);
					}
				});
	}
}
