/*
 * Builds and sends the GET requests for the YY screens: quick booking and its check and cancel,
 * the new list, the two personal lists, order actions, scoring and reports. Every public method
 * runs the same sequence: set the inherited baseUrl and requestTag fields, take the table from
 * buildCommonParams, add URL-encoded call-specific fields, store it in params, then call sendGet.
 * AppConfig's httpType decides whether sendGet gets null or the text of a canned reply read from
 * the YY asset folder. Because those three fields live on the instance, each call overwrites what
 * the previous call left there. Every method returns void and only prints exceptions, so a failure
 * is not reported to the caller.
 */
package com.misano.circle.V500;

import android.content.Context;

import java.util.Hashtable;

/**
 * 约做，新列表
 */
public class RemoteYYService extends BaseRemoteService {

    /**
     * Tag used only for the log lines that echo canned replies outside Http mode.
     */
    private  String logTag = "RemoteServiceData";

    public RemoteYYService(Context context) {
        super(context);
    }


    /**
     * 立即约做
     */
    public void requestQuickYY(String requestTag, int maxXB, int minXB, String reserveType) {
        // The whole body is in one try, so if any step throws before sendGet, the rest is skipped
        // and no request goes out.
        try {
            // sendGet gets only the mock text as an argument, so the URL, tag and params reach it
            // through these instance fields and are all assigned first.
            baseUrl = ApiUrl.getQuickYY_yy.getPath();
            this.requestTag = requestTag;

            // Common fields come first. The call-specific ones below go into the same table.
            Hashtable<String, String> params = buildCommonParams();
            // Bounds are sent as decimal text. For example, maxXB 5 becomes "5" before encoding.
            params.put(ParamKey.maxXb.getValue(), urlEncode("" + maxXB));
            params.put(ParamKey.minXb.getValue(), urlEncode("" + minXB));
            // Hashtable rejects null keys and values with NullPointerException. If urlEncode
            // returned null for a null reserveType, this put would throw into the catch before
            // sendGet.
            params.put(ParamKey.reserveType.getValue(), urlEncode(reserveType));
            // Stored after all the puts here. requestMyTS stores it before its puts, which works
            // because the field refers to the same table.
            this.params = params;

            // Only when httpType equals the Http protocol value is sendGet given null. Any other
            // setting reads a canned reply from the YY asset folder and passes that instead.
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                // If readAssetFile throws, sendGet is never reached and only the stack trace is
                // printed.
                String mockValue = readAssetFile("YY/getQuickYY_yy.txt");
                sendGet(mockValue);
                // Logged after sendGet, so the mock text appears only if sendGet returned without
                // throwing.
                AppUtils.logByLevel(logTag, "i", "返回的假数据 YY/getQuickYY_yy.txt 为：" + mockValue);
            }

        } catch (Exception e) {
            // Any exception, whether from encoding or from reading the asset, is only printed
            // here. The caller is not told.
            e.printStackTrace();
        }

    }

    /**
     * 约做的列表
     */
    public void requestYYNewList(String requestTag, int offset, String latestTime) {
        // Same sequence as requestQuickYY. Its call-specific fields are offset and latestTime.
        try {
            baseUrl = ApiUrl.getYYNewList.getPath();
            this.requestTag = requestTag;
            Hashtable<String, String> params = buildCommonParams();
            // offset is sent as decimal text, e.g. 0 becomes "0" before encoding.
            params.put(ParamKey.offset.getValue(), urlEncode(String.valueOf(offset)));
            // String.valueOf on a null latestTime yields the text "null", which is then encoded
            // and sent.
            params.put(ParamKey.latestTime.getValue(), urlEncode(String.valueOf(latestTime)));
            this.params = params;

            // The mock branch here reads one fixed file whatever the offset, unlike requestMeY and
            // requestYme.
            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String mockValue = readAssetFile("YY/getYYNewList.txt");
                sendGet(mockValue);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 YY/getYYNewList 为：" + mockValue);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 约做，约约，我
     */
    public void requestMeY(String requestTag, Long userId, String status, int offset, String latestTime) {
        // Same sequence, with status, offset and latestTime as the call-specific fields. The mock
        // branch picks its file from both offset and requestTag.
        try {
            baseUrl = ApiUrl.getMeYList.getPath();
            this.requestTag = requestTag;

            Hashtable<String, String> params = buildCommonParams();
            // status also goes through String.valueOf, so a null status is sent as "null".
            params.put(ParamKey.status.getValue(), urlEncode(String.valueOf(status)));
            // offset is always sent, including when it equals the default flag value.
            params.put(ParamKey.offset.getValue(), urlEncode(String.valueOf(offset)));
            params.put(ParamKey.latestTime.getValue(), urlEncode(String.valueOf(latestTime)));
            this.params = params;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                // Assigned in both branches below, then possibly replaced by the refresh file.
                String mockValue;
                // A non-default offset picks a per-page file, so offset 20 reads YY/getMeY20.txt.
                // The default offset reads YY/getMeY.txt.
                if (offset != FlagType.Default.getValue()) {
                    // 不是初始状态
                    mockValue = readAssetFile("YY/getMeY" + offset + ".txt");
                } else {
                    // 这个是假数据的模拟
                    mockValue = readAssetFile("YY/getMeY.txt");
                }
                // 下拉刷新，专门获取刷新出来的假数据
                if (ActionCode.HM_ACTION_Yy_MeY_List_Refresh.getCode().equals(requestTag)) {
                    // This is read after the offset-based file, so a refresh request always gets
                    // this file whatever the offset.
                    mockValue = readAssetFile("YY/getMeYRefresh.txt");
                }
                // Only one text is passed: the refresh file when the tag matches, otherwise the
                // offset-based one. In the refresh case the offset-based file is still read first,
                // so a failure reading it stops the method before the refresh file is tried.
                sendGet(mockValue);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 YY/getMeY 为：" + mockValue);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The order calls below share one shape: common params plus the URL-encoded orderNo, sent as a
     * GET to that action's path.
     */
    public void requestYYOrderInfo(String requestTag, String orderNo) {
        try {
            baseUrl = ApiUrl.getYYOrderInfo.getPath();
            this.requestTag = requestTag;
            Hashtable<String, String> params = buildCommonParams();
            // Only orderNo is added. It goes straight to urlEncode, not through String.valueOf as
            // in the list calls.
            params.put(ParamKey.orderNo.getValue(), urlEncode(orderNo));
            this.params = params;


            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String mockValue = readAssetFile("YY/getOrderInfo.txt");
                sendGet(mockValue);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 YY/getOrderInfo 为：" + mockValue);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves a score for an order. score is a String and is encoded as given, so any formatting is
     * up to the caller.
     */
    public void requestSaveScore(String requestTag, String orderNo, String score) {
        try {
            baseUrl = ApiUrl.saveScore.getPath();
            this.requestTag = requestTag;
            Hashtable<String, String> params = buildCommonParams();
            params.put(ParamKey.orderNo.getValue(), urlEncode(orderNo));
            // Both orderNo and score are encoded separately, in the same table as the common
            // fields.
            params.put(ParamKey.score.getValue(), urlEncode(score));
            this.params = params;


            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String mockValue = readAssetFile("YY/saveScore.txt");
                sendGet(mockValue);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 YY/saveScore 为：" + mockValue);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 举报
     *
     * @param type 举报类型，TS 时才带上 targetUid
     */
    public void requestMyTS(String requestTag, String targetUid, String reason_code, String descript, String type, String fullUrl) {
        // Sends a report. targetUid and picUrl are added only in some cases, while reason_code and
        // descript always are.
        try {
            baseUrl = ApiUrl.getMyTS.getPath();
            this.requestTag = requestTag;

            Hashtable<String, String> params = buildCommonParams();
            // Assigned before the puts below. The field holds the same Hashtable, so those later
            // entries still reach the request.
            this.params = params;
            // The equals call is on the constant's value, so a null type does not throw. It simply
            // skips targetUid.
            if (StreamFormat.TS.getValue().equals(type)) {
                // targetUid is added only when type equals the TS value.
                params.put(ParamKey.targetUid.getValue(), urlEncode(targetUid));
            }
            // picUrl is added only for a non-empty fullUrl. reason_code and descript are always
            // sent.
            if (StringUtils.isNotEmpty(fullUrl)) {
                params.put(ParamKey.picUrl.getValue(), urlEncode(fullUrl));
            }
            // Unlike picUrl, these two have no empty check. An empty reason_code or descript is
            // still encoded and sent.
            params.put(ParamKey.reason_code.getValue(), urlEncode(reason_code));
            params.put(ParamKey.descript.getValue(), urlEncode(descript));


            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String mockValue = readAssetFile("YY/getMyTS.txt");
                sendGet(mockValue);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 YY/getMyTS 为：" + mockValue);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 约做，约约，约我
     */
    public void requestYme(String requestTag, Long userId, String status, int offset, String latestTime) {
        // Mirrors requestMeY but uses the getYmeList path, the getYme asset files and the Yme
        // refresh action code.
        try {
            baseUrl = ApiUrl.getYmeList.getPath();
            this.requestTag = requestTag;

            Hashtable<String, String> params = buildCommonParams();
            params.put(ParamKey.status.getValue(), urlEncode(String.valueOf(status)));
            params.put(ParamKey.offset.getValue(), urlEncode(String.valueOf(offset)));
            params.put(ParamKey.latestTime.getValue(), urlEncode(String.valueOf(latestTime)));
            this.params = params;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String mockValue;
                // File choice works as in requestMeY, so offset 20 reads YY/getYme20.txt. The
                // refresh tag check below overrides it.
                if (offset != FlagType.Default.getValue()) {
                    // 不是初始状态
                    mockValue = readAssetFile("YY/getYme" + offset + ".txt");
                } else {
                    // 这个是假数据的模拟
                    mockValue = readAssetFile("YY/getYme.txt");
                }
                // 下拉刷新，专门获取刷新出来的假数据
                if (ActionCode.HM_ACTION_Yy_Yme_List_Refresh.getCode().equals(requestTag)) {
                    mockValue = readAssetFile("YY/getYmeRefresh.txt");
                }

                // As in requestMeY, the offset-based file is read even when the refresh tag then
                // replaces it.
                sendGet(mockValue);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 YY/getYme 为：" + mockValue);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Accept, refuse, confirm, close, cancel and pay below all send just orderNo on top of the
     * common fields. Only the ApiUrl path and the asset file differ.
     */
    public void requestOrderAccept(String requestTag, String orderNo) {
        try {
            // With identical params, this path is the only thing that separates accept from the
            // other order actions.
            baseUrl = ApiUrl.getOrderAccept.getPath();
            this.requestTag = requestTag;
            Hashtable<String, String> params = buildCommonParams();
            params.put(ParamKey.orderNo.getValue(), urlEncode(orderNo));
            this.params = params;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String mockValue = readAssetFile("YY/getOrderAccept.txt");
                sendGet(mockValue);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 YY/getOrderAccept 为：" + mockValue);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void requestOrderRefuse(String requestTag, String orderNo) {
        try {
            // Refuse differs from accept only in this path and in its mock file.
            baseUrl = ApiUrl.getOrderRefuse.getPath();
            this.requestTag = requestTag;
            Hashtable<String, String> params = buildCommonParams();
            params.put(ParamKey.orderNo.getValue(), urlEncode(orderNo));
            this.params = params;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String mockValue = readAssetFile("YY/getOrderRefuse.txt");
                sendGet(mockValue);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 YY/getOrderRefuse 为：" + mockValue);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void requestOrderConfirm(String requestTag, String orderNo) {
        try {
            // Confirm differs from accept only in this path and in its mock file.
            baseUrl = ApiUrl.getOrderConfim.getPath();
            this.requestTag = requestTag;
            Hashtable<String, String> params = buildCommonParams();
            params.put(ParamKey.orderNo.getValue(), urlEncode(orderNo));
            this.params = params;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String mockValue = readAssetFile("YY/getOrderConfim.txt");
                sendGet(mockValue);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 YY/getOrderConfim 为：" + mockValue);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void requestOrderClose(String requestTag, String orderNo) {
        try {
            // Close differs from accept only in this path and in its mock file.
            baseUrl = ApiUrl.getOrderClose.getPath();
            this.requestTag = requestTag;
            Hashtable<String, String> params = buildCommonParams();
            params.put(ParamKey.orderNo.getValue(), urlEncode(orderNo));
            this.params = params;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String mockValue = readAssetFile("YY/getOrderClose.txt");
                sendGet(mockValue);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 YY/getOrderClose 为：" + mockValue);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void requestOrderCancel(String requestTag, String orderNo) {
        try {
            // Cancel differs from accept only in this path and in its mock file.
            baseUrl = ApiUrl.getOrderCancel.getPath();
            this.requestTag = requestTag;
            Hashtable<String, String> params = buildCommonParams();
            params.put(ParamKey.orderNo.getValue(), urlEncode(orderNo));
            this.params = params;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String mockValue = readAssetFile("YY/getOrderCancel.txt");
                sendGet(mockValue);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 YY/getOrderCancel 为：" + mockValue);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void requestOrderPay(String requestTag, String orderNo) {
        try {
            // Pay differs from accept only in this path and in its mock file.
            baseUrl = ApiUrl.getOrderPay.getPath();
            this.requestTag = requestTag;
            Hashtable<String, String> params = buildCommonParams();
            params.put(ParamKey.orderNo.getValue(), urlEncode(orderNo));
            this.params = params;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String mockValue = readAssetFile("YY/getOrderPay.txt");
                sendGet(mockValue);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 YY/getOrderPay 为：" + mockValue);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Sends only the common params, with no extra fields.
     */
    public void getQuickYY_check(String requestTag) {
        try {
            baseUrl = ApiUrl.getQuickYY_check.getPath();
            this.requestTag = requestTag;

            // Stored even with no extra fields, so params never keeps the table from an earlier
            // call on this instance.
            Hashtable<String, String> params = buildCommonParams();
            this.params = params;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                String mockValue = readAssetFile("YY/getQuickYY_check.txt");
                sendGet(mockValue);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 YY/getQuickYY_check.txt 为：" + mockValue);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Cancels a quick booking identified by reserveId. It sends no orderNo.
     */
    public void requestQuickYYCancel(String requestTag, String reserveId) {
        try {
            baseUrl = ApiUrl.getQuickYY_cancle.getPath();
            this.requestTag = requestTag;
            Hashtable<String, String> params = buildCommonParams();
            // reserveId is URL-encoded as given.
            params.put(ParamKey.reserveId.getValue(), urlEncode(reserveId));
            this.params = params;

            if (ServerEnv.Http.getValue().equals(AppConfig.getInstance().httpType)) {
                sendGet(null);
            } else {
                // The mock file name follows the ApiUrl constant used for baseUrl above.
                String mockValue = readAssetFile("YY/getQuickYY_cancle.txt");
                sendGet(mockValue);
                AppUtils.logByLevel(logTag, "i", "返回的假数据 YY/getQuickYY_cancle.txt 为：" + mockValue);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
