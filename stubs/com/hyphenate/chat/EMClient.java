// Stand-in for the Hyphenate chat client (the chat server can't be had): only the current user's chat name.
// Nothing logs in to this stand-in, so the current user is the empty name.
package com.hyphenate.chat;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private String currentUser = "";

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public String getCurrentUser() {
        return currentUser;
    }
}
