/*
 * Carries photo data for fastjson: a single PhotoBean, one picture URL string and a list of
 * PhotoBeans, each read and written through plain accessors.
 */
package com.zenvetro.hm.model.myself;

import com.alibaba.fastjson.annotation.JSONField;
import com.zenvetro.hm.model.bean.PhotoBean;

import java.util.List;

public class PhotoBO
{
     /**
      * The JSON key "pic" maps to this PhotoBean field, while the string field named pic maps to
      * key "picUrl", so getPic returns the value read from "picUrl".
      */
     @JSONField(name="pic")
     private PhotoBean   picBean;
     @JSONField(name="picUrl")
     private String      pic;
     private List<PhotoBean> pics;


     public String getPic()
     {
          return pic;
     }

     public PhotoBean getPicBean()
     {
          return picBean;
     }

     public List<PhotoBean> getPics()
     {
          return pics;
     }

     public void setPic(String pic)
     {
          this.pic = pic;
     }

     public void setPicBean(PhotoBean picBean)
     {
          this.picBean = picBean;
     }

     public void setPics(List<PhotoBean> pics)
     {
          this.pics = pics;
     }
}
