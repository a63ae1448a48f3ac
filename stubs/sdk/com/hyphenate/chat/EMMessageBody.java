/* Stand-in for the Hyphenate chat SDK, which can't be had: the body of a message (text, voice or image). */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
