/*
 * Builds a plain ListView over the EMMessage list from the arguments, using the platform's
 * two-line row. The first line names the sender and time, and the second shows the text or a media
 * tag.
 */
package com.sytevan.patient.app.ease;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** Lists the chat history handed in "MESSAGES" (read-only); the other side is named "DOC_NAME". */
public class HistoryChartFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both argument keys must be set before the view is created; docName and format are final
        // so the inner adapter can use them.
        final String docName = getArguments().getString("DOC_NAME");
        ArrayList<EMMessage> messages = getArguments().getParcelableArrayList("MESSAGES");
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        ListView list = new ListView(getActivity());
        // ArrayAdapter fills text1 from toString, and getView then overwrites it, so both lines
        // are set by hand.
        list.setAdapter(new ArrayAdapter<EMMessage>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                EMMessage m = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(
                        (m.direct() == EMMessage.Direct.RECEIVE ? docName : "我") + "  " + format.format(new Date(m.getMsgTime())));
                ((TextView) view.findViewById(android.R.id.text2)).setText(m.getType() == EMMessage.Type.IMAGE ? "[图片]"
                        : m.getType() == EMMessage.Type.VOICE ? "[语音]" : m.getBody().getMessage());
                return view;
            }
        });
        return list;
    }
}
