/*
 * Exposes a ballot as a ResourceBundle that maps question ids to question titles in the bundle's
 * language. Any key with no matching question falls back to the parent bundle
 * "pnyx_client_messages" for the same locale. The public constructor loads that parent first and
 * then stores the ballot, so lookups need both fields set.
 */
package com.ralbetia.common.domain.election.ballot;

import com.ralbetia.common.domain.hibernate.entity.election.Question;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

public final class BallotBundle extends ResourceBundle
{
   
   
   /**
    * @param ballot
    */
   public BallotBundle(Ballot ballot, Locale locale)
   {
      this(locale);
      this._ballot = ballot;
   }
   
   /**
    * ResourceBundle.getBundle throws MissingResourceException when no "pnyx_client_messages"
    * bundle can be found for the locale.
    */
   private BallotBundle(Locale locale)
   {
      // this checks the default application resource bundle
      this.setParent(ResourceBundle.getBundle("pnyx_client_messages", locale));
      this._locale = locale;
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   public final Enumeration<String> getKeys()
   {
      
      return new Enumeration<String>()
      {
         // Keys come from the ballot's answer map, not its question list, and parent keys are not
         // included. The iterator reads the live HashMap key set, so changing the answers while
         // enumerating can throw ConcurrentModificationException.
         private final Iterator<String> _it = _ballot.getBallotAnswers().keySet().iterator();

         /**
          * @see java.util.Enumeration#hasMoreElements()
          */
         @Override
         public final boolean hasMoreElements()
         {
            return _it.hasNext();
         }

         /**
          * @see java.util.Enumeration#nextElement()
          */
         @Override
         public final String nextElement()
         {
            return _it.next();
         }
      };
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   protected final Object handleGetObject(String key)
   {
      

      for(Question q : _ballot.getBallotQuestions())
      {
         // Ids match case-insensitively, and the first matching question in ballot order wins.
         if(q.getId().equalsIgnoreCase(key))
         {
            // Only the language of the locale is used, so a bundle for fr_CA asks the title for
            // plain "fr".
            return q.getTitle().getLocalizedMessage(new Locale(_locale.getLanguage()));
         }
      }
      // Returning null makes ResourceBundle look the key up in the parent bundle.
      return null;
   }

   private Ballot _ballot;
   private Locale _locale;
}
