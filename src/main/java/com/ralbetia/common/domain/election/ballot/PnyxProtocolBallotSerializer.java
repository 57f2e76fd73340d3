/*
 * Turns a ballot into the pnyx protocol string "area=<areaId>|" followed by question entries
 * joined with ';'. Questions are written in ballot order, and each answer is looked up by question
 * id. Text answers give one base64 value marked "#OPEN_TEXT_QUESTION". Multiple-choice answers
 * give one entry per chosen id with base64 of "1" and "#<answerId>". Valued answers give one entry
 * per non-null value with "#<answerId>".
 */
package com.ralbetia.common.domain.election.ballot;

import com.ralbetia.common.domain.election.QuestionType;
import com.ralbetia.common.domain.hibernate.entity.election.Question;
import com.ralbetia.common.utils.EncodingHelper;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import com.ralbetia.common.domain.token.PnyxProtocolTokenData;

/**
 * The Class PnyxProtocolBallotSerializer.
 */
public final class PnyxProtocolBallotSerializer
{
   /** The _logger. */
   private final Log _logger = LogFactory.getLog(getClass());
   
   /**
    * A null token throws NullPointerException at the area prefix. The area id is written as given,
    * with no encoding.
    */
   public final String serialize(Ballot ballot, PnyxProtocolTokenData token)
   {
          // serialize the vote following the pnyx protocol
          StringBuffer vote = new StringBuffer();
          vote.append("area").append("=").append(token.getAreaId());
          vote.append("|");
          serializeVote(ballot, vote);
          return vote.toString();
   }
   
   /**
    * Take the votes at the client-side and translate it
    * as a protocol of votes over ElectionGuards.
    * 
    * @param ballot the ballot
    * @param vote the buffer the protocol of votes is appended to
    */
   private void serializeVote(Ballot ballot, StringBuffer vote)
   {
      List<Question> qas = ballot.getBallotQuestions();
      Map<String, QuestionAnswer> answers = ballot.getBallotAnswers();
      // With no questions or no answers, the output stops after the "area=...|" prefix.
      if(qas == null || answers == null)
      {
         return;
      }
      Iterator<Question> qasIt = qas.iterator();
      while(qasIt.hasNext())
      {
         Question qa = qasIt.next();
         String questionId = qa.getId();
         // A question with no stored answer writes nothing but still gets the separator below, so
         // the output can hold empty segments such as ";;".
         QuestionAnswer answer = answers.get(questionId);
         if(answer != null)
         {
            // Only the first matching instanceof branch handles an answer, so an answer that is a
            // subtype of an earlier-checked class never reaches a later branch.
            if(answer instanceof TextQuestionAnswer)
            {
               TextQuestionAnswer tqa = (TextQuestionAnswer)answer;
               vote.append("question.").append(questionId).append("=");
               if(tqa.getText() != null)
               {
                  byte[] bytes = EncodingHelper.getBytes(tqa.getText());
                  vote.append(EncodingHelper.getString(Base64.encodeBase64(bytes)));
               }
               // The type marker is written even for null text, giving
               // "question.<id>=#OPEN_TEXT_QUESTION" with an empty value.
               vote.append("#").append(QuestionType.OPEN_TEXT_QUESTION.name());
            }
            else if(answer instanceof MultipleChoiceQuestionAnswer)
            {
               MultipleChoiceQuestionAnswer mcqa = (MultipleChoiceQuestionAnswer)answer;
               if(mcqa.getAnswerIds() != null)
               {
                  // Ids come out in HashSet iteration order, which is not their insertion order.
                  // An empty set writes no entry for the question.
                  for(Iterator<String> it = mcqa.getAnswerIds().iterator(); it.hasNext();)
                  {
                     // Each chosen id repeats the full "question.<id>=" prefix, so one question
                     // can produce several entries.
                     vote.append("question.").append(questionId).append("=");
                     String idAnswer = it.next();
                     // Every chosen id gets the same value, the encoded constant "1", and the id
                     // after '#' tells the entries apart.
                     byte[] oneSel = EncodingHelper.getBytes("1");
                     vote.append(EncodingHelper.getString(Base64.encodeBase64(oneSel))).// base64 encoded
                          append("#").append(idAnswer);
                     // This ';' only separates entries within one answer; the separator between
                     // questions is added at the end of the loop.
                     if(it.hasNext())
                     {
                        vote.append(";");
                     }
                  }
               }
            }
            else if(answer instanceof ValuedMultipleChoiceQuestionAnswer)
            {
               ValuedMultipleChoiceQuestionAnswer idValuedAnswers = 
                  (ValuedMultipleChoiceQuestionAnswer)answer;
               // just send the answers where a value has been entered
               Map<String,String> nonNullAnswerIds = idValuedAnswers.getNotNullAnswerIdValues();
               // A null map writes nothing for this question, though the question separator still
               // follows.
               if(nonNullAnswerIds != null)
               {
                  Iterator<Map.Entry<String,String>> it = nonNullAnswerIds.entrySet().iterator();
                  while(it.hasNext())
                  {
                     vote.append("question.").append(questionId).append("=");
                     Map.Entry<String,String> idValue = it.next();
                     String idAnswer = idValue.getKey();
                     // The value the voter entered is converted to bytes by EncodingHelper and
                     // then base64-encoded. The raw answer id follows after '#'.
                     vote.append(EncodingHelper.getString(Base64.encodeBase64(
                                 EncodingHelper.getBytes(idValue.getValue())))).// base64 encoded
                          append("#").append(idAnswer);
                     if(it.hasNext())
                     {
                        vote.append(";");
                     }
                  }
               }
            }
            else
            {
               // An answer of an unknown type is only logged. Its question writes no entry, and
               // serialization goes on.
               _logger.error("Unknown kind of QuestionAnswer :: " + answer);
            }
         }
         // Added after every question except the last, whether or not it wrote anything. Example:
         // if q1 has no answer and q2 does, the output is "area=5|;question.q2=...".
         if(qasIt.hasNext())
         {
            vote.append(";");
         }
      }
   }
}
