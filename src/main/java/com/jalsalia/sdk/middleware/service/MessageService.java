/*
 * Adds, lists and opens user messages. Each method sets a service name, the user token and a
 * result class on a param, sends it through a new MessageAPI, and parses the reply when
 * validateMessage accepts it, else returns null. Exceptions propagate. The list call parses an
 * array into MessageListResult items, while the other two parse a single object.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.MessageAPI;
import com.jalsalia.sdk.middleware.model.MessageDetailResult;
import com.jalsalia.sdk.middleware.model.MessageListResult;
import com.jalsalia.sdk.middleware.model.MessageResult;
import com.jalsalia.sdk.middleware.param.AddMessageParam;
import com.jalsalia.sdk.middleware.param.MessageDetailParam;
import com.jalsalia.sdk.middleware.param.MessagesParam;
import com.jalsalia.sdk.util.JsonUtils;

import java.util.List;

public class MessageService extends BaseService {
    private Context context;

    public MessageService(Context context) {
        this.context = context;
    }

    /**
     * 添加消息
     * 
     * @param user_token
     * @param param
     * @return
     * @throws Exception
     */
    public MessageResult addMessage(String user_token, AddMessageParam param) throws Exception {
        // The caller's AddMessageParam is changed in place. Service, token and fields overwrite
        // any values the caller set, and the object keeps them after the call.
        MessageAPI api = new MessageAPI(context);
        MessageResult messageResult = null;
        param.setService("jalsalia.user.message.add");
        param.setUser_token(user_token);
        param.setFields(MessageResult.class);

        jsonData = api.addMessage(param);
        if (validateMessage(jsonData)) {
            messageResult = (MessageResult) JsonUtils.parseJson2Obj(jsonData, MessageResult.class);
        }
        return messageResult;
    }

    /**
     * 获取消息
     * 
     * @param self
     * @param userToken
     * @param page
     * @param page_size
     * @return
     * @throws Exception
     */
    public List<MessageListResult> getMessages(int self, String userToken, int page, int page_size) throws Exception {
        List<MessageListResult> result = null;
        MessageAPI api = new MessageAPI(context);
        MessagesParam param = new MessagesParam();
        param.setService("jalsalia.user.message.get");
        param.setUser_token(userToken);
        // self, page and page_size are forwarded unchanged, with no range checks here.
        param.setSelf(self);
        param.setPage(page);
        param.setPage_size(page_size);
        param.setFields(MessageListResult.class);

        jsonData = api.getMessages(param);
        if (validateMessage(jsonData)) {
            // Parsed as a list, so the reply must carry an array; a rejected reply leaves the
            // result null rather than an empty list.
            result = JsonUtils.parseJson2List(jsonData, MessageListResult.class);
        }
        return result;
    }

    /**
     * 获取消息详情
     * 
     * @param userToken
     * @param message_id
     * @param page
     * @param page_size
     * @return
     * @throws Exception
     */
    public MessageDetailResult getMessageDetail(String userToken, int message_id, int page, int page_size) throws Exception {
        MessageDetailResult result = null;
        MessageAPI api = new MessageAPI(context);
        MessageDetailParam param = new MessageDetailParam();
        param.setService("jalsalia.user.message.detail");
        param.setUser_token(userToken);
        // message_id, page and page_size are sent as given with no checks.
        param.setMessage_id(message_id);
        param.setPage(page);
        param.setPage_size(page_size);
        param.setFields(MessageDetailResult.class);

        jsonData = api.getMessageDetail(param);
        if (validateMessage(jsonData)) {
            // Parsed as one object, so the detail reply must hold a single MessageDetailResult
            // rather than a list.
            result = (MessageDetailResult) JsonUtils.parseJson2Obj(jsonData, MessageDetailResult.class);
        }
        return result;
    }
}
