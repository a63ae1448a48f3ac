/* Stand-in for the Hyphenate chat SDK, which can't be had: a picture body. */
package com.hyphenate.chat;

public class EMImageMessageBody extends EMFileMessageBody {
    EMImageMessageBody(String localUrl) {
        super(localUrl);
    }
}
