/*
 * A status flag and its messages, held under the name value, each a MessageList.
 */
package com.evrelio.mobileapp.Pojo;

import java.util.List;

public class Message {

    private boolean status;
    private List<MessageList> value = null;

    public boolean getStatus() {
        return status;
    }

    public List<MessageList> getValue() {
        return value;
    }

}
