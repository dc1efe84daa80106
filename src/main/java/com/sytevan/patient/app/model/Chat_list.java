package com.sytevan.patient.app.model;

/** One stored chat message of a consultation. messageType: 1 text, 2 voice, 3 picture. */
public class Chat_list {
    public long createDate;
    public String content;
    /** "doctor" for the doctor's messages. */
    public String memberType;
    public int messageType;
}
