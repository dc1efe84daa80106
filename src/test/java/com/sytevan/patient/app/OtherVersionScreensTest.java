/*
 * Drives the call-account and consultation-history screens end to end under Robolectric: resetting
 * the call password, listing and rating call records, reopening a live video call, and showing one
 * consultation's detail with its picture pager. Each test seeds or reads the shared JSON store
 * returned by store(), builds the activity, acts on its views, and uses waitFor to wait for the
 * asynchronous responses. It then checks toasts, visibility, started intents or the store itself.
 * The store's arrays and objects are the same instances the requests change, so a test can assert
 * on a reference it put there earlier.
 */
package com.sytevan.patient.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sytevan.patient.AppTestBase;
import com.sytevan.patient.R;
import com.sytevan.patient.app.activity.calldoctor.CallEvaluateActivity;
import com.sytevan.patient.app.activity.calldoctor.CallForgetActivity;
import com.sytevan.patient.app.activity.calldoctor.CallRecordsActivity;
import com.sytevan.patient.app.activity.calldoctor.VideoServerActivity;
import com.sytevan.patient.app.activity.servicehistory.ServiceHistoryDetialActivity;
import com.sytevan.patient.ui.activity.CommentActivity;
import com.sytevan.patient.ui.activity.PictureScrollActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


/** The three screens from the other version, on the stand-in server. */
public class OtherVersionScreensTest extends AppTestBase {



    @Test
    public void resetsTheCallAccountPassword() throws Exception {
        // setup() runs create, start and resume, so the views exist and any request made at
        // start-up has already been sent.
        Activity a = Robolectric.buildActivity(CallForgetActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.edit_user)).setText("13800000000");
        // Asking for a code makes the server record one under the phone number; the toast shows
        // that the request has come back.
        click(a.findViewById(R.id.txt_get_verification));
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The test reads the code the server stored for this phone, so it can type both a wrong
        // code and the right one.
        String code = store().getJSONObject("codes").getString("13800000000");
        // the server checks the code it sent to that phone; a wrong one leads back to the code step
        ((TextView) a.findViewById(R.id.edit_verification)).setText(code.equals("000000") ? "000001" : "000000");
        click(a.findViewById(R.id.btn_next));
        ((TextView) a.findViewById(R.id.edit_pass)).setText("654321");
        click(a.findViewById(R.id.btn_submit));
        // The refusal comes back from the server asynchronously, so the test waits for that toast
        // rather than checking right away.
        waitFor(() -> "校验码过期或填写不对".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the first step (phone and code) is shown again, not the password step.
        assertEquals(View.VISIBLE, a.findViewById(R.id.llayout_forget1).getVisibility());
        // The failed attempt leaves the first member's password at its seeded value.
        assertEquals("123456", store().getJSONArray("members").getJSONObject(0).getString("password"));
        ((TextView) a.findViewById(R.id.edit_verification)).setText(code);
        click(a.findViewById(R.id.btn_next));
        // With the right code, "next" reveals the second step, where the new password is entered.
        assertEquals(View.VISIBLE, a.findViewById(R.id.llayout_forget2).getVisibility());
        ((TextView) a.findViewById(R.id.edit_pass)).setText("654321");
        click(a.findViewById(R.id.btn_submit));
        // A successful submit finishes the screen; the test waits for that before it reads the
        // store.
        waitFor(a::isFinishing);
        assertEquals("654321", store().getJSONArray("members").getJSONObject(0).getString("password"));
    }

