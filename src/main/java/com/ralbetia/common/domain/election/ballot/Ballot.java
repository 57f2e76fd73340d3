package com.ralbetia.common.domain.election.ballot;

import com.ralbetia.common.domain.MessageType;
import com.ralbetia.common.domain.hibernate.entity.election.DelegationChoiceQuestion;
import com.ralbetia.common.domain.hibernate.entity.election.GroupQuestion;
import com.ralbetia.common.domain.hibernate.entity.election.MultipleChoiceQuestion;
import com.ralbetia.common.domain.hibernate.entity.election.OpenTextQuestion;
import com.ralbetia.common.domain.hibernate.entity.election.Question;
import com.ralbetia.common.domain.hibernate.entity.election.TextAnswer;
import com.ralbetia.common.domain.hibernate.entity.i18n.Message;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The representation of a ballot in the East-PNyx framwork.
 */
public class Ballot implements Cloneable 
{
   /** The _logger. */
   private static Log _logger = LogFactory.getLog(Ballot.class);
   
   /**
    * Yields "-VOTE"; kept as a constant so the prefix character and enum name stay in sync.
    */
   private static final String VOTE_SUFFIX = '-' + MessageType.VOTE.name();
   private static final String DELEGATION_SUFFIX = '-' + MessageType.DELEGATION.name();
   
   /**
    * Id of the institution that defines this election.
    */
   private String _institutionId;
   /** Id of the election event of this election. */
   private String _electionEventId;

   /** The channel associated to the ballot */
   private BallotChannel _channel;
   
   /**
    * Question order here is the order used when the ballot is serialized.
    */
   private List<Question> _ballotQuestions = new ArrayList<Question>();
   
   private Map<String, Set<String>> _ballotErrors = new HashMap<String, Set<String>>();
   
   /**
    * When errors already exist for the question, the given errors are added to the stored set.
    */
   public final void addBallotErrors(String questionId, Set<String> errors)
   {
	  if(_ballotErrors.containsKey(questionId))
	  {
		  Set<String> set = _ballotErrors.get(questionId);
		  for(String err : errors)
		  {
			  set.add(err);
		  }
	  }
	  else
	  {
		  _ballotErrors.put(questionId,errors);
	  }
   }
   /**
    * Every added question gets an entry here, possibly null for question types without a default
    * answer.
    */
   private  Map<String, QuestionAnswer> _ballotAnswers = new HashMap<String, QuestionAnswer>();
   /** The name of the election of this ballot */
   private Message _electionName;
   /** The ID of the next election */
   private String _nextElectionId;
   private Boolean _showReceipt;
   private Message _alternateReceiptMessage;
   private String _redirectExitURL;



   public final String getInstitutionId()
   {
      return _institutionId;
   }

   public final void setInstitutionId(String institutionId)
   {
      this._institutionId = institutionId;
   }

   public final String getElectionEventId()
   {
      return _electionEventId;
   }

   public final void setElectionEventId(String electionEventId)
   {
      this._electionEventId = electionEventId;
   }
   
   public final BallotChannel getChannel()
   {
      return _channel;
   }

   public final void setChannel(BallotChannel channel)
   {
      this._channel = channel;
   }


   /**
    * @param question
    */
   public final void addQuestion(Question question)
   {
      // Adding a question resets its answer to the default, overwriting any earlier answer for
      // that id.
      _ballotQuestions.add(question);
      addDefaultQuestionAnswer(question);
   }
   
   /**
    * Other question types, including group questions, map to a null answer.
    */
   private void addDefaultQuestionAnswer(Question qt)
   {
      QuestionAnswer qa = null;
      if(qt instanceof OpenTextQuestion)
		  {
			  qa = new TextQuestionAnswer();
		  }
		  else if(qt instanceof MultipleChoiceQuestion)
		  {
		      MultipleChoiceQuestion mcqt = (MultipleChoiceQuestion)qt;
		      // initialize the answer so that every possible answer id is there
   	      qa = new ValuedMultipleChoiceQuestionAnswer(mcqt.getActiveAnswers());
   	  }
		  else if(qt instanceof DelegationChoiceQuestion)
		  {
		     DelegationChoiceQuestion mcqt = (DelegationChoiceQuestion)qt;
		     // Board members come first, followed by the delegate fields in a fixed order the
		     // answer depends on.
		     List tmp = new ArrayList(); 
		     for(TextAnswer ta : mcqt.getBoardMembers())
		     {
		        tmp.add(ta);
		     }
		     tmp.add(mcqt.getDelegateId());
		     tmp.add(mcqt.getDelegateName());
		     tmp.add(mcqt.getDelegateMail());
		     tmp.add(mcqt.getDelegatePhone());
		     tmp.add(mcqt.getDelegateExtra1());
		     tmp.add(mcqt.getDelegateExtra2());
		     tmp.add(mcqt.getObservations());
		     qa = new ValuedMultipleChoiceQuestionAnswer(tmp);
		  }
      _ballotAnswers.put(qt.getId(), qa);
   }
   
   /**
    * @param questionId
    * @param qa
    */
   public final void answerQuestion(String questionId, QuestionAnswer qa)
   {
      // Membership relies on Question equality by id, since a placeholder question with only the
      // id is used.
      if(!containsQuestion(questionId))
      {
         throw new IllegalArgumentException("The questionId :: " + questionId + " does not belong in this ballot.");
      }
      try
      {
         QuestionAnswer tmpQa = qa;
         if(qa != null)
         {
            // The answer is cloned so later changes by the caller do not alter the ballot; a null
            // answer is stored as is.
            tmpQa = (QuestionAnswer) qa.clone();
         }
         _ballotAnswers.put(new String(questionId), tmpQa);
      }
      catch (CloneNotSupportedException cnse)
      {
         // On clone failure the previous answer is kept and the error is only logged, not thrown.
         _logger.error("Error cloning the answer to insert in the ballot.", cnse);
      }
   }
   
