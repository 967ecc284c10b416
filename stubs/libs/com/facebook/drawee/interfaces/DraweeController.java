// Stand-in for the Fresco image library (not served): what a drawee view loads and whom it tells.
package com.facebook.drawee.interfaces;

import android.net.Uri;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public interface DraweeController {
    Uri getUri();

    ControllerListener<? super ImageInfo> getControllerListener();
}
