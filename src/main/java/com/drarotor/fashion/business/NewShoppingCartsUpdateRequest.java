/*
 * Sends a PUT that updates cart item quantities and turns the reply into a
 * NewShoppingCartsUpdateResponse. parseNetworkResponse branches on the reply's code. Code 1 uses
 * the base parser, UPDATE_ERROR_CODE builds a response by hand with a per-item error list, and any
 * other code becomes a ParseError. The hand-built response is also stored in the base class field
 * mRespose before it is delivered. getHeaders adds a version header.
 */
package com.drarotor.fashion.business;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.drarotor.fashion.protocol.Serializer;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *更新购物车的请求
 * 
 */
public class NewShoppingCartsUpdateRequest extends BaseBusinessRequest<NewShoppingCartsUpdateResponse> {

    /**
     * The only code other than 1 that parseNetworkResponse turns into a success Response carrying
     * errData.
     */
    public static final int UPDATE_ERROR_CODE = 30000;
    /**
     * Used for both the URL and category, so the two stay the same.
     */
    private static final String URL_CATEGORY = "/shop/api/rest/cart_items/1";    
    private String accessToken = "";

    public NewShoppingCartsUpdateRequest(Response.Listener<NewShoppingCartsUpdateResponse> listener, Response.ErrorListener errorListener) {
        super(Method.PUT, BASE_URL + URL_CATEGORY, listener, errorListener);
        this.responseName = NewShoppingCartsUpdateResponse.class.getName();
        this.sign = "73281bbb281af42e91a643406a5662c3";
        this.category = URL_CATEGORY;
        this.requestType = 2;
        this.requestCode = 96;
    }

    @Override
    protected Response<NewShoppingCartsUpdateResponse> parseNetworkResponse(NetworkResponse response) {
        Response<NewShoppingCartsUpdateResponse> defRes = null;
        try {
            String jsonString = new String(response.data);            
            JSONObject rootObj = new JSONObject(jsonString.toString());    
            int returnCode = rootObj.optInt("code");
            
            // Code 1 goes to the base parser; a missing code reads as 0 and so lands in the
            // default branch as an undefined code.
            if(1 == returnCode){                
                defRes = super.parseNetworkResponse(response);     
            }else{                
                switch(returnCode){
                // Copies code and msg, then maps each element of the data array to a
                // ShoppingCartsUpdateErrorEntity through Serializer, keeping the array order.
                case UPDATE_ERROR_CODE:
                    NewShoppingCartsUpdateResponse newRespose = new NewShoppingCartsUpdateResponse();
                    newRespose.code = returnCode;
                    newRespose.msg = rootObj.optString("msg");
                    newRespose.errData = new ArrayList<NewShoppingCartsUpdateResponse.ShoppingCartsUpdateErrorEntity>();
                    JSONArray errDataArray = rootObj.optJSONArray("data");
                    int dataLen = errDataArray.length();
                    JSONObject jobj;
                    NewShoppingCartsUpdateResponse.ShoppingCartsUpdateErrorEntity entity;
                    for(int i = 0; i < dataLen; i++){
                        jobj = (JSONObject)errDataArray.get(i);
                        if(jobj == null){
                            continue;
                        }else{
                            entity = Serializer.json2Obj(jobj.toString(), 
                                                          NewShoppingCartsUpdateResponse.ShoppingCartsUpdateErrorEntity.class);
                            newRespose.errData.add(entity);
                        }
                    }
                    // The response is kept in mRespose and also passed to Response.success with
                    // cache headers parsed from the HTTP reply.
                    mRespose = newRespose;
                    defRes = Response.success(newRespose, HttpHeaderParser.parseCacheHeaders(response));
                    break;
                default:
                    // For example, code 20002 yields a ParseError whose message reads "Error:
                    // Undefined error code(20002)".
                    defRes = Response.error(new ParseError(new Throwable("Error: Undefined error code(" + returnCode + ")")));
                    break;                    
                }
            }

        } catch (Exception e) {
            // Any exception above, including bad JSON or a failed element cast, ends as a
            // ParseError for the error listener.
            defRes = Response.error(new ParseError(e));
        }
        return defRes;
    } 

    public void setBody(Map<String, String> postMap) {
    }
    
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
    
    @Override
    public String toString() {
        return "ShoppingCartsRequest [requestString=" + requestString
                + ", responseName=" + responseName + ", category=" + category
                + ", requestType=" + requestType + ", sign=" + sign
                + ", requestCode=" + requestCode + "]";
    }    
    
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> header = super.getHeaders();
        // version=1 is added to the headers the base class supplies.
        header.put("version", String.valueOf(1));
        return header;
    }   
    
}
