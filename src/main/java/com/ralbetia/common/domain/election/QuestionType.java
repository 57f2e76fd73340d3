/*
 * Question kinds; the serializer writes OPEN_TEXT_QUESTION's name after text answers.
 */
package com.ralbetia.common.domain.election;

public enum QuestionType
{
   MULTIPLE_CHOICE_QUESTION,
   OPEN_TEXT_QUESTION,
   GROUP_QUESTION, 
   DELEGATION_CHOICE_QUESTION
}
