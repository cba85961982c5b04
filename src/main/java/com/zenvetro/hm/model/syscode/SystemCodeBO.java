/*
 * Groups the system code tables in one object: a versionFlag number plus label lists for diplomas,
 * incomes, emotions, height and age limits, accuse and report reasons and scores, along with lists
 * of quick reserve Xb limits, pay amounts, payers, regions, serve contents and serve categories.
 * Each getter returns the stored list reference itself, so a caller that edits a returned list
 * changes what this object holds. No method sorts, filters or checks the lists.
 */
package com.zenvetro.hm.model.syscode;

import com.zenvetro.hm.model.Service.ServerTypeContentBO;
import com.zenvetro.hm.model.bean.CPayMoneyBean;
import com.zenvetro.hm.model.bean.CSysCodeLabelBean;
import com.zenvetro.hm.model.bean.PayerBean;
import com.zenvetro.hm.model.bean.QuickReserveXbBean;
import com.zenvetro.hm.model.bean.RegionBean;
import com.zenvetro.hm.model.bean.ServeCatesBean;

import java.util.List;

/**
 * 获取系统代码
 */
public class SystemCodeBO
{

     /**
      * A long that defaults to 0 before setVersionFlag is called; nothing in this class compares
      * or updates it on its own.
      */
     private long versionFlag;
     /**
      * Every list field stays null, not empty, until its setter runs, so callers must handle null
      * before iterating.
      */
     private List<CSysCodeLabelBean> diplomas;
     private List<CSysCodeLabelBean> incomes;
     private List<CSysCodeLabelBean> emotions;
     private List<CSysCodeLabelBean> heightLimits;
     private List<CSysCodeLabelBean> ageLimits;
     private List<CSysCodeLabelBean> accuseReasons;
     private List<CSysCodeLabelBean> reportReasons;
     private List<CSysCodeLabelBean> scores;
     private List<QuickReserveXbBean>  quickReserveXbLimits;
     private List<CPayMoneyBean>  moneys;
     private List<PayerBean>  payers;
     private List<RegionBean> regions;
     /**
      * Serve contents use ServerTypeContentBO from the Service package, while serveCates holds
      * ServeCatesBean items carrying each category's time and Xb bounds and fee rule.
      */
     private List<ServerTypeContentBO> serveContents;
     private List<ServeCatesBean> serveCates;

     public List<CSysCodeLabelBean> getAccuseReasons()
     {
          return accuseReasons;
     }

     public List<CSysCodeLabelBean> getAgeLimits()
     {
          return ageLimits;
     }

     public List<CSysCodeLabelBean> getDiplomas()
     {
          return diplomas;
     }

     public List<CSysCodeLabelBean> getEmotions()
     {
          return emotions;
     }

     public List<CSysCodeLabelBean> getHeightLimits()
     {
          return heightLimits;
     }

     public List<CSysCodeLabelBean> getIncomes()
     {
          return incomes;
     }

     public List<QuickReserveXbBean> getQuickReserveXbLimits() {
          return quickReserveXbLimits;
     }

     public List<CSysCodeLabelBean> getReportReasons()
     {
          return reportReasons;
     }

     public List<CSysCodeLabelBean> getScores()
     {
          return scores;
     }

     public long getVersionFlag()
     {
          return versionFlag;
     }

     /**
      * Setters keep the given list by reference without copying, so later changes by whoever
      * passed it show up here, and passing null clears that table.
      */
     public void setAccuseReasons(List<CSysCodeLabelBean> accuseReasons)
     {
          this.accuseReasons = accuseReasons;
     }

     public void setAgeLimits(List<CSysCodeLabelBean> ageLimits)
     {
          this.ageLimits = ageLimits;
     }

     public void setDiplomas(List<CSysCodeLabelBean> diplomas)
     {
          this.diplomas = diplomas;
     }

     public void setEmotions(List<CSysCodeLabelBean> emotions)
     {
          this.emotions = emotions;
     }

     public void setHeightLimits(List<CSysCodeLabelBean> heightLimits)
     {
          this.heightLimits = heightLimits;
     }

     public void setIncomes(List<CSysCodeLabelBean> incomes)
     {
          this.incomes = incomes;
     }

     public void setQuickReserveXbLimits(List<QuickReserveXbBean> quickReserveXbLimits) {
          this.quickReserveXbLimits = quickReserveXbLimits;
     }

     public void setReportReasons(List<CSysCodeLabelBean> reportReasons)
     {
          this.reportReasons = reportReasons;
     }

     public void setScores(List<CSysCodeLabelBean> scores)
     {
          this.scores = scores;
     }

     public void setVersionFlag(long versionFlag)
     {
          this.versionFlag = versionFlag;
     }

     public List<CPayMoneyBean> getMoneys()
     {
          return moneys;
     }

     public List<PayerBean> getPayers()
     {
          return payers;
     }

     public List<RegionBean> getRegions()
     {
          return regions;
     }

     public List<ServerTypeContentBO> getServeContents()
     {
          return serveContents;
     }

     public List<ServeCatesBean> getServeCates()
     {
          return serveCates;
     }

     public void setMoneys(List<CPayMoneyBean> moneys)
     {
          this.moneys = moneys;
     }

     public void setPayers(List<PayerBean> payers)
     {
          this.payers = payers;
     }

     public void setRegions(List<RegionBean> regions)
     {
          this.regions = regions;
     }

     public void setServeContents(List<ServerTypeContentBO> serveContents)
     {
          this.serveContents = serveContents;
     }

     public void setServeCates(List<ServeCatesBean> serveCates)
     {
          this.serveCates = serveCates;
     }
}