    @Test
    public void listsAndEvaluatesCalls() throws Exception {
        // Two records for user 10001, one of type 1 with status 3 and one of type 2 with status 2.
        // The list screen reads them from the store.
        JSONArray calls = new JSONArray();
        calls.add(JSONObject.parseObject("{id:'91',userId:'10001',type:'1',status:'3',phone:'13800000000',dept_id:'301',dept_name:'心内科',order_id:'100001',doctorMemberId:'20001',name:'张文',create_date:'2016-05-12 10:00:00'}"));
        calls.add(JSONObject.parseObject("{id:'92',userId:'10001',type:'2',status:'2',phone:'13800000000',dept_id:'301',dept_name:'心内科',order_id:'100001',doctorMemberId:'20001',name:'张文',create_date:'2016-05-13 10:00:00'}"));
        store().put("calls", calls);
        // The list screen reads the caller's id from the default preferences, so it is written
        // before the screen is built.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putInt("callUserid", 10001).commit();

        CallRecordsActivity a = Robolectric.buildActivity(CallRecordsActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The row at position 1 is the record with id 91 (its evaluate button carries "91"), so
        // the list does not keep the store's order.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("呼叫成功", ((TextView) row.findViewById(R.id.txt_status)).getText().toString());
        click(row.findViewById(R.id.btn_evaluate));
        // The evaluate button starts the rating screen, and the started intent is handed on to
        // build that screen.
        Intent evaluate = shadowOf(a).getNextStartedActivity();
        assertEquals("91", evaluate.getStringExtra("service_id"));

        Activity e = Robolectric.buildActivity(CallEvaluateActivity.class, evaluate).setup().get();
        ((RatingBar) e.findViewById(R.id.rating)).setRating(4);
        click(e.findViewById(R.id.btn_submit));
        waitFor(e::isFinishing);
        // calls is the very array put in the store, so the server's change to record 91's status
        // is visible through it without another lookup.
        assertEquals("6", calls.getJSONObject(0).getString("status"));
        // Handing RESULT_OK back to the list makes it reload, and the test then waits until the
        // evaluated row hides its button.
        shadowOf(a).receiveResult(evaluate, Activity.RESULT_OK, null);
        waitFor(() -> list.getAdapter().getView(1, null, list).findViewById(R.id.btn_evaluate).getVisibility() == View.GONE);
    }

    @Test
    public void anOngoingVideoCallReopensTheVideoScreen() throws Exception {
        JSONArray calls = new JSONArray();
        calls.add(JSONObject.parseObject("{id:'93',userId:'10001',type:'2',status:'1',phone:'13800000000',dept_id:'301',dept_name:'心内科',order_id:'100001',doctorMemberId:'20001',name:'张文',create_date:'2016-05-14 10:00:00'}"));
        // The second record has no status field at all, which the list must still accept.
        calls.add(JSONObject.parseObject("{id:'94',userId:'10001',type:'1',phone:'13800000000',dept_id:'301',dept_name:'心内科',order_id:'100001',doctorMemberId:'20001',name:'张文',create_date:'2016-05-15 10:00:00'}"));
        store().put("calls", calls);
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putInt("callUserid", 10001).commit();

        CallRecordsActivity a = Robolectric.buildActivity(CallRecordsActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2); // the record without a status is listed too
        // The details button on row 1 of this ongoing call starts the video screen instead of a
        // detail page.
        click(list.getAdapter().getView(1, null, list).findViewById(R.id.btn_details));
        assertEquals(VideoServerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsAConsultationsHistory() throws Exception {
        // The new document path gets the bytes of an existing image, so the pager later has a real
        // picture to decode.
        files().put("/upload/consult/case.png", files().get("/upload/photo/doctor.png"));
        // The case document is appended to the first order's docs, and mediatype '8' marks it as a
        // picture.
        store().getJSONArray("orders").getJSONObject(0).getJSONArray("docs")
                .add(JSONObject.parseObject("{docname:'case.png',path:'/upload/consult/case.png',mediatype:'8'}"));
        store().getJSONArray("orders").getJSONObject(0).put("replyScore", ""); // answered, not yet rated
        // The detail screen is opened for request id "1" and order id "501" of that first order.
        Intent intent = new Intent(context(), ServiceHistoryDetialActivity.class)
                .putExtra("id", "1").putExtra("orderId", "501");
        ServiceHistoryDetialActivity a = Robolectric.buildActivity(ServiceHistoryDetialActivity.class, intent).setup().get();
        TextView action = a.findViewById(R.id.new_consult);
        // The action button's text settles only after the detail has loaded, so the test waits for
        // the text that means "rate now".
        waitFor(() -> "立即评价".equals(action.getText().toString()));
        assertTrue(((TextView) a.findViewById(R.id.zixunhuanzhe)).getText().toString().contains("李明"));
        // The test waits until the fragment in cartcontainer is attached before clicking, so the
        // click happens on a fully built screen.
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.cartcontainer) != null);
        click(action);
        Intent comment = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        // The comment screen receives the same request id the detail was opened with.
        assertEquals("1", comment.getStringExtra("consultationReqId"));

        // A case document opens in the picture pager, which shows it.
        GridView books = a.findViewById(R.id.gridview);
        // The grid fills once the detail's documents arrive; one cell is expected for the one
        // appended document.
        waitFor(() -> books.getAdapter().getCount() == 1);
        // Clicking the first cell starts the picture pager for that document.
        books.performItemClick(books.getAdapter().getView(0, null, books), 0, 0);
        Intent pager = shadowOf(a).getNextStartedActivity();
        assertEquals(PictureScrollActivity.class.getName(), pager.getComponent().getClassName());
        Activity p = Robolectric.buildActivity(PictureScrollActivity.class, pager).setup().get();
        Gallery gallery = p.findViewById(R.id.ugc_img_gallery);
        // The wait ends only when the selected gallery view holds a decoded bitmap, meaning the
        // picture was downloaded from the server and shown.
        waitFor(() -> gallery.getSelectedView() != null
                && ((BitmapDrawable) ((ImageView) gallery.getSelectedView()).getDrawable()).getBitmap() != null);
    }
}
