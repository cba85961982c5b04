// Stands in for the app's own server (not available): its table of system codes (constants/getAll.json).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.misano.circle.V500.ChargeMode;
import com.misano.circle.V500.OnlineStatus;
import com.misano.circle.V500.RewardType;

/** The server's starting table of code/label lists, in the SystemCodeBO shape the app caches. */
final class SystemCodes {
    private SystemCodes() {
    }

    static JSONObject initial() {
        JSONObject o = new JSONObject();
        o.put("versionFlag", 1L);
        o.put("diplomas", labels("高中及以下", "大专", "本科", "硕士", "博士"));
        o.put("incomes", labels("5千以下", "5千-1万", "1万-2万", "2万-5万", "5万以上"));
        o.put("emotions", labels("单身", "恋爱中", "已婚", "离异"));
        o.put("heightLimits", labels("不限", "160以下", "160-170", "170-180", "180以上"));
        o.put("ageLimits", labels("不限", "18-22", "23-27", "28-35", "35以上"));
        o.put("accuseReasons", labels("色情低俗", "欺诈骗钱", "骚扰辱骂", "资料不实", "其他"));
        o.put("reportReasons", labels("未按约定赴约", "服务与描述不符", "态度恶劣", "其他"));
        o.put("scores", labels("很差", "较差", "一般", "满意", "非常满意"));
        JSONArray xb = new JSONArray();
        int[][] limits = {{10, 50}, {50, 100}, {100, 200}};
        for (int[] limit : limits) {
            JSONObject l = new JSONObject();
            l.put("min", limit[0]);
            l.put("max", limit[1]);
            xb.add(l);
        }
        o.put("quickReserveXbLimits", xb);
        JSONArray payers = new JSONArray();
        payers.add(payer(RewardType.Buy.getKey(), "悬赏", "发布者付费"));
        payers.add(payer(RewardType.Sell.getKey(), "出售", "参与者付费"));
        o.put("payers", payers);
        JSONArray regions = new JSONArray();
        regions.add(region("11", "北京", "1101", "东城区", "1102", "西城区", "1105", "朝阳区", "1108", "海淀区"));
        regions.add(region("31", "上海", "3101", "黄浦区", "3104", "徐汇区", "3115", "浦东新区"));
        regions.add(region("44", "广东", "4401", "广州", "4403", "深圳", "4406", "佛山"));
        regions.add(region("33", "浙江", "3301", "杭州", "3302", "宁波", "3303", "温州"));
        o.put("regions", regions);
        JSONArray cates = new JSONArray();
        cates.add(cate(1, "吃饭", "一起吃顿饭"));
        cates.add(cate(2, "看电影", "一起看场电影"));
        cates.add(cate(3, "唱歌", "一起去唱歌"));
        cates.add(cate(4, "运动", "一起运动健身"));
        o.put("serveCates", cates);
        // The service types of the home tab's header and filter screens (ServerTypeContentBO), each with sub types.
        JSONArray contents = new JSONArray();
        contents.add(content(10, "约会", content(11, "吃饭"), content(12, "看电影")));
        contents.add(content(20, "娱乐", content(21, "唱歌"), content(22, "运动")));
        o.put("serveContents", contents);
        return o;
    }

    private static JSONArray labels(String... labels) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < labels.length; i++) {
            JSONObject item = new JSONObject();
            item.put("code", String.valueOf(i + 1));
            item.put("label", labels[i]);
            list.add(item);
        }
        return list;
    }

    private static JSONObject payer(String code, String name, String descript) {
        JSONObject p = new JSONObject();
        p.put("code", code);
        p.put("name", name);
        p.put("descript", descript);
        return p;
    }

    private static JSONObject region(String code, String label, String... subCodesAndLabels) {
        JSONObject r = new JSONObject();
        r.put("code", code);
        r.put("label", label);
        JSONArray subs = new JSONArray();
        for (int i = 0; i + 1 < subCodesAndLabels.length; i += 2) {
            JSONObject s = new JSONObject();
            s.put("code", subCodesAndLabels[i]);
            s.put("label", subCodesAndLabels[i + 1]);
            s.put("subRegions", new JSONArray());
            subs.add(s);
        }
        r.put("subRegions", subs);
        return r;
    }

    private static JSONObject content(int code, String label, JSONObject... subContents) {
        JSONObject c = new JSONObject();
        c.put("code", code);
        c.put("label", label);
        c.put("descript", label);
        JSONArray subs = new JSONArray();
        for (JSONObject sub : subContents) {
            subs.add(sub);
        }
        c.put("subContents", subs);
        if (subContents.length == 0) {
            // what the publish form of a service reads for its type (MyServerPublishNew2Activity)
            JSONArray feeLimits = new JSONArray();
            JSONArray transTypes = new JSONArray();
            for (String payer : new String[]{RewardType.Sell.getKey(), RewardType.Buy.getKey()}) {
                JSONObject limit = new JSONObject();
                limit.put("payer", payer);
                limit.put("minFee", 10);
                limit.put("maxFee", 500);
                feeLimits.add(limit);
                transTypes.add(payerLabel(OnlineStatus.Online.getValue(), "线上", payer));
                transTypes.add(payerLabel(OnlineStatus.Offline.getValue(), "线下", payer));
            }
            c.put("feeLimits", feeLimits);
            c.put("transType", transTypes);
            c.put("feeRule", ChargeMode.Once.getValue());
            JSONArray units = new JSONArray();
            units.add(payerLabel("hour", "小时", null));
            units.add(payerLabel("time", "次", null));
            c.put("timeUnits", units);
        }
        return c;
    }

    private static JSONObject payerLabel(String code, String label, String payer) {
        JSONObject l = new JSONObject();
        l.put("code", code);
        l.put("label", label);
        l.put("payer", payer);
        return l;
    }

    private static JSONObject cate(int code, String name, String intro) {
        JSONObject c = new JSONObject();
        c.put("code", code);
        c.put("name", name);
        c.put("intro", intro);
        c.put("minTime", 1);
        c.put("maxTime", 8);
        c.put("timeInterval", 1);
        c.put("minXb", 10);
        c.put("maxXb", 500);
        c.put("xbInterval", 10);
        c.put("feeTimeUnit", "小时");
        JSONObject rule = new JSONObject();
        // A meal (1) is paid once; the others by the hour.
        rule.put("code", code == 1 ? ChargeMode.Once.getValue() : ChargeMode.Instant.getValue());
        c.put("feeRule", rule);
        return c;
    }
}
