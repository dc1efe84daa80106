/*
 * Turns an EditText into a date field. The constructor takes over the field's clicks; a click
 * opens a DatePickerDialog seeded from the field's current text, and the chosen date is written
 * back in the same yyyy-MM-dd format that is parsed.
 */
package com.sytevan.patient.ui.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择：点击输入框时弹出日期对话框，选中的日期以 yyyy-MM-dd 写入输入框。
 * 输入框不再获得焦点（不弹键盘），第一次点击就弹出对话框，打开页面时也不会因初始焦点弹出。
 */
public class TimePopView implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
	private final Context context;
	private final EditText editText;
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	public TimePopView(Context context, EditText editText) {
		this.context = context;
		this.editText = editText;
		editText.setFocusable(false);
		editText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(format.parse(editText.getText().toString().trim()));
		} catch (ParseException e) {
			// 输入框中没有日期时从今天开始选
		}
		// Calendar and DatePickerDialog both count months from 0, so the values pass through
		// unchanged.
		new DatePickerDialog(context, this, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// Month 0 from the picker is formatted as 01, and day 2 as 02.
		calendar.set(year, month, dayOfMonth);
		editText.setText(format.format(calendar.getTime()));
	}
}
