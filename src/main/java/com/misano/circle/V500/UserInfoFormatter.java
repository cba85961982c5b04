/*
 * Reads the server's system code table and turns codes into labels, lists or beans for each of its
 * categories. Every lookup goes through getSystemCode. That method returns the table cached in
 * AppConfig, or else fetches it with the key stored in SysCodeCache. set_ServeCates_Pic and
 * cacheServePic attach local picture paths to each serve category, starting a PicDownloadTask for
 * files that are not yet on disk. Some label lookups return null on a miss and others return an
 * empty string, so callers must check which one they use.
 */
package com.misano.circle.V500;

import android.content.Context;

import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.Service.ServerTypeContentBO;
import com.zenvetro.hm.model.bean.CSysCodeLabelBean;
import com.zenvetro.hm.model.bean.PayerBean;
import com.zenvetro.hm.model.bean.QuickReserveXbBean;
import com.zenvetro.hm.model.bean.RegionBean;
import com.zenvetro.hm.model.bean.ServeCatesBean;
import com.zenvetro.hm.model.syscode.SystemCodeBO;

import java.io.File;
import java.util.List;

/**
 * 用户信息格式化公共类
 */
public class UserInfoFormatter {
    /**
     * 根据代码获取成就Label
     * 成就code获取时参见SystemCodeBO
     */
    public static String getScoreLabel(Context context, String code) {
        // Returns the label of the first score whose code equals code. It returns null when none
        // matches or when the table is unavailable.
        List<CSysCodeLabelBean> scores = getScores(context);
        if (scores != null && !scores.isEmpty()) {
            for (CSysCodeLabelBean score : scores) {
                if (score.getCode().equals(code)) {
                    return score.getLabel();
                }
            }
        }
        return null;
    }

    /**
     * 获取成就列表
     *
     * @param context 上下文
     * @return CSysCodeLabelBean列表
     */
    public static List<CSysCodeLabelBean> getScores(Context context) {
        // Null when the system code table cannot be obtained, otherwise the table's list. The
        // other list getters below follow the same pattern.
        SystemCodeBO sysMap = getSystemCode(context);
        List<CSysCodeLabelBean> scores = null;
        if (sysMap != null) {
            scores = sysMap.getScores();
        }
        return scores;
    }

