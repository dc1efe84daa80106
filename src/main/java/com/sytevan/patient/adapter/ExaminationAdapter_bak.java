/*
 * Binds a list of exam records to editable rows, each with a date, an item name, a result, three
 * result images and a submit button. Pressing submit checks the three text fields, turns each
 * image into Base64 text and posts the record. Only after the server accepts it does the code mark
 * the item as submitted and relabel that row's button. It then uploads each non-empty image as its
 * own request, tied to the document id the server returned. MyTextWatcher and checkDataAvailable
 * share the static ExaminationFragment.watchData with the fragment: the watcher writes field text
 * into it and checkDataAvailable reads it back.
 */
package com.sytevan.patient.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sytevan.patient.R;
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.bean.ExamInfo;
import com.sytevan.patient.bean.GetTijian1Info;
import com.sytevan.patient.bean.GetTijian2Info;
import com.sytevan.patient.bean.TijianTimeWatcherBean;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.common.ControlAc;
import com.sytevan.patient.config.config;
import com.sytevan.patient.ui.fragment.ExaminationFragment;
import com.sytevan.patient.ui.view.TimePopView;

import java.util.List;

/**
 * 体检流水的适配器
 */
public class ExaminationAdapter_bak extends BaseAdapter {

	
	/**
	 * Returns the same list object the adapter reads from, so edits to it appear once
	 * notifyDataSetChanged is called.
	 */
	public List<ExamInfo> getData() {
		return data;
	}
	
	// 变量区
	private Activity context;// 上下文
	/**
	 * Must be non-null: getCount and getView call into it with no null check.
	 */
	private List<ExamInfo> data; // 数据源
	private int layoutId;// 布局ID

	public ExaminationAdapter_bak(Activity context, int layoutId,
			List<ExamInfo> data) {
		this.context = context;
		this.data = data;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change when items shift.
		return position;
	}
	
	/**
	 * Replaces the backing list without copying it and tells any attached list view to rebind its
	 * rows.
	 */
	public void setData(List<ExamInfo> data) {
		this.data = data;
		notifyDataSetChanged();
		Log.e("count", data.size() +"");
	}

