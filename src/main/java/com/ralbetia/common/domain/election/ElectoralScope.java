package com.ralbetia.common.domain.election;

import org.apache.commons.lang.StringUtils;

/**
 * This class represents an scope through which an entity might be accesible.
 */
@SuppressWarnings("serial")
public final class ElectoralScope
{
   /**
    * Identifies the Institution that covers the current action.  
    */
   private String _institutionId = null;

   /**
    * @return a representation of this object as a {@link java.lang.String}.
    */
   public final String toString()
   {
      // Fields are space separated, followed by a line break and the default object text; null
      // fields print as "null".
      StringBuilder sb = new StringBuilder();
      sb.append(_electionId).append(' ');
      sb.append(_institutionId).append(' ');
      sb.append(_electionEventId).append(' ');
      sb.append(_logoutSuccessUrl).append("\r\n");
      sb.append(super.toString());
      return sb.toString();
   }
   
   /**
    * TRUE if the {@link com.ralbetia.common.domain.election.ElectoralScope ElectoralScope} knows the exact Election
    * related to the current request. 
    */
   public final boolean knowsTheElection()
   {
      // Blank means null, empty or whitespace only, so "  " counts as unknown.
      return !StringUtils.isBlank(_electionId);
   }

   /**
    * TRUE if the {@link com.ralbetia.common.domain.election.ElectoralScope ElectoralScope} knows the exact ElectionEvent
    * related to the current request. 
    */
   public final boolean knowsTheElectionEvent()
   {
      return !StringUtils.isBlank(_electionEventId);
   }

   /**
    * TRUE if the {@link com.ralbetia.common.domain.election.ElectoralScope ElectoralScope} knows the exact Institution
    * related to the current request. 
    */
   public final boolean knowsTheInstitution()
   {
      return !StringUtils.isBlank(_institutionId);
   }

   /**
    * Identifies the Election that covers the current action. 
    */
   private String _electionId = null;
   
   /**
    * Identifies the ElectionEvent that covers the current action.
    */ 
   private String _electionEventId = null;
   
   /**
    * @param institutionId the institution id
    * @param electionId the election id
    * @param electionEventId the election event id
    */
   public ElectoralScope(String institutionId, 
                        String electionId,
                        String electionEventId)
   {
      this._institutionId = institutionId;
      this._electionId = electionId;
      this._electionEventId = electionEventId;
   }
   
   /**
    * Creates an empty scope.
    */
   public ElectoralScope()
   {
   }

   /**
    * url redirect after logout
    */
   private String _logoutSuccessUrl = null;
   
   /**
    * @return the electionId
    */
   public final String getElectionId()
   {
      return _electionId;
   }
   
   /**
    * May be null when built with the empty constructor.
    */
   public final String getInstitutionId()
   {
      return _institutionId;
   }

   public final String getElectionEventId()
   {
      return _electionEventId;
   }
}