    /**
     * 获取指定一级地区的子地区列表
     *
     * @param context 上下文
     * @param code    一级地区代码
     * @return 子地区列表
     */
    public static List<RegionBean> getSubRegions2(Context context, String code) {
        try {
            List<RegionBean> regions = getRegions(context);
            if (regions != null && !regions.isEmpty()) {
                // Remembers the position of the first top-level region with that code. For
                // example, a match on the third region gives index 2, and -1 means no match.
                int index = -1;
                int i = 0;
                for (RegionBean regionBean : regions) {
                    if (regionBean.getCode().equals(code)) {
                        index = i;
                        break;
                    }
                    i++;
                }
                if (index != -1) {
                    // Returns only the direct children of that region. Any exception, such as a
                    // region with a null code, is swallowed and gives null.
                    RegionBean regionBean = regions.get(index);
                    return regionBean.getSubRegions();
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * 获取子类地区的label
     *
     * @param context 上下文
     * @param code    子地区代码
     * @return 子地区label
     */
    public static String getSubRegionLabel(Context context, String code) {
        String lable = null;
        boolean isFind = false;
        try {
            List<RegionBean> regions = getRegions(context);
            if (regions != null && !regions.isEmpty()) {
                for (RegionBean regionBean : regions) {
                    // isFind ends the outer loop once an inner match is found, so the first
                    // matching sub-region in list order wins.
                    if (isFind) {
                        break;
                    }
                    if (regionBean.getSubRegions() == null) {
                        continue;
                    }
                    for (RegionBean subRegion : regionBean.getSubRegions()) {
                        // code is the receiver of equals, so a null code throws here and the catch
                        // turns that into a null result.
                        if (code.equals(subRegion.getCode())) {
                            isFind = true;
                            lable = subRegion.getLabel();
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return lable;
    }

    /**
     * 获取地区列表
     *
     * @param context 上下文
     * @return RegionBean列表
     */
    public static List<RegionBean> getRegions(Context context) {
        List<RegionBean> regions = null;
        try {
            SystemCodeBO sysMap = getSystemCode(context);
            if (sysMap != null) {
                // Errors while reading the table are swallowed, leaving null.
                regions = sysMap.getRegions();
            }
        } catch (Exception ex) {
        }
        return regions;
    }

    /**
     * 获取地区列表的label
     *
     * @param context 上下文
     * @return 地区label
     */
    public static String getRegionLabel(Context context, String code) {
        try {
            List<RegionBean> regions = getRegions(context);
            if (regions != null && !regions.isEmpty()) {
                for (RegionBean region : regions) {
                    // Only top-level regions are searched. Sub-region codes are resolved by
                    // getSubRegionLabel.
                    if (region.getCode().equals(code)) {
                        return region.getLabel();
                    }
                }
            }
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 获取学历列表
     *
     * @param context 上下文
     * @return CSysCodeLabelBean列表
     */
    public static List<CSysCodeLabelBean> getDiplomas(Context context) {
        SystemCodeBO sysMap = getSystemCode(context);
        List<CSysCodeLabelBean> diplomas = null;
        if (sysMap != null) {
            diplomas = sysMap.getDiplomas();
        }
        return diplomas;
    }

    /**
     * 获取学历列表的label
     *
     * @param context 上下文
     * @return 学历label
     */
    public static String getDiplomaLabel(Context context, String code) {
        List<CSysCodeLabelBean> diplomaBeans = getDiplomas(context);
        if (diplomaBeans != null && !diplomaBeans.isEmpty()) {
            for (CSysCodeLabelBean diplomaBean : diplomaBeans) {
                if (diplomaBean.getCode().equals(code)) {
                    return diplomaBean.getLabel();
                }
            }
        }
        // Unlike the score and region lookups, a miss here yields an empty string, not null.
        return "";
    }

    /**
     * 获取收入列表
     *
     * @param context 上下文
     * @return CSysCodeLabelBean列表
     */
    public static List<CSysCodeLabelBean> getIncomes(Context context) {
        SystemCodeBO sysMap = getSystemCode(context);
        List<CSysCodeLabelBean> incomes = null;
        if (sysMap != null) {
            incomes = sysMap.getIncomes();
        }
        return incomes;
    }

    /**
     * 获取收入列表的label
     *
     * @param context 上下文
     * @return 收入label
     */
    public static String getIncomeLabel(Context context, String code) {
        List<CSysCodeLabelBean> incomeBeans = getIncomes(context);
        if (incomeBeans != null && !incomeBeans.isEmpty()) {
            for (CSysCodeLabelBean incomeBean : incomeBeans) {
                if (incomeBean.getCode().equals(code)) {
                    return incomeBean.getLabel();
                }
            }
        }
        // A miss yields an empty string, as for diplomas.
        return "";
    }

    /**
     * 获取情感状态列表
     *
     * @param context 上下文
     * @return CSysCodeLabelBean列表
     */
    public static List<CSysCodeLabelBean> getEmotions(Context context) {
        SystemCodeBO sysMap = getSystemCode(context);
        List<CSysCodeLabelBean> emotions = null;
        if (sysMap != null) {
            emotions = sysMap.getEmotions();
        }
        return emotions;
    }


    /**
     * 获取举报原因列表
     *
     * @param context 上下文
     * @return CSysCodeLabelBean列表
     */
    public static List<CSysCodeLabelBean> getAccuseReasons(Context context) {
        SystemCodeBO sysMap = getSystemCode(context);
        List<CSysCodeLabelBean> reasons = null;
        if (sysMap != null) {
            reasons = sysMap.getAccuseReasons();
        }
        return reasons;
    }

    /**
     * 获取情感状态列表的label
     *
     * @return 情感状态label
     */
    public static String getEmotionLabel(Context context, String code) {
        List<CSysCodeLabelBean> emotionBeans = getEmotions(context);
        if (emotionBeans != null && !emotionBeans.isEmpty()) {
            for (CSysCodeLabelBean emotionBean : emotionBeans) {
                if (emotionBean.getCode().equals(code)) {
                    return emotionBean.getLabel();
                }
            }
        }
        // A miss yields an empty string, as for diplomas and incomes.
        return "";
    }

    /**
     * 获取年龄限制列表
     *
     * @param context 上下文
     * @return CSysCodeLabelBean列表
     */
    public static List<CSysCodeLabelBean> getAgeLimits(Context context) {
        SystemCodeBO sysMap = getSystemCode(context);
        List<CSysCodeLabelBean> ageLimits = null;
        if (sysMap != null) {
            ageLimits = sysMap.getAgeLimits();
        }
        return ageLimits;
    }

    /**
     * 获取身高限制列表
     *
     * @param context 上下文
     * @return CSysCodeLabelBean列表
     */
    public static List<CSysCodeLabelBean> getHeightLimits(Context context) {
        SystemCodeBO sysMap = getSystemCode(context);
        List<CSysCodeLabelBean> heightLimits = null;
        if (sysMap != null) {
            heightLimits = sysMap.getHeightLimits();
        }
        return heightLimits;
    }

    /**
     * 获取付款方式列表
     *
     * @param context 上下文
     * @return PayerBean列表
     */
    public static List<PayerBean> getPayers(Context context) {
        SystemCodeBO sysMap = getSystemCode(context);
        List<PayerBean> payers = null;
        if (sysMap != null) {
            payers = sysMap.getPayers();
        }
        return payers;
    }

    /**
     * 根据代码获取付款方式信息
     * 返回指定付款方式Code的PayerBean
     */
    public static PayerBean getPayer(Context context, String code) {
        List<PayerBean> payers = getPayers(context);
        if (payers != null && !payers.isEmpty()) {
            for (PayerBean payer : payers) {
                // Returns the PayerBean itself, the first match in list order, or null.
                if (payer.getCode().equals(code)) {
                    return payer;
                }
            }
        }
        return null;
    }

    /**
     * 获取快速邀约限制列表
     *
     * @param context 上下文
     * @return QuickReserveXbBean列表
     */
    public static List<QuickReserveXbBean> getQuickReserveXbLimits(Context context) {
        SystemCodeBO sysMap = getSystemCode(context);
        List<QuickReserveXbBean> quickReserveXbLimits = null;
        if (sysMap != null) {
            quickReserveXbLimits = sysMap.getQuickReserveXbLimits();
        }
        return quickReserveXbLimits;
    }

    /**
     * 获取服务类别列表
     *
     * @param context 上下文
     * @return ServeCatesBean列表
     */
    public static List<ServeCatesBean> getServeCates(Context context) {
        SystemCodeBO sysMap = getSystemCode(context);
        List<ServeCatesBean> payers = null;
        if (sysMap != null) {
            payers = sysMap.getServeCates();
        }
        return payers;
    }

    /**
     * 根据Code获取服务类别信息
     * 返回指定服务类别Code的ServeCatesBean
     */
    public static ServeCatesBean getServeCate(Context context, String code) {
        List<ServeCatesBean> serveCates = getServeCates(context);
        if (serveCates != null && !serveCates.isEmpty()) {
            for (ServeCatesBean serveCate : serveCates) {
                // The bean's code goes through String.valueOf before comparing, so a code of 3
                // matches the string "3".
                if (String.valueOf(serveCate.getCode()).equals(code)) {
                    return serveCate;
                }
            }
        }
        return null;
    }

    /**
     * 获取服务详情列表
     *
     * @param context 上下文
     * @return ServerTypeContentBO列表
     */
    public static List<ServerTypeContentBO> getServeContents(Context context) {
        SystemCodeBO sysMap = getSystemCode(context);
        List<ServerTypeContentBO> payers = null;
        if (sysMap != null) {
            payers = sysMap.getServeContents();
        }
        return payers;
    }

    /**
     * Walks every serve category and resolves both of its intro pictures. i tracks the bean's
     * position, so cacheServePic and any download task write the save path back into that same
     * element. A null category list does nothing.
     */
    public static void set_ServeCates_Pic(Context context) {
        List<ServeCatesBean> list = getServeCates(context);
        if (list != null) {
            int i = 0;
            for (ServeCatesBean bean : list) {
                String IntroPicUrl = bean.getIntroPicUrl();
                String IntroActivePicUrl = bean.getIntroActivePicUrl();
                cacheServePic(context, IntroPicUrl, i, list);
                cacheServePic(context, IntroActivePicUrl, i, list);
                i++;
            }
        }
    }

    public static void cacheServePic(Context context, String key, int i, List<ServeCatesBean> list) {
        // The local path comes from AppUtils.getVoiceFilePath for this URL. The download task
        // computes its target with the same call.
        String path = AppUtils.getVoiceFilePath(context, key);
        File dir = new File(path);
        // Only an existing, readable regular file counts as cached. A directory or an unreadable
        // file leads to a new download.
        if (dir.exists() && dir.isFile() && dir.canRead()) {
            // Either field, or both when they share the URL, gets the path. A key that matches
            // neither changes nothing.
            if (list.get(i).getIntroPicUrl().equals(key)) {
                list.get(i).setIntroPicUrlSave(path);
            }
            if (list.get(i).getIntroActivePicUrl().equals(key)) {
                list.get(i).setIntroActivePicUrlSave(path);
            }
        } else {
            // 不存在就下载
            new PicDownloadTask(context, key, list, i, path).execute();
        }
    }

    /**
     * 获取系统代码表
     *
     * @param context 上下文
     * @return SystemCodeBO
     */
    public static SystemCodeBO getSystemCode(Context context) {
        SystemCodeBO mSystemCodeBO = null;
        try {
            // The cached table is returned first. Only when it is absent is SysCodeCache read for
            // the stored key and the table fetched.
            if (AppConfig.getInstance().systemCode != null) {
                mSystemCodeBO = AppConfig.getInstance().systemCode;
            } else {
                String sysCode_md5 = (String) SysCodeCache.get(context, "Key_syscodemap", "");
                // An empty stored key skips the fetch and leaves the result null.
                if (StringUtils.isNotEmpty(sysCode_md5)) {
                    ResponseVO<SystemCodeBO> responseVO = new ResponseVO<>();
                    SystemCodeApi systemCodeApi = new SystemCodeApi(
                            context);
                    responseVO = systemCodeApi.fetchSystemCode(sysCode_md5);
                    if (responseVO != null
                            && responseVO.getStatus() == ResultCode.Success
                            .getCode() && responseVO.getData() != null) {
                        mSystemCodeBO = responseVO.getData();
                    }
                }
                // The result, null included, is stored in AppConfig, so after a failed fetch the
                // next call tries again.
                AppConfig.getInstance().systemCode = mSystemCodeBO;
            }
        } catch (Exception ex) {
            // Any exception gives null, and AppConfig then keeps whatever it held before.
            mSystemCodeBO = null;
        }
        return mSystemCodeBO;
    }
}