	@Override
	public boolean areAllItemsEnabled() {
		
		return super.areAllItemsEnabled();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Inflates the row and looks up its views only the first time; recycled rows reuse the
		// holder stored in the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			holder.item_num = (TextView) convertView
					.findViewById(R.id.item_num);
			holder.item_health_exam_tv = (EditText) convertView
					.findViewById(R.id.item_health_exam_tv);
			holder.item_exam_tv = (EditText) convertView.findViewById(R.id.item_exam_tv);
			holder.item_write_img = (ImageView) convertView
					.findViewById(R.id.item_write_img);
			holder.item_heath_result_tv = (EditText) convertView
					.findViewById(R.id.item_heath_result_tv);
			holder.item_result1_img = (ImageView) convertView
					.findViewById(R.id.item_result1_img);
			holder.item_result2_img = (ImageView) convertView
					.findViewById(R.id.item_result2_img);
			holder.item_result3_img = (ImageView) convertView
					.findViewById(R.id.item_result3_img);
			holder.submit=(Button) convertView
					.findViewById(R.id.submit);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The number shown is 1-based: position 0 shows "1".
		holder.item_num.setText((position+1)+"");
		holder.item_health_exam_tv.setText(data.get(position).getDate());
		// A new TimePopView is attached to the date field each time the row is bound, including
		// recycled rows.
		new TimePopView(context, holder.item_health_exam_tv);
		holder.item_exam_tv.setText(data.get(position).getRecordName());
		holder.item_heath_result_tv.setText(data.get(position).getResult());
		// Final copies let the listeners below capture the views and position. Listeners are set
		// again on every bind, so a recycled row acts on its current position.
		final EditText item_health_exam_tv=holder.item_health_exam_tv;
		final EditText item_exam_tv=holder.item_exam_tv;
		final EditText item_heath_result_tv=holder.item_heath_result_tv;
		final ImageView item_result1_img=holder.item_result1_img;
		final ImageView item_result2_img=holder.item_result2_img;
		final ImageView item_result3_img=holder.item_result3_img;
		final int pos=position;
		// Each image opens the image screen with its own request code (1999, 2000 or 2001) plus
		// the row position, so the returned picture can be matched to one image slot of one row.
		holder.item_result1_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ControlAc.jumpToImageActivity(context, 1999, pos);
			}
		});
		holder.item_result2_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ControlAc.jumpToImageActivity(context, 2000, pos);
			}
		});
		holder.item_result3_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ControlAc.jumpToImageActivity(context, 2001, pos);
			}
		});
		
		// The label follows the item's submit flag, which submitTijian sets after a successful
		// post, so rebinding keeps the label.
		if(data.get(position).isSubmit()){
			holder.submit.setText("修改");
		}else{
			holder.submit.setText("提交");
		}
		holder.submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Checks date, then name, then result; the first empty field shows its toast and
				// stops. Trimming means text made only of spaces counts as empty.
				if (item_health_exam_tv.getText().toString().trim().equals("")) {
					Tips.makeToast("请填写日期", context);
				} else if (item_exam_tv.getText().toString().trim().equals("")) {
					Tips.makeToast("请填写检查项目名称", context);

				} else if (item_heath_result_tv.getText().toString().trim()
						.equals("")) {
					Tips.makeToast("请填写检查项目结果", context);
				} else {
					//将图片转换为base64
					
					final String  picdata1=Constant.getPicBase64Data(item_result1_img);
					final String picdata2=Constant.getPicBase64Data(item_result2_img);
					final String  picdata3=Constant.getPicBase64Data(item_result3_img);
					
					// Arguments go name, date, result to match submitTijian's parameter order,
					// which differs from the order the fields are checked in.
					submitTijian(item_exam_tv.getText().toString().trim(),
							item_health_exam_tv.getText().toString().trim(),
							item_heath_result_tv.getText().toString().trim(),
							picdata1,picdata2,picdata3,pos);
					
				}
				
			};

		});

		return convertView;
	}
	
	/**
	 * Returns false with no toast when the shared watch position is negative. Otherwise it applies
	 * the same date, name and result checks as the submit button, using the values stored in
	 * watchData.
	 */
	private boolean checkDataAvailable(){
		boolean isAvailable=false;
		if(ExaminationFragment.watchData.getPosition()>=0){
			if(ExaminationFragment.watchData.getDate().trim().equals("")){
				Tips.makeToast("请填写日期", context);
			}else if(ExaminationFragment.watchData.getRecordName().trim().equals("")){
				Tips.makeToast("请填写检查项目名称", context);
				
			}else if(ExaminationFragment.watchData.getResult().trim().equals("")){
				Tips.makeToast("请填写检查项目结果", context);
			}else{
				isAvailable=true;
			}
		}
		return isAvailable;
	}
	

	
	public void submitTijian(final String recordName, final String date,
			final String result,final String picdata1_,final String picData2_,final String picData3_,final int pos) {
		
		// A member id of "0" is treated as not logged in, and an empty health record id blocks
		// submission. In either case nothing is sent.
		final String memberId = Constant.getSPUserId(context);
		String healthrecord_id = Constant.getSPHealthrecordId(context);// 健康档案ID
		if (memberId.equals("0")) {
			Tips.makeToast("请登录后再进行提交", context);
		} else if (healthrecord_id.equals("")) {
			Tips.makeToast("请提交完健康档案基本信息后再进行提交", context);
		} else {

			HttpUtils httpUtils = new HttpUtils();
			RequestParams req = new RequestParams();

			// The URL is built from the member id, and the same id is also sent again as a body
			// field.
			final String url = config.sendTijianLiushuiURL(memberId);
			
			req.addBodyParameter("memberId", memberId);
			req.addBodyParameter("recordName", recordName);// 检查名
			req.addBodyParameter("date", date);
			req.addBodyParameter("result", result);
			req.addBodyParameter("healthrecord_id", healthrecord_id);

			Log.e("mtData", memberId+";"+recordName+";"+date+";"+result+";"+healthrecord_id);
			
			httpUtils.send(HttpRequest.HttpMethod.POST, url, req,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Tips.makeToast("提交体检流水信息失败", context);
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {

							Log.e("提交信息测试", arg0.result.toString());

							// The response body is parsed as JSON, and isSuccess decides between
							// marking the row submitted and showing the failure toast.
							GetTijian1Info tijian1Info = JSON.parseObject(
									arg0.result.toString(), GetTijian1Info.class);

							if (tijian1Info.isSuccess()) {
								
								// Reaches the row view through the fragment and takes its holder
								// from the tag to relabel the button at once. The data flag is set
								// as well, so later binds show the same label.
								View vw=ExaminationFragment.getItem(pos);
								ViewHolder holder=(ViewHolder) vw.getTag();
								data.get(pos).setSubmit(true);
								holder.submit.setText("修改");
								// Each image is uploaded in its own request, all using the
								// returned document id. For example, two filled images mean two
								// requests, and each shows its own success or failure toast.
								if(!picdata1_.equals(""))
								{
								sendTiJianLiuShui2(memberId,picdata1_,tijian1Info.getHealthrecordDocId());
								}
								if(!picData2_.equals(""))
								{
								sendTiJianLiuShui2(memberId,picData2_,tijian1Info.getHealthrecordDocId());
								}
								if(!picData3_.equals(""))
								{
								sendTiJianLiuShui2(memberId,picData3_,tijian1Info.getHealthrecordDocId());
								}
								
							} else {
								Tips.makeToast("提交体检流水信息失败", context);
							}

						}

					});

		}
	}
	
	@Override
	public void notifyDataSetChanged() {
		
		
		super.notifyDataSetChanged();
	}
	
	
	
	
	/**
	 * Posts one Base64 image, linked by document id to a record that was already saved.
	 */
	public void sendTiJianLiuShui2(String memberId_,String fileImageData,String healthrecorddoc_id){
		
		
		
		final String memberId=memberId_;
		final String fileContent=fileImageData;
		Log.e("打印",memberId+";"+healthrecorddoc_id+";"+fileContent+";");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams req = new RequestParams();
		
		String url = config.sendTijianLiuShui2URL(memberId);

		req.addBodyParameter("memberId", memberId);
		req.addBodyParameter("fileContent", fileContent);
		req.addBodyParameter("healthrecorddoc_id", healthrecorddoc_id);
		
		httpUtils.send(HttpRequest.HttpMethod.POST, url, req, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
				Log.e("提交图片打印", arg1+";"+arg0.getMessage());
				Tips.makeToast("提交体检流水信息失败", context);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				
				// The upload's toast depends only on isSuccess in the parsed response.
				GetTijian2Info  tijian2aInfo=JSON.parseObject(arg0.result.toString(), GetTijian2Info.class);
				Log.e("提交图片检测", arg0.result.toString());
				if(tijian2aInfo.isSuccess()){
					Tips.makeToast("提交体检流水信息成功", context);
				}else{
					Tips.makeToast("提交体检流水信息失败", context);
				}
			}
		});
	}
	

	/**
	 * Copies the trimmed text of one field into the shared watchData, keyed by row position and
	 * field type, after every edit.
	 */
	class MyTextWatcher implements TextWatcher {

		private EditText editext;
		private ImageView img;
		private int pos;

		private TijianTimeWatcherBean.watchType myType;
		private String data;

		public MyTextWatcher(int position,
				TijianTimeWatcherBean.watchType type, EditText txt, String data) {
			editext = txt;
			this.data = data;
			this.myType = type;
			this.pos = position;
		}

		/**
		 * Variant that keeps an image view instead of a text field; it leaves editext unset.
		 */
		public MyTextWatcher(int position,
				TijianTimeWatcherBean.watchType type, ImageView img,
				String data) {
			this.img = img;
			this.data = data;
			this.myType = type;
			this.pos = position;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

			// Reads the stored field's text rather than the Editable passed in.
			ExaminationFragment.watchData.setData(pos, myType, editext
					.getText().toString().trim());

		}

	}

	// 缓存视图类
	public class ViewHolder {
		/**
		 * Fields filled once per inflated row and shared by every later bind of that view.
		 */
		public EditText item_health_exam_tv;// 体检项目日期
		public EditText item_exam_tv;// 体检项目
		public EditText item_heath_result_tv;// 体检项目结果
		public ImageView item_result1_img;// 结果图片1
		public ImageView item_result2_img;// 结果图片2
		public ImageView item_result3_img;// 结果图片3
		public ImageView item_write_img;// 笔图标
		public TextView item_num;// 序号

		public Button submit;

	}
}
