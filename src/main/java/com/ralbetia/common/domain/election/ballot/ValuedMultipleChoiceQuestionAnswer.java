/*
 * Holds one question's answer as an insertion-ordered map from option answer id to a value, where
 * a null value means the option has no value. The constructor seeds a null entry for each option.
 * hasBeenFilled and getNotNullAnswerIdValues read that map, and clone gives the copy its own map.
 */
package com.ralbetia.common.domain.election.ballot;

import com.ralbetia.common.domain.hibernate.entity.election.Answer;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.collections.map.ListOrderedMap;

public class ValuedMultipleChoiceQuestionAnswer extends QuestionAnswer {

  /**
   * ListOrderedMap keeps keys in the order they were first put, so iteration follows the option
   * order given to the constructor; re-putting a duplicate id keeps its first position.
   */
  private Map<String, String> _answerIdValues = ListOrderedMap.decorate(new HashMap<String, String>());

  public ValuedMultipleChoiceQuestionAnswer(final Collection<Answer> optionAnswers) {
    super();
    
    // init map
    if (optionAnswers != null) {
      for (Answer _answer : optionAnswers) {
        _answerIdValues.put(_answer.getId(), null);
      }
    }
  }

  public final boolean hasBeenFilled() {
    for (String _v : _answerIdValues.values()) {
      if (_v != null) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the live map, not a copy; UrlEncodedVote.decode fills in values by putting into it.
   */
  public final Map<String, String> getAnswerIdValues() {
    return _answerIdValues;
  }

  /**
   * Builds a fresh ordered map on each call, so changes to it do not reach _answerIdValues; with
   * no value set it comes back empty.
   */
  public final Map<String, String> getNotNullAnswerIdValues() {
    final Map<String, String> _result = ListOrderedMap.decorate(new HashMap<String, String>());
    for (Entry<String, String> _e : _answerIdValues.entrySet()) {
      if (_e.getValue() != null) {
        _result.put(_e.getKey(), _e.getValue());
      }
    }
    return _result;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    final ValuedMultipleChoiceQuestionAnswer _clone = (ValuedMultipleChoiceQuestionAnswer) super.clone();
    if (_answerIdValues != null) {
      final Map<String, String> _answerIdValuesClone = ListOrderedMap.decorate(new HashMap<String, String>());
      for (Entry<String, String> _element : _answerIdValues.entrySet()) {
        _answerIdValuesClone.put(new String(_element.getKey()), _element.getValue() != null ? new String(_element.getValue()) : null);
      }
      _clone._answerIdValues = _answerIdValuesClone;
    }
    return _clone;
  }

}
