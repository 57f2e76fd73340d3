/*
 * Holds a single email address with a plain getter and setter.
 */
package com.ralbetia.common.domain.election.ballot;

public final class Contact
{
   private String _email;

   public final void setEmail(String email)
   {
      this._email = email;
   }

   public final String getEmail()
   {
      return _email;
   }
}
