/*
 * Turns raw response text from the instant-messaging relationship calls into typed ResponseVO
 * objects, one method per call kind. Each method hands the text and a descriptive label to the
 * inherited logDecoded and starts from an empty ResponseVO. Only when StringUtils.isNotBlank
 * passes does it replace that object with fastjson's parseObject result, using a TypeReference
 * subclass that fixes the payload type. Parse exceptions are caught and printed, so a failure
 * returns the empty object. This class declares no fields, and its methods need no call order.
 */
package com.misano.circle.V500;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zenvetro.hm.model.IM.ChatPremission;
import com.zenvetro.hm.model.IM.HXContactsVO;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.CBaseUserBean;

/**
  * 环信关系链的接口
 */
public class HxApi extends DecodedDataLogger {

    /**
     * The Context goes straight to DecodedDataLogger; nothing else is kept here.
     */
    public HxApi(Context context) {
        super(context);
    }

    /**
     * 获取环信的token
     */
    public ResponseVO<CBaseUserBean> requestHxToken(String originalData) {

        // Logging runs before the blank check, so blank input is still handed to logDecoded along
        // with its label.
        logDecoded(originalData, "获取HX的token");
        // This default is returned unchanged when the input fails the blank check or parsing
        // throws.
        ResponseVO<CBaseUserBean> response = new ResponseVO<CBaseUserBean>();
        if (StringUtils.isNotBlank(originalData)) {
            try {
                // HxTokenTypeRef makes fastjson build a CBaseUserBean payload, unlike the
                // HXContactsVO payload used by six of the nine methods here.
                response = JSONObject.parseObject(
                        originalData, new HxTokenTypeRef(this));
            } catch (Exception e) {
                // Only the stack trace is printed, and the caller receives the same default object
                // as for blank input.
                e.printStackTrace();
            }
        }
        return response;
    }
    /**
     * 获取环信的好友关系
     */
    public ResponseVO<HXContactsVO> requestHxFriends(String originalData) {

        logDecoded(originalData, "获取HX的好友关系");
        ResponseVO<HXContactsVO> response = new ResponseVO<HXContactsVO>();
        if (StringUtils.isNotBlank(originalData)) {
            try {
                // HxFriendsTypeRef and HxAccountInfoTypeRef both declare ResponseVO<HXContactsVO>,
                // so this method and requestHxAccountInfo yield the same shape; only the log label
                // and TypeReference class differ.
                response = JSONObject.parseObject(
                        originalData, new HxFriendsTypeRef(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * 根据HX的帐号，找帐号昵称等信息
     */
    public ResponseVO<HXContactsVO> requestHxAccountInfo(String originalData) {

        logDecoded(originalData, "根据HX的帐号，找帐号昵称等信息");
        ResponseVO<HXContactsVO> response = new ResponseVO<HXContactsVO>();
        if (StringUtils.isNotBlank(originalData)) {
            try {
                response = JSONObject.parseObject(
                        originalData, new HxAccountInfoTypeRef(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * 增加HX的好友关系
     */
    public ResponseVO<HXContactsVO> addHxFriend(String originalData) {

        logDecoded(originalData, "增加HX的好友关系");
        ResponseVO<HXContactsVO> response = new ResponseVO<HXContactsVO>();
        if (StringUtils.isNotBlank(originalData)) {
            try {
                // This is parsed with HxAddFriendTypeRef, and the declared return type fixes the
                // payload as HXContactsVO.
                response = JSONObject.parseObject(
                        originalData, new HxAddFriendTypeRef(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * 删除HX的联系人
     */
    public ResponseVO<HXContactsVO> deleteHxContact(String originalData) {

        logDecoded(originalData, "删除HX的联系人");
        ResponseVO<HXContactsVO> response = new ResponseVO<HXContactsVO>();
        if (StringUtils.isNotBlank(originalData)) {
            try {
                // Deleting a contact follows the same steps as adding a friend, with
                // HxDeleteContactTypeRef as the parse target.
                response = JSONObject.parseObject(
                        originalData, new HxDeleteContactTypeRef(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }


    /**
     * 移入黑名单
     */
    public ResponseVO<HXContactsVO> addToBlacklist(String originalData) {

        logDecoded(originalData, "移入黑名单");
        ResponseVO<HXContactsVO> response = new ResponseVO<HXContactsVO>();
        if (StringUtils.isNotBlank(originalData)) {
            try {
                // Adding and removing blacklist entries use separate TypeReference classes but
                // return the same ResponseVO<HXContactsVO> type.
                response = JSONObject.parseObject(
                        originalData, new HxAddBlacklistTypeRef(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * 移出黑名单
     */
    public ResponseVO<HXContactsVO> removeFromBlacklist(String originalData) {

        logDecoded(originalData, "移出黑名单");
        ResponseVO<HXContactsVO> response = new ResponseVO<HXContactsVO>();
        if (StringUtils.isNotBlank(originalData)) {
            try {
                response = JSONObject.parseObject(
                        originalData, new HxRemoveBlacklistTypeRef(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * 获取聊天权限
     */
    public ResponseVO<ChatPremission> requestChatPermission(String originalData) {

        logDecoded(originalData, "获取聊天权限");
        ResponseVO<ChatPremission> response = new ResponseVO<ChatPremission>();
        if (StringUtils.isNotBlank(originalData)) {
            try {
                // ChatPermissionTypeRef and TrialChatPermissionTypeRef both feed a
                // ResponseVO<ChatPremission>.
                response = JSONObject.parseObject(
                        originalData, new ChatPermissionTypeRef(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * 获取试聊相关权限，同时就是开通试聊
     */
    public ResponseVO<ChatPremission> requestTrialChatPermission(String originalData) {

        logDecoded(originalData, "获取试聊相关权限，同时就是开通试聊");
        ResponseVO<ChatPremission> response = new ResponseVO<ChatPremission>();
        if (StringUtils.isNotBlank(originalData)) {
            try {
                // Parsing matches requestChatPermission; only the TypeReference class and the log
                // label differ.
                response = JSONObject.parseObject(
                        originalData, new TrialChatPermissionTypeRef(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }
}
