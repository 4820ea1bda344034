package com.telbero.android.lib.push;

/**
 * A part of the app that handles received push messages
 */
public interface PushMessageHandler {
}
