/*
 * Collects one event row's date, record name, result text and three image URLs one value at a time
 * through setData, keyed by row position and watchType. A value for a new position first wipes
 * every stored field, so the object holds data for one position at a time. The plain setters skip
 * that reset.
 */
package com.sytevan.patient.bean;

import android.util.Log;

public class TijianTimeWatcherBean {
	private int position = -1;//数据处于第几个事件上的数据
	private String recordName = "";
	private String date = "";
	private String result = "";

	private String healthrecord_id = "";
	private String recorddocId = "";
	private String imageUrl1 = "";

	private String imageUrl2 = "";

	private String imageUrl3 = "";

	//视图当前获取的信息
	private watchType idx = null;


	/**
	 * Example: from position -1, setData(2, item_exam_tv, "A") resets, sets position 2 and
	 * recordName "A"; a next call for position 2 with item_health_exam_tv keeps "A" and fills
	 * date; a call for position 3 clears both. The idx parameter shadows the field of the same
	 * name. A null idx throws NullPointerException at the switch, after the reset.
	 */
	public void setData(int pos, watchType idx, String data) {
		Log.e("txtChanged",pos+";"+idx+";"+data);
		//pos是第几条事件 第每条事件需要重新装满
		checkInitData(pos);
		// Set after checkInitData so that the check compares against the previous position.
		position = pos;
		switch (idx) {
			case item_health_exam_tv:
				date = data;
				break;
			case item_exam_tv:
				recordName = data;
				break;
			case item_heath_result_tv:
				result = data;
				break;
			case item_result1_img:
				imageUrl1 = data;
				break;
			case item_result2_img:
				imageUrl2 = data;
				break;
			case item_result3_img:
				imageUrl3 = data;
				break;
			default:
				break;
		}
	}

	public watchType getIdx() {
		return idx;
	}

	public void setIdx(watchType idx) {
		this.idx = idx;
	}

	/**
	 * Also clears healthrecord_id and recorddocId, which setData never refills.
	 */
	private void initData() {
		position = -1;
		recordName = "";
		date = "";
		result = "";
		healthrecord_id = "";
		recorddocId = "";
		imageUrl1 = "";

		imageUrl2 = "";

		imageUrl3 = "";
	}

	private void checkInitData(int pos) {
		if (pos != position) {
			initData();
		}
	}


	public enum watchType {
		item_health_exam_tv,//检查时间
		item_exam_tv,//检查名称
		item_heath_result_tv,//检查结果描述
		item_result1_img,//见证图片
		item_result2_img,

		item_result3_img
	}


	public int getPosition() {
		return position;
	}

	/**
	 * Skips the reset, so a later setData for this position keeps the existing fields.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	public String getRecordName() {
		return recordName;
	}

	public void setRecordName(String recordName) {
		this.recordName = recordName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getHealthrecord_id() {
		return healthrecord_id;
	}

	public void setHealthrecord_id(String healthrecord_id) {
		this.healthrecord_id = healthrecord_id;
	}

	public String getRecorddocId() {
		return recorddocId;
	}

	public void setRecorddocId(String recorddocId) {
		this.recorddocId = recorddocId;
	}

	public String getImageUrl1() {
		return imageUrl1;
	}

	public void setImageUrl1(String imageUrl1) {
		this.imageUrl1 = imageUrl1;
	}

	public String getAimageUrl2() {
		return imageUrl2;
	}

	public void setAimageUrl2(String imageUrl2) {
		this.imageUrl2 = imageUrl2;
	}

	public String getImageUrl3() {
		return imageUrl3;
	}

	public void setImageUrl3(String imageUrl3) {
		this.imageUrl3 = imageUrl3;
	}
}
