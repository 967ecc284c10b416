// Stand-in for the Weibo SDK (a share service, not served): text to share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
