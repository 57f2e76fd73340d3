/*
 * Orders Area objects by area name in natural String order. Null areas and areas without a name
 * sort after named ones, and two unnamed areas compare equal.
 */
package com.ralbetia.common.domain.election;

import com.ralbetia.common.domain.hibernate.entity.election.Area;

import java.util.Comparator;

/**
 * Raw Comparator: passing anything that is not an Area throws ClassCastException at the casts.
 */
public final class AreaComparator implements Comparator
{
   /**
    * 
    * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
    */
   public final int compare(Object o1, Object o2)
   {
      Area area1 = (Area)o1;
      Area area2 = (Area)o2;
      String areaName1 = (area1 == null ? null : area1.getAreaName());
      String areaName2 = (area2 == null ? null : area2.getAreaName()); 
      if (areaName1 == null && areaName2 == null)
      {
         return 0;
      }
      else if (areaName1 != null && areaName2 == null)
      {
         // Example: names "North" and null give -1, so "North" sorts before the unnamed area.
         return -1;
      }
      else if (areaName1 == null && areaName2 != null)
      {
         return 1;
      }
      else
      {
         return areaName1.compareTo(areaName2);
      }
   }
}
