/*
 * Converts one stored chat record into a messaging-library message between the current user and a
 * peer named "doctor".
 */
package com.sytevan.patient.kit;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.sytevan.patient.app.model.Chat_list;

/** Turns stored chat records into chat messages between the current user and the doctor. */
public class ChattingRecordsUtils {
    public static final String DOCTOR = "doctor";

    public static EMMessage chattingRecordsData(Chat_list chat) {
        // Record type 3 maps to IMAGE, 2 to VOICE, and anything else to TXT.
        EMMessage.Type type = chat.messageType == 3 ? EMMessage.Type.IMAGE
                : chat.messageType == 2 ? EMMessage.Type.VOICE : EMMessage.Type.TXT;
        EMMessage msg;
        // Records from the doctor become received messages from "doctor"; all others become sent
        // messages addressed to "doctor".
        if (DOCTOR.equals(chat.memberType)) {
            msg = EMMessage.createReceiveMessage(type);
            msg.setFrom(DOCTOR);
        } else {
            msg = EMMessage.createSendMessage(type);
            msg.setTo(DOCTOR);
        }
        msg.setMsgTime(chat.createDate);
        // Every type gets a text body holding the record's content.
        msg.addBody(new EMTextMessageBody(chat.content));
        return msg;
    }
}
