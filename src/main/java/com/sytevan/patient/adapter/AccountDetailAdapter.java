/*
 * Fills account cash-flow rows through CommonAdapter. Each CashFlowInfo sets four text views of
 * item_account_detail, and updateData swaps in a whole new list and redraws.
 */
package com.sytevan.patient.adapter;

import android.content.Context;

import com.sytevan.patient.R;
import com.sytevan.patient.bean.CashFlowInfo;

import java.util.List;

/**
 * 账户流水列表：类型、时间、金额、变动后余额
 */
public class AccountDetailAdapter extends CommonAdapter<CashFlowInfo> {

	public AccountDetailAdapter(Context context, List<CashFlowInfo> datas) {
		super(context, datas, R.layout.item_account_detail);
	}

	public void updateData(List<CashFlowInfo> datas) {
		// The list reference is replaced, not copied, so later changes to the caller's list show
		// after the next redraw.
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public void convert(ViewHolder viewHolder, CashFlowInfo t, int position) {
		viewHolder.setText(R.id.flow_type, t.getTypeString());
		viewHolder.setText(R.id.flow_time, t.getFlowTime());
		viewHolder.setText(R.id.flow_amount, String.valueOf(t.getAmount()) + "元");
		viewHolder.setText(R.id.flow_balance, "余额 " + t.getAfterChangeBalance() + "元");
	}
}
