/*
 * Deprecated answer holding free text. Its clone copies the text into a new String object.
 */
package com.ralbetia.common.domain.election.ballot;

@Deprecated
public class TextQuestionAnswer extends QuestionAnswer
{
   /**
    * May be null; the serializer then writes an empty value before the type marker.
    */
   private String _text;
   
   /**
    * @return the text
    */
   public final String getText()
   {
      return _text;
   }
   
   /**
    * @param text the text to set
    */
   public final void setText(String text)
   {
      this._text = text;
   }

   /**
    * {@inheritDoc}
    */
   public Object clone() throws CloneNotSupportedException
   {
      TextQuestionAnswer clone = (TextQuestionAnswer)super.clone();
      // A null text stays null in the clone.
      if(_text != null)
      {
         clone._text = new String(_text);
      }
      return clone;
   }
}
