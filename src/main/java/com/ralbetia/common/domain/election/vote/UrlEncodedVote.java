/*
 * Parses a URL-encoded vote of key=value pairs into a map from question id to QuestionAnswer,
 * starting from the ballot's own answers when a ballot is given. The whole string is first checked
 * against a pattern. Each pair is then split, URL-decoded with the default encoding, and routed by
 * its key. The question id sits between the first '[' and ']', and the key's suffix picks a text,
 * multiple-choice or valued multiple-choice answer. Answers already in the map are reused, so
 * several pairs with one question id add to a single answer.
 */
package com.ralbetia.common.domain.election.vote;

import com.ralbetia.common.domain.election.ballot.Ballot;
import com.ralbetia.common.domain.election.ballot.MultipleChoiceQuestionAnswer;
import com.ralbetia.common.domain.election.ballot.QuestionAnswer;
import com.ralbetia.common.domain.election.ballot.TextQuestionAnswer;
import com.ralbetia.common.domain.election.ballot.ValuedMultipleChoiceQuestionAnswer;
import com.ralbetia.common.domain.hibernate.entity.election.Answer;
import com.ralbetia.common.utils.EncodingHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class UrlEncodedVote {

  private UrlEncodedVote() {
    /**
     * Empty by design.
     */
  }

  private static Log _logger = LogFactory.getLog(UrlEncodedVote.class);

  public static Map<String, QuestionAnswer> decode(final String rawVote, final Ballot ballot) {
    // Accepts the empty string, one key=value pair, or two or more pairs joined by '&'; a key holds
    // neither '&' nor '=', a value no '&'.
    final String regex = "([\\p{Print}&&[^\\&=]]+=[^\\&=]*)?|[\\p{Print}&&[^\\&=]]+=[\\p{Print}&&[^\\&]]*(&[\\p{Print}&&[^\\&=]]+=[\\p{Print}&&[^\\&]]*)+";
    String key, value, questionId;
    QuestionAnswer answer = null;
    // Result map; entries copied from the ballot are overwritten or extended by the decoded pairs.
    Map<String, QuestionAnswer> _vote = new HashMap<String, QuestionAnswer>();
    if (ballot != null) {
      ballot.clear();
      _vote.putAll(ballot.getBallotAnswers());
    }
    _logger.debug(rawVote);
    if (rawVote == null) {
      _logger.debug("Vote is null");
      // A null vote yields the ballot's answers, or an empty map when there is no ballot, without
      // any format check.
      return _vote;
    } else if (!rawVote.matches(regex)) {
      /*
       * regular expression with double back-slash "\\":
       * ([\\p{Print}&&[^\\&=]]+=[^\\&=]*)?|[\\p{Print}&&[^\\&=]]+=[\\p{Print}&&[^\\&]]*(&[\\p{Print}&&[^\\&=]]+=[\\p{Print}&&[^\\&]]*)+
       * regular expression with quadruple back-slash "\\\\":
       * ([\\\\p{Print}&&[^\\\\&=]]+=[^\\\\&=]*)?|[\\\\p{Print}&&[^\\\\&=]]+=[\\\\p{Print}
       * &&[^\\\\&]]*(&[\\\\p{Print}&&[^\\\\&=]]+=[\\\\p{Print}&&[^\\\\&]]*)+
       */
      _logger.error("Vote does not match the necessary format.");
      throw new IllegalArgumentException("The vote does not match the necessary format :: " + rawVote);
    } else if (rawVote.length() == 0) {
      _logger.debug("Vote is empty");
      return _vote;
    }

    final String[] _answers = rawVote.split("&");
    String[] questionAnswer;
    for (String _a : _answers) {
      questionAnswer = _a.split("=", 2); // the URL can contain equals in the
      // value for example in the fields
      // /?answers[".+"].text=<question>
      try {
        // Both halves exist here because the pattern demands '=' in every pair; for example
        // "answers%5Bq1%5D.text=a%3Db" decodes to key answers[q1].text and value a=b.
        key = URLDecoder.decode(questionAnswer[0], EncodingHelper.defaultEncoding());
        value = URLDecoder.decode(questionAnswer[1], EncodingHelper.defaultEncoding());
      } catch (UnsupportedEncodingException e) {
        // The checked encoding exception is rethrown as an unchecked one naming the charset.
        throw new UnsupportedCharsetException(EncodingHelper.defaultEncoding());
      }

      // Rejects keys with no '[' or whose first ']' comes before the first '['; a missing ']'
      // gives -1 and is rejected too.
      if (key.indexOf('[') < 0 || key.indexOf(']') < key.indexOf('[')) {
        throw new IllegalArgumentException("The vote does not match the necessary format :: " + rawVote);
      }
      // For key answers[q2].answerIdValues[a7] the question id is q2.
      questionId = key.substring(key.indexOf('[') + 1, key.indexOf(']'));
      answer = _vote.get(questionId);
      // The key suffix decides the type only for a question id not seen yet; an existing answer
      // keeps its type whatever the suffix says.
      if (answer == null) {
        Class<? extends QuestionAnswer> _clazz;
        if (key.indexOf("].text") > 0) {
          _clazz = TextQuestionAnswer.class;
        } else if (key.indexOf("].answerIds") > 0) {
          _clazz = MultipleChoiceQuestionAnswer.class;
        } else if (key.indexOf("].answerIdValues[") > 0) {
          _clazz = ValuedMultipleChoiceQuestionAnswer.class;
        } else {
          throw new IllegalArgumentException("Unknown answer type codified as :: " + key);
        }
        if (_clazz.equals(ValuedMultipleChoiceQuestionAnswer.class)) {
          // Built directly with no options, so its map starts empty and gains one entry per
          // decoded pair.
          answer = new ValuedMultipleChoiceQuestionAnswer(Collections.<Answer> emptyList());
        } else {
          try {
            answer = _clazz.newInstance();
          } catch (InstantiationException e) {
            _logger.error("Could not create an instance of :: " + _clazz, e);
          } catch (IllegalAccessException e) {
            _logger.error("Could not create an instance of :: " + _clazz, e);
          }
        }
      }

      // Empty value means "value == null"
      if (value != null && value.length() == 0) {
        value = null;
      }

      if (answer instanceof ValuedMultipleChoiceQuestionAnswer) {
        // For answers[q2].answerIdValues[a7], answerKey is "[a7]", so option id a7 is set to the
        // value.
        final String answerKey = key.substring(key.indexOf("].answerIdValues") + "].answerIdValues".length());
        ((ValuedMultipleChoiceQuestionAnswer) answer).getAnswerIdValues()
            .put(answerKey.substring(answerKey.indexOf('[') + 1, answerKey.indexOf(']')), value);
      } else if (answer instanceof MultipleChoiceQuestionAnswer) {
        ((MultipleChoiceQuestionAnswer) answer).getAnswerIds().add(value);
      } else if (answer instanceof TextQuestionAnswer) {
        ((TextQuestionAnswer) answer).setText(value);
      }
      _vote.put(questionId, answer);
    }
    return _vote;
  }

}