   /**
    * @return The qas.
    */
   public final List<Question> getBallotQuestions()
   {
      // Returns the live list; changes made through it bypass default answer creation.
      return _ballotQuestions;
   }
   
   public final Map<String, QuestionAnswer> getBallotAnswers() 
   {
       return _ballotAnswers; 
   }
     
   
   
   public final void clear()
   {
	   // A fresh map replaces the old one, so maps previously returned by getBallotAnswers no
	   // longer reflect the ballot.
	   _ballotAnswers = new HashMap<String, QuestionAnswer>();
	   for(Question qt : _ballotQuestions)
	   {
		   addDefaultQuestionAnswer(qt);
	   }
   }

   /**
    * @return true if the ballot contains a question with the given id
    */
   public final boolean containsQuestion(String questionId)
   {
      // A group question serves only as an id-bearing probe for contains.
      Question tmpQuestion = new GroupQuestion();
      tmpQuestion.setId(questionId);
      return _ballotQuestions.contains(tmpQuestion);
   }
   /**
    * @return the electionName
    */
   public final Message getElectionName()
   {
      return _electionName;
   }

   /**
    * @param electionName the electionName to set
    */
   public final void setElectionName(Message electionName)
   {
      this._electionName = electionName;
   }

   /**
    * @return a copy of this ballot.
    * @throws CloneNotSupportedException If this object cannot be cloned.
    * @see java.lang.Object#clone()
    */
   public Object clone() throws CloneNotSupportedException
   {
      // The shallow copy shares _ballotErrors with the original, so errors added through either
      // show in both.
      Ballot clone = (Ballot)super.clone();
      if(_electionName != null)
      {
         clone._electionName = (Message)_electionName.clone();
      }
      if(_alternateReceiptMessage != null)
      {
         clone._alternateReceiptMessage = (Message)_alternateReceiptMessage.clone();
      }
      // deep clone _ballotQuestions
      if(_ballotQuestions != null)
      {
         List<Question> clonedQuestions = new ArrayList<Question>();
         for(Question question : _ballotQuestions)
         {
            clonedQuestions.add((Question)question.clone());
         }
         clone._ballotQuestions = clonedQuestions;
      }
      // deep clone _ballotAnswers
      if(_ballotAnswers != null)
      {
         // Must run after the questions are cloned so defaults are rebuilt from the clone's own
         // questions; answerQuestion then rejects ids not in them.
         clone.clear(); // now every question has a default answer
         for(Map.Entry<String,QuestionAnswer> entry : _ballotAnswers.entrySet())
         {
            QuestionAnswer clonedAnswer = (entry.getValue() == null ? 
                  null : (QuestionAnswer)entry.getValue().clone());
            // Answers are cloned here and again inside answerQuestion.
            clone.answerQuestion(new String(entry.getKey()), clonedAnswer);
         }
      }
      return clone;
   }
   
   /**
    * Converts a string to an URL.
    * if the string cannot be converted to an URL, it returns a null. 
    * It logs as a warning if it cannot do the conversion.
    * @param urlAsString The url as string
    * @return The String as an url representative. 
    */
   public static URL stringToURL(String urlAsString)
   {
      // Null returns null without logging; malformed input logs a warning and also returns null.
      if (urlAsString == null)
      {
    	  return null;
      }
      try
      {
         return new URL(urlAsString);
      }
      catch (MalformedURLException mue)
      {
         _logger.warn("The url :: " + urlAsString + " is not a proper URL.", mue);
         return null;
      }
   }

   /**
    * @return the next election id
    */
   public final String getNextElectionId()
   {
      return _nextElectionId;
   }

   /**
    * @return if there is choice for another election.
    */
   public final boolean hasNextElectionId()
   {
      // An empty string still counts as a next election.
      return _nextElectionId != null;
   }

   
   /**
    * @param nextElectionId The new value
    */
   public final void setNextElectionId(String nextElectionId)
   {
      this._nextElectionId = nextElectionId;
   }
   
   /**
    * @return the showReceipt
    */
   public final Boolean getShowReceipt()
   {
      return _showReceipt;
   }
   
   /**
    * @param showReceipt the showReceipt to set
    */
   public final void setShowReceipt(Boolean showReceipt)
   {
      this._showReceipt = showReceipt;
   }
   
   
   /**
    * @return the alternateReceiptMessage
    */
   public final Message getAlternateReceiptMessage()
   {
      return _alternateReceiptMessage;
   }
   
   /**
    * @param alternateReceiptMessage the alternateReceiptMessage to set
    */
   public final void setAlternateReceiptMessage(Message alternateReceiptMessage)
   {
      this._alternateReceiptMessage = alternateReceiptMessage;
   }
   
   
   /**
    * @return the redirectExitURL
    */
   public final String getRedirectExitURL()
   {
      return _redirectExitURL;
   }
   
   /**
    * @param redirectExitURL the redirectExitURL to set
    */
   public final void setRedirectExitURL(String redirectExitURL)
   {
      this._redirectExitURL = redirectExitURL;
   }

  public final boolean isDelegation()
  {
    DelegationChoiceQuestion dq = null;
    for(Question q : _ballotQuestions)
    {
      // Subclasses of the delegation question also count.
      if(DelegationChoiceQuestion.class.isAssignableFrom(q.getClass()))
      {
         dq = (DelegationChoiceQuestion)q;
         break;
      }
    }
    return dq != null;
  }
  
  public final Map<String, Set<String>> getBallotErrors()
  {
	  return _ballotErrors;
  }
  
  public final void cleanBallotErrors()
  {
	  _ballotErrors.clear();
  }
}
