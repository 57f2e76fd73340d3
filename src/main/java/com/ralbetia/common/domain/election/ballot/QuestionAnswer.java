package com.ralbetia.common.domain.election.ballot;

/**
 * An answer to a question.
 */
public abstract class QuestionAnswer implements Cloneable
{

   /**
    * {@inheritDoc}
    */
   @Override
   public Object clone() throws CloneNotSupportedException
   {
      // Shallow copy; subclasses copy their own mutable fields.
      return super.clone();
   }

}
