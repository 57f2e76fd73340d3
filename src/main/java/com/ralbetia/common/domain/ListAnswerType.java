/*
 * Names the three kinds of answer list: open, closed and semi-open.
 */
package com.ralbetia.common.domain;

public enum ListAnswerType
{
   OPEN_LIST,
   CLOSED_LIST,
   SEMI_OPEN_LIST
}
