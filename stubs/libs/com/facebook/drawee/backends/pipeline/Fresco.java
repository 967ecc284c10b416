// Stand-in for the Fresco image library (not served): builds controllers; the loading itself is
// handed on to Universal Image Loader (see SimpleDraweeView).
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

public class Fresco {

    /**
     * Works without Fresco.initialize, unlike the real library, which needs it before this call.
     */
    public static Builder newDraweeControllerBuilder() {
        return new Builder();
    }

    public static class Builder {
        private Uri mUri;
        private ControllerListener<? super ImageInfo> mListener;

        public Builder setUri(Uri uri) {
            mUri = uri;
            return this;
        }

        public Builder setControllerListener(ControllerListener<? super ImageInfo> listener) {
            mListener = listener;
            return this;
        }

        public DraweeController build() {
            final Uri uri = mUri;
            final ControllerListener<? super ImageInfo> listener = mListener;
            return new DraweeController() {
                @Override
                public Uri getUri() {
                    return uri;
                }

                @Override
                public ControllerListener<? super ImageInfo> getControllerListener() {
                    return listener;
                }
            };
        }
    }
}
