/*
 * Shows one call record as a single multi-line text built from the Serializable "record" extra,
 * mapping its numeric status string through STATUS.
 */
package com.sytevan.patient.app.activity.calldoctor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytevan.patient.R;
import com.sytevan.patient.app.model.Record;

/** One call record, given as "record". */
public class RecordDetailActivity extends Activity {
    /**
     * Indexed by status number; index 0 is empty, for a missing status.
     */
    private static final String[] STATUS = {"", "通话中", "未接通", "呼叫成功", "呼叫失败", "呼叫成功", "已评价", "已评价"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_detail);
        // The extra must be present; without it rd is null and the next line throws.
        Record rd = (Record) getIntent().getSerializableExtra("record");
        // A missing status becomes 0, the empty label, and values of 8 or more also show empty
        // below.
        int status = rd.getStatus() == null ? 0 : Integer.parseInt(rd.getStatus());
        ((TextView) findViewById(R.id.txt_detail)).setText("医生：" + rd.getName()
                + "\n科室：" + rd.getDept_name()
                + "\n类型：" + ("1".equals(rd.getType()) ? "电话咨询" : "视频咨询")
                + "\n状态：" + (status < STATUS.length ? STATUS[status] : "")
                + "\n呼叫时间：" + rd.getCreate_date()
                + "\n电话：" + rd.getPhone());
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
