/*
 * Base Volley request that turns a JSON reply into the response subclass named by responseName.
 * parseNetworkResponse creates an instance by reflection and reads the top-level code. Only for
 * code 1 does it rebuild the whole object through BaseBusinessResponse.fromJson; other codes keep
 * just code and msg. The result is also stored in mRespose, and any exception becomes a Volley
 * ParseError.
 */
package com.drarotor.fashion.business;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONObject;

public abstract class BaseBusinessRequest<T extends BaseBusinessResponse> extends BusinessRequestBean<T> {

    /**
     * Holds the most recent parsed response, written by whichever parse method ran last.
     */
    public T mRespose;

    public BaseBusinessRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // responseName must be the fully qualified name of a subclass of T with an accessible
            // no-argument constructor. Otherwise Class.forName or newInstance throws and a
            // ParseError is returned.
            Class<T> responseClazz = (Class<T>) Class.forName(responseName);
            T responseObj = responseClazz.newInstance();
            // new String(byte[]) decodes with the platform default charset, not the charset from
            // the response headers.
            String jsonStr = new String(response.data);

            JSONObject rootObj = JSONObjectInstrumentation.init(jsonStr.toString());
            responseObj.code = rootObj.optInt("code");
            if (responseObj.code == 1) {
                // The reflected instance is replaced by the deserialized one, so code and msg now
                // come from whatever the serializer reads back.
                responseObj = BaseBusinessResponse.fromJson(jsonStr, responseClazz);
            } else {
                responseObj.msg = rootObj.optString("msg");
            }

            mRespose = responseObj;
            return Response.success(responseObj, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Transform raw response data into the respective response object
     */
    protected Response<T> parseAll(NetworkResponse response) {
        // Unlike parseNetworkResponse, this deserializes the whole body without checking code, so
        // failure replies are also mapped field by field.
        Response<T> parsedResponse;
        try {
            Class<T> responseClazz = (Class<T>) Class.forName(responseName);
            String mJsonContent = new String(response.data);
            mRespose = BaseBusinessResponse.fromJson(mJsonContent, responseClazz);
            parsedResponse = Response.success(mRespose, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            parsedResponse = Response.error(new ParseError(e));
        }
        return parsedResponse;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public String getRequestString() {
        return null;
    }
}
