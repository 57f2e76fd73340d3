/*
 * Question entity that adds no fields; it only reports GROUP_QUESTION as its type, and its
 * construction and clone are those of Question.
 */
package com.ralbetia.common.domain.hibernate.entity.election;

import com.ralbetia.common.domain.election.QuestionType;

import org.hibernate.annotations.Proxy;

@Proxy(lazy = false)
public class GroupQuestion extends Question {

  public GroupQuestion() {
    // do nothing
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  @Override
  public final QuestionType getQuestionType() {
    return QuestionType.GROUP_QUESTION;
  }

}
