/*
 * Four customer service lookups that follow one pattern: build a BaseParam naming a remote
 * service, optionally add one id parameter, fetch the built URL through the inner ACSAPI, then
 * check the reply with validateMessage. Three methods parse the reply into an ACSResult, and
 * getProblemDetail parses it into a ProblemDetailResult. Each returns null when validation fails.
 * Each call overwrites the jsonData field from BaseService, so one instance shared across threads
 * can have that field replaced mid-call.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.BaseAPI;
import com.jalsalia.sdk.middleware.model.ACSResult;
import com.jalsalia.sdk.middleware.model.ProblemDetailResult;
import com.jalsalia.sdk.middleware.param.BaseParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.jalsalia.sdk.util.JsonUtils;

public class ACSService extends BaseService
{
    /**
     * Created once in the constructor and reused by every request. The stored context is passed
     * again on each doGet call.
     */
    private ACSAPI api = null;
    private Context context = null;

    public ACSService(Context context)
    {
        api = new ACSAPI(context);
        this.context = context;
    }

    // 订单问题
    public ACSResult getOrderTree() throws Exception
    {
        ACSResult problemresult = null;

        BaseParam p = new BaseParam();
        p.setService("jalsalia.csc.all.level.get");

        ParametersUtils params = new ParametersUtils(p);

        // ParametersUtils turns the service name and any added parameters into the request URL,
        // which doGet fetches as a string.
        jsonData = api.doGet(context, params.getReqURL(true));
        if (validateMessage(jsonData))
        {
            // Parsing happens only after validateMessage accepts the reply; otherwise the method
            // returns null.
            problemresult = (ACSResult) JsonUtils.parseJson2Obj(jsonData, ACSResult.class);
        }

        return problemresult;
    }

    // 商品问题
    public ACSResult getOrderTreeByProduct() throws Exception
    {
        ACSResult problemresult = null;

        BaseParam p = new BaseParam();
        p.setService("mobile.jalsalia.consumer.problemList");

        ParametersUtils params = new ParametersUtils(p);

        jsonData = api.doGet(context, params.getReqURL(true));
        if (validateMessage(jsonData))
        {
            problemresult = (ACSResult) JsonUtils.parseJson2Obj(jsonData, ACSResult.class);
        }

        return problemresult;
    }

    public ACSResult getQuestion(String qs_pid) throws Exception
    {
        ACSResult problemresult = null;

        BaseParam p = new BaseParam();
        p.setService("jalsalia.csc.question.get");

        ParametersUtils params = new ParametersUtils(p);
        // qs_pid is the only extra parameter here, sent alongside the service name;
        // getProblemDetail sends qs_id the same way.
        params.addStringParam("qs_pid", qs_pid);

        jsonData = api.doGet(context, params.getReqURL(true));
        if (validateMessage(jsonData))
        {
            problemresult = (ACSResult) JsonUtils.parseJson2Obj(jsonData, ACSResult.class);
        }

        return problemresult;
    }

    public ProblemDetailResult getProblemDetail(String qs_id) throws Exception
    {
        ProblemDetailResult problemdetailresult = null;

        BaseParam p = new BaseParam();
        p.setService("mobile.jalsalia.consumer.problemDetail");

        ParametersUtils params = new ParametersUtils(p);
        params.addStringParam("qs_id", qs_id);

        jsonData = api.doGet(context, params.getReqURL(true));
        if (validateMessage(jsonData))
        {
            problemdetailresult = (ProblemDetailResult) JsonUtils.parseJson2Obj(jsonData, ProblemDetailResult.class);
        }

        return problemdetailresult;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its ACSService. Its doGet
     * only calls the BaseAPI version, so requests behave exactly as in the base class.
     */
    class ACSAPI extends BaseAPI
    {
        public ACSAPI(Context context)
        {
            super(context);
        }

        @Override
        public String doGet(Context context, String url) throws Exception
        {
            return super.doGet(context, url);
        }

    }
}
