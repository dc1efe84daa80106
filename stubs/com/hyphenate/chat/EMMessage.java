// Stand-in for Hyphenate's EMMessage, written from the app's use: one chat message, Parcelable.
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class EMMessage implements Parcelable {
    /**
     * Only three types exist here; Hyphenate's enum also has VIDEO, LOCATION, FILE and CMD.
     */
    public enum Type { TXT, IMAGE, VOICE }

    public enum Direct { SEND, RECEIVE }

    private Type type;
    private Direct direct;
    private String from, to;
    private long msgTime;
    /**
     * Only a text body is held, where Hyphenate's EMMessage takes any EMMessageBody subtype, so an
     * IMAGE or VOICE message here carries text at most.
     */
    private EMTextMessageBody body;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage m = new EMMessage(type, Direct.SEND);
        m.from = EMClient.getInstance().getCurrentUser();
        return m;
    }

    public static EMMessage createReceiveMessage(Type type) {
        EMMessage m = new EMMessage(type, Direct.RECEIVE);
        m.to = EMClient.getInstance().getCurrentUser();
        return m;
    }

    public Type getType() { return type; }
    public Direct direct() { return direct; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getTo() { return to; }
    public void setTo(String to) { this.to = to; }
    public long getMsgTime() { return msgTime; }
    public void setMsgTime(long msgTime) { this.msgTime = msgTime; }
    public EMTextMessageBody getBody() { return body; }
    public void addBody(EMTextMessageBody body) { this.body = body; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type.ordinal());
        out.writeInt(direct.ordinal());
        out.writeString(from);
        out.writeString(to);
        out.writeLong(msgTime);
        out.writeString(body == null ? null : body.getMessage());
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            EMMessage m = new EMMessage(Type.values()[in.readInt()], Direct.values()[in.readInt()]);
            m.from = in.readString();
            m.to = in.readString();
            m.msgTime = in.readLong();
            String text = in.readString();
            if (text != null) m.body = new EMTextMessageBody(text);
            return m;
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
