/*
 * Callback that receives each formatted text message string from MessageReceiver.
 */
package com.torvalin.textrepeater;

public interface MessageListener {
    public void messageReceived(String message);
}
