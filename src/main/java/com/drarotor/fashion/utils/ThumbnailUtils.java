/*
 * Loads bitmaps into an ImageView through the application's shared Volley ImageLoader. The
 * returned ImageContainer is stored as the view's tag, so a later load into the same view can find
 * and cancel a request for a different url. cancelAllImageRequests works on the application's
 * image RequestQueue and drops every request queued before the call.
 */
package com.drarotor.fashion.utils;

import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.drarotor.fashion.VfashionApplication;

public class ThumbnailUtils {

    /**
     * maxWidth and maxHeight are passed straight to ImageLoader.get; the two-argument overload
     * passes 0, 0, which Volley treats as no size limit.
     */
    public static void loadImage(String url, final ImageView imageView, int maxWidth, int maxHeight) {
        ImageLoader imageLoader = VfashionApplication.get().getVImageLoader();

        // a reused view may still be loading another url
        ImageContainer oldImg = (ImageContainer) imageView.getTag();
        if (oldImg != null) {
            // A request for the same url is left running, so binding a view again to the url it is
            // already loading does not restart it.
            if (oldImg.getRequestUrl() != null && !oldImg.getRequestUrl().equals(url)) {
                oldImg.cancelRequest();
            }
        }

        ImageListener l = new ImageListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(ImageContainer response, boolean immediate) {
                // Volley may call this at once from get with a container whose bitmap is still
                // null, and again when the image arrives.
                if (response != null) {
                    imageView.setImageBitmap(response.getBitmap());
                }

            }

        };
        ImageContainer newImg = imageLoader.get(url, l, maxWidth, maxHeight);
        // The new container must be in the tag before the next call so that call can cancel it; a
        // cached bitmap is shown at once, otherwise the view is cleared until the response.
        imageView.setTag(newImg);
        imageView.setImageBitmap(newImg.getBitmap());
    }

    public static void loadImage(String url, final ImageView imageView) {
        loadImage(url, imageView, 0, 0);
    }

    public static void cancelAllImageRequests() {
        ImageLoader imageLoader = VfashionApplication.get().getVImageLoader();
        RequestQueue requestQueue = VfashionApplication.get().getImageRequestQueue();
        if (null != imageLoader && null != requestQueue) {
            // The queue hands out a fresh, increasing sequence number here, so requests added
            // before this point compare lower and are cancelled, while later ones survive.
            int num = requestQueue.getSequenceNumber();
            VolleyLog.e("cancel-------------->" + num);
            // Volley's ImageLoader has no drain(int): cancel the image requests queued before num.
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return request.getSequence() < num;
                }
            });
        }
    }
}
