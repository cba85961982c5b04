/*
 * Wraps the contact and chat endpoints: looking up a user by IM username or by uid, adding and
 * deleting contacts, moving users into and out of the blacklist, listing contacts, getting a
 * token, checking chat permission and trying a chat. Each method sets the inherited baseUrl and
 * requestTag, then builds params from buildCommonParams plus at most one extra entry. It then
 * either makes the live call or passes text from readAssetFile to sendGet. fetchContactInfo and
 * fetchTryChat also return the JSON text; the others report only through sendGet. Exceptions are
 * caught and printed, never rethrown.
 */
package com.misano.circle.V500;

import android.content.Context;

import java.util.Hashtable;

public class HXContactsClient extends BaseRemoteService {

    /**
     * Used only as the tag for the level "i" AppUtils.logByLevel calls in the asset branches.
     */
    private String logTag = "RemoteServiceData";

    public HXContactsClient(Context context) {
        super(context);
    }

    /**
     * 根据环信用户名称，获取用户信息
     *
     * @param requestTag  请求标识
     * @param imUsername  环信ID
     */
    public void loadContactInfo(String requestTag, String imUsername) {

        try {

            baseUrl = ApiUrl.getHXContactsInfo_Byhxid.getPath();
            this.requestTag = requestTag;

            Hashtable<String, String> localParams = buildCommonParams();
            // imUsername goes straight into urlEncode with no String.valueOf wrapping, so a null
            // is passed to urlEncode as null.
            localParams.put(ParamKey.contact_im_username.getValue(), urlEncode(imUsername));
            this.params = localParams;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {

                String filename = "IM/getHXContactsInfo_Byhxid.txt";
                String data = readAssetFile(filename);
                sendGet(data);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 IM/getHXContactsInfo_Byhxid 为：" + data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据环信用户名获取用户信息，同步返回结果
     *
     * @param requestTag  请求标识
     * @param imUsername  环信ID
     */
    public String fetchContactInfo(String requestTag, String imUsername) {

        // Starts as "", so an exception before json is assigned, for example inside
        // buildCommonParams, makes the method return "".
        String json = "";

        try {

            baseUrl = ApiUrl.getHXContactsInfo_Byhxid.getPath();
            this.requestTag = requestTag;

            Hashtable<String, String> localParams = buildCommonParams();
            localParams.put(ParamKey.contact_im_username.getValue(), urlEncode(imUsername));
            this.params = localParams;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {

                // The live branch calls fetchGet and uses its returned text instead of calling
                // sendGet; that returned text is what this method hands back.
                json = fetchGet(null);

            } else {

                String filename = "IM/getHXContactsInfo_Byhxid.txt";
                json = readAssetFile(filename);
                // In the asset branch the text is both passed to sendGet and returned. If sendGet
                // throws after the read, json already holds the asset text, and that text is still
                // returned.
                sendGet(json);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 IM/getHXContactsInfo_Byhxid 为：" + json);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 根据用户ID获取用户信息
     *
     * @param requestTag  请求标识
     * @param uid  用户ID
     */
    public void loadContactInfoByUid(String requestTag, String uid) {

        try {

            baseUrl = ApiUrl.getHXContactsInfo_ByTxUid.getPath();
            this.requestTag = requestTag;

            Hashtable<String, String> localParams = buildCommonParams();
            // Looks the user up by uid under the contact_uid key and the ByTxUid endpoint, instead
            // of by contact_im_username.
            localParams.put(ParamKey.contact_uid.getValue(), urlEncode(uid));
            this.params = localParams;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {

                // Reuses the asset path of the lookup by IM username, so in asset mode both
                // lookups yield the same text.
                String filename = "IM/getHXContactsInfo_Byhxid.txt";
                String data = readAssetFile(filename);
                sendGet(data);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 IM/getHXContactsInfo_Byhxid 为：" + data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加好友
     *
     * @param requestTag  请求标识
     * @param uid  用户ID
     */
    public void addContact(String requestTag, String uid) {

        try {

            baseUrl = ApiUrl.getHXContactsAdd.getPath();

            this.requestTag = requestTag;
            Hashtable<String, String> localParams = buildCommonParams();
            // String.valueOf on a String returns it unchanged, but a null uid becomes the text
            // "null" and is sent encoded.
            localParams.put(ParamKey.contact_uid.getValue(), urlEncode(String.valueOf(uid)));
            this.params = localParams;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {

                String filename = "IM/getHXContactsAdd.txt";
                String data = readAssetFile(filename);
                sendGet(data);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 IM/getHXContactsAdd 为：" + data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除好友
     *
     * @param requestTag  请求标识
     * @param uid  用户ID
     */
    public void deleteContact(String requestTag, String uid) {

        try {

            baseUrl = ApiUrl.getHXContactsDel.getPath();

            this.requestTag = requestTag;
            Hashtable<String, String> localParams = buildCommonParams();
            localParams.put(ParamKey.contact_uid.getValue(), urlEncode(String.valueOf(uid)));
            this.params = localParams;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {

                // Delete reuses the add asset file, so in asset mode it yields the same text as
                // addContact.
                String filename = "IM/getHXContactsAdd.txt";
                String data = readAssetFile(filename);
                sendGet(data);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 IM/getHXContactsAdd 为：" + data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加入黑名单
     *
     * @param requestTag  请求标识
     * @param uid  用户ID
     */
    public void moveToBlacklist(String requestTag, String uid) {

        try {

            baseUrl = ApiUrl.getHXContacts_moveToBlacklist.getPath();

            this.requestTag = requestTag;
            Hashtable<String, String> localParams = buildCommonParams();
            localParams.put(ParamKey.contact_uid.getValue(), urlEncode(String.valueOf(uid)));
            this.params = localParams;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {

                // Blacklisting also reuses the add asset file.
                String filename = "IM/getHXContactsAdd.txt";
                String data = readAssetFile(filename);
                sendGet(data);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 IM/getHXContactsAdd 为：" + data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除黑名单
     *
     * @param requestTag  请求标识
     * @param uid  用户ID
     */
    public void removeFromBlacklist(String requestTag, String uid) {

        try {

            baseUrl = ApiUrl.getHXContacts_outToBlacklist.getPath();

            this.requestTag = requestTag;
            Hashtable<String, String> localParams = buildCommonParams();
            localParams.put(ParamKey.contact_uid.getValue(), urlEncode(String.valueOf(uid)));
            this.params = localParams;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {

                // Removing from the blacklist reuses the add asset file as well, so four contact
                // actions share one canned answer.
                String filename = "IM/getHXContactsAdd.txt";
                String data = readAssetFile(filename);
                sendGet(data);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 IM/getHXContactsAdd 为：" + data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取好友列表
     *
     * @param requestTag  请求标识
     */
    public void getHXContacts(String requestTag) {

        try {

            baseUrl = ApiUrl.getHXContacts.getPath();
            this.requestTag = requestTag;
            // No extra entry is added; the request carries only what buildCommonParams supplies.
            this.params = buildCommonParams();

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {

                String filename = "IM/getHXContacts.txt";
                String data = readAssetFile(filename);
                sendGet(data);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 IM/getHXContacts 为：" + data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取环信token
     *
     * @param requestTag  请求标识
     */
    public void getHXToken(String requestTag) {

        try {

            baseUrl = ApiUrl.getHXToken.getPath();
            this.requestTag = requestTag;
            this.params = buildCommonParams();

            // The test is reversed here. The asset is used only when httpType equals
            // ServerEnv.Test's value, and any other value goes to the network. An httpType that
            // matches neither Test nor Http therefore reaches the network here but the asset
            // branch in every other method of this class.
            if (ServerEnv.Test.getValue().equals(AppConfig.getInstance().httpType)) {

                String filename = "IM/getHXToken.txt";
                String data = readAssetFile(filename);
                sendGet(data);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 IM/getHXToken 为：" + data);
            } else {
                sendGet(null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取聊天权限
     *
     * @param requestTag   请求标识
     * @param targetUid    目标用户ID
     */
    public void checkChatPermission(String requestTag, String targetUid) {

        try {

            baseUrl = ApiUrl.getChatPremission.getPath();
            this.requestTag = requestTag;
            Hashtable<String, String> localParams = buildCommonParams();
            // targetUid is already a String, so String.valueOf only changes a null into the text
            // "null".
            localParams.put(ParamKey.targetUid.getValue(), urlEncode(String.valueOf(targetUid)));
            this.params = localParams;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {

                String filename = "IM/getChatPremission.txt";
                String data = readAssetFile(filename);
                sendGet(data);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 IM/getChatPremission 为：" + data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户试聊
     *
     * @param requestTag  请求标识
     * @param targetUid    目标用户ID
     */
    public void tryChat(String requestTag, String targetUid) {

        try {

            // Same endpoint and params as fetchTryChat; this variant reports through sendGet and
            // returns nothing.
            baseUrl = ApiUrl.getTryChat.getPath();

            this.requestTag = requestTag;
            Hashtable<String, String> localParams = buildCommonParams();
            localParams.put(ParamKey.targetUid.getValue(), urlEncode(String.valueOf(targetUid)));
            this.params = localParams;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {

                String filename = "IM/getTryChat.txt";
                String data = readAssetFile(filename);
                sendGet(data);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 IM/getTryChat 为：" + data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户试聊，同步返回结果
     *
     * @param requestTag  请求标识
     * @param targetUid    目标用户ID
     */
    public String fetchTryChat(String requestTag, String targetUid) {

        // Same "" default as fetchContactInfo: it is returned unchanged if anything before the
        // assignment throws.
        String json = "";

        try {

            baseUrl = ApiUrl.getTryChat.getPath();

            this.requestTag = requestTag;
            Hashtable<String, String> localParams = buildCommonParams();
            localParams.put(ParamKey.targetUid.getValue(), urlEncode(String.valueOf(targetUid)));
            this.params = localParams;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                // Live mode returns fetchGet's text and does not call sendGet, while the asset
                // branch below calls sendGet too.
                json = fetchGet(null);
            } else {

                String filename = "IM/getTryChat.txt";
                json = readAssetFile(filename);
                sendGet(json);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 IM/getTryChat 为：" + json);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

}
