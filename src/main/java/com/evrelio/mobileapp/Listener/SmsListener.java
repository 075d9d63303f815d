/*
 * Callback through which an implementer receives the text of one incoming message.
 */
package com.evrelio.mobileapp.Listener;

public interface SmsListener {
     void messageReceived(String messageText);
}
