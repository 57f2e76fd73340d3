/*
 * Question entity whose answers describe a delegation: an ordered list of board members plus seven
 * write-in answers for the delegate's id, name, mail, phone, two extra fields and observations.
 * The constructor creates every one of these, so a new question has non-null fields until a setter
 * assigns null. clone copies each of them deeply.
 */
package com.ralbetia.common.domain.hibernate.entity.election;

import com.ralbetia.common.domain.election.QuestionType;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.IndexColumn;
import org.hibernate.annotations.Proxy;

@Proxy(lazy = false)
public class DelegationChoiceQuestion extends Question implements Cloneable {

  private List<TextAnswer> _boardMembers;

  private WriteInAnswer _delegateId;

  private WriteInAnswer _delegateName;

  private WriteInAnswer _delegateMail;

  private WriteInAnswer _delegatePhone;

  private WriteInAnswer _delegateExtra1;

  private WriteInAnswer _delegateExtra2;

  private WriteInAnswer _observations;

  public DelegationChoiceQuestion() {
    // The list is mutable and starts empty; board members are added through getBoardMembers.
    _boardMembers = new ArrayList<TextAnswer>();
    // Each write-in answer is a distinct object, so none of them share state.
    _delegateId = new WriteInAnswer();
    _delegateName = new WriteInAnswer();
    _delegateMail = new WriteInAnswer();
    _delegatePhone = new WriteInAnswer();
    _delegateExtra1 = new WriteInAnswer();
    _delegateExtra2 = new WriteInAnswer();
    _observations = new WriteInAnswer();
  }

  public Object clone() throws CloneNotSupportedException {
    // The steps below replace the board list and each write-in answer with copies, so the clone
    // shares none of them with this question.
    final DelegationChoiceQuestion _clone = (DelegationChoiceQuestion) super.clone();
    if (_boardMembers != null) {
      // Each member is cloned into a new list; if the list is null, the clone keeps whatever
      // super.clone gave it.
      final List<TextAnswer> _boardMembersClone = new ArrayList<TextAnswer>();
      for (TextAnswer _element : _boardMembers) {
        _boardMembersClone.add((TextAnswer) _element.clone());
      }
      _clone._boardMembers = _boardMembersClone;
    }
    if (_delegateId != null) {
      _clone._delegateId = (WriteInAnswer) _delegateId.clone();
    }
    if (_delegateName != null) {
      _clone._delegateName = (WriteInAnswer) _delegateName.clone();
    }
    if (_delegateMail != null) {
      _clone._delegateMail = (WriteInAnswer) _delegateMail.clone();
    }
    if (_delegatePhone != null) {
      _clone._delegatePhone = (WriteInAnswer) _delegatePhone.clone();
    }
    if (_delegateExtra1 != null) {
      _clone._delegateExtra1 = (WriteInAnswer) _delegateExtra1.clone();
    }
    if (_delegateExtra2 != null) {
      _clone._delegateExtra2 = (WriteInAnswer) _delegateExtra2.clone();
    }
    if (_observations != null) {
      _clone._observations = (WriteInAnswer) _observations.clone();
    }
    return _clone;
  }

  @Override
  public final QuestionType getQuestionType() {
    // Fixed type tag; the method is final, so subclasses cannot change it.
    return QuestionType.DELEGATION_CHOICE_QUESTION;
  }

  /**
   * The position within the list of members of the delegated board is persisted
   * in the index column ORDER_IN_QUESTION_BM.
   */
  @ForeignKey(name = "QUESTION_BOARD_FK")
  @IndexColumn(name = "ORDER_IN_QUESTION_BM")
  @Fetch(FetchMode.SELECT)
  public final List<TextAnswer> getBoardMembers() {
    // Returns the live list rather than a copy; board members are loaded by a separate select
    // rather than a join.
    return _boardMembers;
  }

  public final void setBoardMembers(final List<TextAnswer> boardMembers) {
    // Stores the given list as is, so the caller and this question share it.
    this._boardMembers = boardMembers;
  }

  /**
   * Each write-in getter maps one association with its own named foreign-key constraint.
   */
  @ForeignKey(name = "OBSERVATIONS_Q_A_FK")
  public final WriteInAnswer getObservations() {
    return _observations;
  }

  /**
   * Setters store the reference; passing null leaves the field null, and clone then skips it.
   */
  public final void setObservations(final WriteInAnswer observations) {
    this._observations = observations;
  }

  @ForeignKey(name = "DELID_Q_A_FK")
  public final WriteInAnswer getDelegateId() {
    return _delegateId;
  }

  public final void setDelegateId(final WriteInAnswer delegateId) {
    this._delegateId = delegateId;
  }

  @ForeignKey(name = "DELNAME_Q_A_FK")
  public final WriteInAnswer getDelegateName() {
    return _delegateName;
  }

  public final void setDelegateName(final WriteInAnswer delegateName) {
    this._delegateName = delegateName;
  }

  @ForeignKey(name = "DELMAIL_Q_A_FK")
  public final WriteInAnswer getDelegateMail() {
    return _delegateMail;
  }

  public final void setDelegateMail(final WriteInAnswer delegateMail) {
    this._delegateMail = delegateMail;
  }

  @ForeignKey(name = "DELPHONE_Q_A_FK")
  public final WriteInAnswer getDelegatePhone() {
    return _delegatePhone;
  }

  public final void setDelegatePhone(final WriteInAnswer delegatePhone) {
    this._delegatePhone = delegatePhone;
  }

  @ForeignKey(name = "DELEXTRA1_Q_A_FK")
  public final WriteInAnswer getDelegateExtra1() {
    return _delegateExtra1;
  }

  public final void setDelegateExtra1(final WriteInAnswer delegateExtra1) {
    this._delegateExtra1 = delegateExtra1;
  }

  @ForeignKey(name = "DELEXTRA2_Q_A_FK")
  public final WriteInAnswer getDelegateExtra2() {
    return _delegateExtra2;
  }

  public final void setDelegateExtra2(final WriteInAnswer delegateExtra2) {
    this._delegateExtra2 = delegateExtra2;
  }

}
