/*
 * Deprecated answer holding the set of chosen answer ids. Its clone builds a new set, so a clone
 * and its source never share ids.
 */
package com.ralbetia.common.domain.election.ballot;

import java.util.HashSet;
import java.util.Set;

@Deprecated
public class MultipleChoiceQuestionAnswer extends QuestionAnswer
{
   /**
    * As a set, duplicate ids collapse to one. The serializer writes one selection entry per id.
    */
   private Set<String> _answerIds = new HashSet<String>();
   
   /**
    * @return the answerIds
    */
   public final Set<String> getAnswerIds()
   {
      // Returns the live set, so callers add and remove choices directly.
      return _answerIds;
   }
   
   /**
    * {@inheritDoc}
    */
   @SuppressWarnings("unchecked")
   @Override
   public Object clone() throws CloneNotSupportedException
   {
      MultipleChoiceQuestionAnswer clone = (MultipleChoiceQuestionAnswer)super.clone();
      if(_answerIds != null)
      {
         Set<String> clonedAnswerIds = new HashSet<String>();
         for(String cc : _answerIds)
         {
            // Null ids are kept as null; other ids are copied into new String objects.
            clonedAnswerIds.add((cc == null ? null : new String(cc)));
         }
         clone._answerIds = clonedAnswerIds;
      }
      return clone;
   }
}
