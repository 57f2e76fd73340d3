package com.ralbetia.common.domain.auth.data;

/**
 * A simplified version of the data required from the user.
 */
public final class Address
{
   /**
    * May be null until setStreet is called.
    */
   private String _street;

   /**
    * @return the _street
    */
   public final String getStreet()
   {
      return _street;
   }

   /**
    * @param street the _street to set
    */
   public final void setStreet(String street)
   {
      this._street = street;
   }
   
   
}
