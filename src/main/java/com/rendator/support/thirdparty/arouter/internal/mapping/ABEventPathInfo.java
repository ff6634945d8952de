/*
 * Groups, under one A/B event key, the path entries whose codes ABPathMapping swaps out when
 * AdHocAgent reports the user as a B user for that key.
 */
package com.rendator.support.thirdparty.arouter.internal.mapping;

import java.util.List;

public class ABEventPathInfo {


   private  String ABEventKey;

   private List<ABPathInfo>  pathList;

   public String getABEventKey() {
      return ABEventKey;
   }

   public void setABEventKey(String ABEventKey) {
      this.ABEventKey = ABEventKey;
   }

   public List<ABPathInfo> getPaths() {
      return pathList;
   }

   public void setPaths(List<ABPathInfo> pathList) {
      this.pathList = pathList;
   }
}
