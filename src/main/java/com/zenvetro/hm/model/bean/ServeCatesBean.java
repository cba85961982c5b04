/*
 * Holds one serve category's settings as a mutable, serializable bean: a numeric code and name,
 * min and max time and Xb bounds with their interval values, a fee rule with its time unit, and
 * intro text with picture and icon URLs. Each getter returns the field as stored and each setter
 * overwrites it without any check, so any range or consistency rules belong to the code that fills
 * and reads the bean.
 */
package com.zenvetro.hm.model.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure, and adding,
 * removing or retyping a field stops older serialized copies from being read back.
 */
public class ServeCatesBean implements Serializable
{
     /**
      * Primitive fields start at 0 and reference fields at null until a setter runs; nothing here
      * enforces that minTime is at most maxTime or that minXb is at most maxXb.
      */
     private int code;
     private int minTime;
     private int maxTime;
     private int minXb;
     private int maxXb;
     /**
      * Default serialization writes this referenced object too, so serializing the bean succeeds
      * only if feeRule is null or its class is itself serializable.
      */
     private FeeRuleBean feeRule;
     private String feeTimeUnit;
     private String intro;
     private String introPicUrl;
     private String introActivePicUrl;
     /**
      * The Save variants are separate fields from the plain and active picture URLs above, so
      * setting one never updates its partner and both must be filled when both are needed.
      */
     private String introPicUrlSave;
     private String introActivePicUrlSave;
     private String name;
     /**
      * The two interval fields are floats while their bounds are ints, so any code combining them
      * works in float arithmetic.
      */
     private float xbInterval;
     private float timeInterval;

     /**
      * Like the other URL fields, the icon URLs accept null or any string without validation.
      */
     private String iconUrl;
     private String iconActiveUrl;



     public int getCode()
     {
          return code;
     }

     public int getMinTime()
     {
          return minTime;
     }

     public int getMaxTime()
     {
          return maxTime;
     }

     public int getMinXb()
     {
          return minXb;
     }

     public int getMaxXb()
     {
          return maxXb;
     }

     public FeeRuleBean getFeeRule()
     {
          return feeRule;
     }

     public String getFeeTimeUnit()
     {
          return feeTimeUnit;
     }

     public String getIntro()
     {
          return intro;
     }

     public String getIntroActivePicUrl()
     {
          return introActivePicUrl;
     }

     public String getIntroActivePicUrlSave()
     {
          return introActivePicUrlSave;
     }

     public String getIntroPicUrl()
     {
          return introPicUrl;
     }

     public String getIntroPicUrlSave()
     {
          return introPicUrlSave;
     }

     public String getName()
     {
          return name;
     }

     public float getXbInterval()
     {
          return xbInterval;
     }

     public float getTimeInterval()
     {
          return timeInterval;
     }

     public void setCode(int code)
     {
          this.code = code;
     }

     public void setMinTime(int minTime)
     {
          this.minTime = minTime;
     }

     public void setMaxTime(int maxTime)
     {
          this.maxTime = maxTime;
     }

     public void setMinXb(int minXb)
     {
          this.minXb = minXb;
     }

     public void setMaxXb(int maxXb)
     {
          this.maxXb = maxXb;
     }

     public void setFeeRule(FeeRuleBean feeRule)
     {
          this.feeRule = feeRule;
     }

     public void setFeeTimeUnit(String feeTimeUnit)
     {
          this.feeTimeUnit = feeTimeUnit;
     }

     public void setIntro(String intro)
     {
          this.intro = intro;
     }

     public void setIntroActivePicUrl(String introActivePicUrl)
     {
          this.introActivePicUrl = introActivePicUrl;
     }

     public void setIntroActivePicUrlSave(String introActivePicUrlSave)
     {
          this.introActivePicUrlSave = introActivePicUrlSave;
     }

     public void setIntroPicUrl(String introPicUrl)
     {
          this.introPicUrl = introPicUrl;
     }

     public void setIntroPicUrlSave(String introPicUrlSave)
     {
          this.introPicUrlSave = introPicUrlSave;
     }

     public void setName(String name)
     {
          this.name = name;
     }

     public void setXbInterval(float xbInterval)
     {
          this.xbInterval = xbInterval;
     }

     public void setTimeInterval(float timeInterval)
     {
          this.timeInterval = timeInterval;
     }

     public String getIconUrl()
     {
          return iconUrl;
     }

     public String getIconActiveUrl()
     {
          return iconActiveUrl;
     }

     public void setIconUrl(String iconUrl)
     {
          this.iconUrl = iconUrl;
     }

     public void setIconActiveUrl(String iconActiveUrl)
     {
          this.iconActiveUrl = iconActiveUrl;
     }
}
