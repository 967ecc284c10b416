// Stand-in for the Fresco image library (not served): an ImageView that loads its URI through
// Universal Image Loader (served) and can keep a width/height aspect ratio.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class SimpleDraweeView extends ImageView {

    private float mAspectRatio;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        load(uri, null);
    }

    public void setController(DraweeController controller) {
        load(controller.getUri(), controller.getControllerListener());
    }

    public void setAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    public float getAspectRatio() {
        return mAspectRatio;
    }

    private void load(Uri uri, final ControllerListener<? super ImageInfo> listener) {
        final String id = String.valueOf(uri);
        if (uri == null || !ImageLoader.getInstance().isInited()) {
            return;
        }
        ImageLoader.getInstance().displayImage(uri.toString(), this, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
                // The Animatable is always null here, and onIntermediateImageSet is never called.
                // Fresco passes an Animatable for animated images.
                if (listener != null) {
                    listener.onFinalImageSet(id, new ImageInfo() {
                        @Override
                        public int getWidth() {
                            return bitmap.getWidth();
                        }

                        @Override
                        public int getHeight() {
                            return bitmap.getHeight();
                        }
                    }, null);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener != null) {
                    listener.onFailure(id, failReason.getCause());
                }
            }
        });
    }

    /**
     * Height always comes from the measured width, e.g. width 300 at ratio 1.5 gives 200. Fresco
     * instead adjusts whichever side is wrap_content.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAspectRatio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width / mAspectRatio));
        }
    }
}
