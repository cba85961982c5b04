/*
 * Wraps a single CBaseUserBean under the user property, which stays null until setUser runs.
 */
package com.zenvetro.hm.model.user;

import com.zenvetro.hm.model.bean.CBaseUserBean;

public class BaseUserBO
{
     private CBaseUserBean    user;

     public CBaseUserBean getUser()
     {
          return user;
     }

     public void setUser(CBaseUserBean user)
     {
          this.user = user;
     }
}
