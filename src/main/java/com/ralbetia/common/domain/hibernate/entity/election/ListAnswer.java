/*
 * Answer entity that groups further answers into an ordered list, with a type, an alias and
 * minimum and maximum option counts. A new list is open, has an empty Message as text and no
 * answers, and allows between 0 and 1 options by default. clone deep-copies the nested answers,
 * and lookups scan them in order.
 */
package com.ralbetia.common.domain.hibernate.entity.election;

import com.ralbetia.common.domain.ListAnswerType;
import com.ralbetia.common.domain.i18n.MessageFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Index;
import org.hibernate.annotations.IndexColumn;
import org.hibernate.annotations.Proxy;
import org.hibernate.annotations.Table;

@Proxy(lazy = false)
@Table(appliesTo = "ANSWERS", indexes = { @Index(name = "ANSWERS_ANWERS", columnNames = { "ANSWER_ID" }) })
public class ListAnswer extends Answer implements Cloneable {

  private ListAnswerType _listType;

  private String _alias;

  private List<Answer> _answers;

  private Integer _minListOptions = 0;

  private Integer _maxListOptions = 1;

  public ListAnswer() {
    this._listType = ListAnswerType.OPEN_LIST;
    setText(MessageFactory.createMessage());
    this._answers = new Vector<Answer>();
  }

  public Object clone() throws CloneNotSupportedException {
    final ListAnswer _clone = (ListAnswer) super.clone();
    if (_answers != null) {
      // The nested answers are cloned into a new Vector, so the copy shares none of them;
      // Answer.clone has already copied the text.
      final List<Answer> _answersClone = new Vector<Answer>();
      for (Answer _a : _answers) {
        _answersClone.add((Answer) _a.clone());
      }
      _clone._answers = _answersClone;
    }
    return _clone;
  }

  public final String getListTypeAsString() {
    String _result;
    // _listType must not be null here, since a switch on a null enum throws NullPointerException.
    switch (_listType) {
      case OPEN_LIST:
        _result = "OPEN";
        break;

      case CLOSED_LIST:
        _result = "CLOSED";
        break;

      case SEMI_OPEN_LIST:
        _result = "SEMIOPEN";
        break;

      default:
        // Any constant not listed above maps to UNKNOWN.
        _result = "UNKNOWN";
    }
    return _result;
  }

  public final String getAlias() {
    return _alias;
  }

  public final void setAlias(final String alias) {
    this._alias = alias;
  }

  public final void setListType(final ListAnswerType listType) {
    this._listType = listType;
  }

  public final ListAnswerType getListType() {
    return _listType;
  }

  @ForeignKey(name = "ANSWER_ID_FK")
  @IndexColumn(name = "ORDER_IN_ANSWER")
  @Fetch(FetchMode.JOIN)
  public final List<Answer> getAnswers() {
    return _answers;
  }

  public final Answer getAnswer(final String answerId) {
    // Linear scan that returns the first answer whose id equals answerId, or null if none matches;
    // answerId must not be null.
    for (Answer _a : _answers) {
      if (answerId.equals(_a.getId()))
        return _a;
    }
    return null;
  }

  public final List<Answer> getActiveAnswers() {
    final List<Answer> _result = new ArrayList<Answer>();
    for (Answer _answer : _answers) {
      // Status 0 marks an active answer and is the value Answer sets on construction; the result
      // is a new list in list order.
      if (_answer.getStatus().equals(0))
        _result.add(_answer);
    }
    return _result;
  }

  public final Integer getMinListOptions() {
    return _minListOptions;
  }

  public final void setMinListOptions(final Integer minListOptions) {
    this._minListOptions = minListOptions;
  }

  public final Integer getMaxListOptions() {
    return _maxListOptions;
  }

  public final void setMaxListOptions(final Integer maxListOptions) {
    this._maxListOptions = maxListOptions;
  }

}
