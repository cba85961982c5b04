/*
 * Holds one user's account and profile data as a mutable, serializable bean: uid, account and
 * token, mobile and wx bindings, profile text fields, city and province, report, serve and VIP
 * objects, and media URLs. Getters return fields as stored and setters overwrite them with no
 * checks or conversion. Age, height and weight are kept as strings, so any numeric parsing happens
 * outside this class.
 */
package com.zenvetro.hm.model.user;

import com.zenvetro.hm.model.YY.ServeBO;
import com.zenvetro.hm.model.bean.CityBean;
import com.zenvetro.hm.model.bean.ProvBean;
import com.zenvetro.hm.model.bean.ReportBean;
import com.misano.circle.model.bean.VipBean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape and any field
 * change stops earlier serialized copies from being read; default serialization also requires each
 * non-null referenced bean here to be serializable.
 */
public class UserBO implements Serializable
{
     /**
      * The three flags default to false and uid to 0 until set, so an unfilled bean reads as
      * incomplete and unbound.
      */
     private boolean complete;
     private boolean bindMobile;
     private boolean bindWx;
     private long uid;
     /**
      * String fields default to null, empty strings and null are stored as given, and nothing
      * keeps account, mobile or wx in step with the bindMobile and bindWx flags.
      */
     private String account;
     private String mobile;
     private String wx;
     private String token;
     private String nickname;
     private String sex;
     private String age;
     private String height;
     private String coverPic;
     /**
      * Each status string pairs with a picture field (coverPic, icon) but is set separately, so
      * updating a picture leaves its status unchanged.
      */
     private String coverPicStatus;
     private String weight;
     private String income;
     private String emotion;
     private String diploma;
     private String job;
     private String icon;
     private String iconStatus;
     /**
      * These object fields are held by reference and getters return the same instance, so edits
      * made through a returned CityBean, ServeBO or VipBean alter this user.
      */
     private ReportBean report;
     private CityBean city;
     private ProvBean province;
     private ServeBO serve;
     private String voiceIntroUrl;
     /**
      * visitTime is kept as a plain string, with no date parsing or format check here.
      */
     private String visitTime;
     private VipBean vip;
     /**
      * The field name begins with two capitals, so under JavaBeans introspection the property from
      * getHXUserId and setHXUserId keeps the name HXUserId rather than being lower-cased; renaming
      * it changes that property name.
      */
     private String HXUserId;

     public String getAccount()
     {
          return account;
     }

     public String getAge()
     {
          return age;
     }

     public CityBean getCity()
     {
          return city;
     }

     public String getCoverPic()
     {
          return coverPic;
     }

     public String getCoverPicStatus()
     {
          return coverPicStatus;
     }

     public String getDiploma()
     {
          return diploma;
     }

     public String getEmotion()
     {
          return emotion;
     }

     public String getHeight()
     {
          return height;
     }

     public String getIcon()
     {
          return icon;
     }

     public String getIconStatus()
     {
          return iconStatus;
     }

     public String getIncome()
     {
          return income;
     }

     public String getJob()
     {
          return job;
     }

     public String getMobile()
     {
          return mobile;
     }

     public String getNickname()
     {
          return nickname;
     }

     public ProvBean getProvince()
     {
          return province;
     }

     public ReportBean getReport()
     {
          return report;
     }

     public ServeBO getServe()
     {
          return serve;
     }

     public String getSex()
     {
          return sex;
     }

     public String getToken()
     {
          return token;
     }

     public long getUid()
     {
          return uid;
     }

     public String getWeight()
     {
          return weight;
     }

     public String getWx()
     {
          return wx;
     }

     /**
      * Boolean accessors use the is prefix, which yields the properties bindMobile, bindWx and
      * complete.
      */
     public boolean isBindMobile()
     {
          return bindMobile;
     }

     public boolean isBindWx()
     {
          return bindWx;
     }

     public boolean isComplete()
     {
          return complete;
     }

     public void setAccount(String account)
     {
          this.account = account;
     }

     public void setAge(String age)
     {
          this.age = age;
     }

     public void setBindMobile(boolean bindMobile)
     {
          this.bindMobile = bindMobile;
     }

     public void setBindWx(boolean bindWx)
     {
          this.bindWx = bindWx;
     }

     public void setCity(CityBean city)
     {
          this.city = city;
     }

     public void setComplete(boolean complete)
     {
          this.complete = complete;
     }

     public void setCoverPic(String coverPic)
     {
          this.coverPic = coverPic;
     }

     public void setCoverPicStatus(String coverPicStatus)
     {
          this.coverPicStatus = coverPicStatus;
     }

     public void setDiploma(String diploma)
     {
          this.diploma = diploma;
     }

     public void setEmotion(String emotion)
     {
          this.emotion = emotion;
     }

     public void setHeight(String height)
     {
          this.height = height;
     }

     public void setIcon(String icon)
     {
          this.icon = icon;
     }

     public void setIconStatus(String iconStatus)
     {
          this.iconStatus = iconStatus;
     }

     public void setIncome(String income)
     {
          this.income = income;
     }

     public void setJob(String job)
     {
          this.job = job;
     }

     public void setMobile(String mobile)
     {
          this.mobile = mobile;
     }

     public void setNickname(String nickname)
     {
          this.nickname = nickname;
     }

     public void setProvince(ProvBean province)
     {
          this.province = province;
     }

     public void setReport(ReportBean report)
     {
          this.report = report;
     }

     public void setServe(ServeBO serve)
     {
          this.serve = serve;
     }

     public void setSex(String sex)
     {
          this.sex = sex;
     }

     public void setToken(String token)
     {
          this.token = token;
     }

     public void setUid(long uid)
     {
          this.uid = uid;
     }

     public void setWeight(String weight)
     {
          this.weight = weight;
     }

     public void setWx(String wx)
     {
          this.wx = wx;
     }

     public String getVoiceIntroUrl() {
          return voiceIntroUrl;
     }

     public void setVoiceIntroUrl(String voiceIntroUrl) {
          this.voiceIntroUrl = voiceIntroUrl;
     }

     public String getVisitTime()
     {
          return visitTime;
     }

     public void setVisitTime(String visitTime)
     {
          this.visitTime = visitTime;
     }

     public VipBean getVip()
     {
          return vip;
     }

     public void setVip(VipBean vip)
     {
          this.vip = vip;
     }
     public String getHXUserId()
     {
          return HXUserId;
     }

     public void setHXUserId(String HXUserId) {
          this.HXUserId = HXUserId;
     }
}
