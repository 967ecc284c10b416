// Stand-in for the Weibo SDK (a share service, not served): what a share carries.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
