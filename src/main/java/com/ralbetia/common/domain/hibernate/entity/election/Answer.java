/*
 * Base entity for an answer option, holding a status, a localized text and two flags. New answers
 * start with status 0, the value that ListAnswer.getActiveAnswers treats as active.
 */
package com.ralbetia.common.domain.hibernate.entity.election;

import com.ralbetia.common.domain.hibernate.entity.BaseObject;
import com.ralbetia.common.domain.hibernate.entity.i18n.Message;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Proxy;

@Proxy(lazy = false)
public abstract class Answer extends BaseObject implements Cloneable {

  private Integer _status;

  private Message _text;

  private boolean _nuller = false;

  private boolean _blank = false;

  public Answer() {
    _status = Integer.valueOf(0);
  }

  public Object clone() throws CloneNotSupportedException {
    // super.clone copies the status and flags; the text Message is cloned separately so the copy
    // does not share it.
    final Answer _clone = (Answer) super.clone();
    if (_text != null) {
      _clone._text = (Message) _text.clone();
    }
    return _clone;
  }

  public final Integer getStatus() {
    return _status;
  }

  public final void setStatus(final Integer status) {
    this._status = status;
  }

  public final void setText(final Message text) {
    this._text = text;
  }

  /**
   * Replicate operations cascade to the text; its foreign key constraint is named ANSWER_TEXT_FK.
   */
  @Cascade(value = { CascadeType.REPLICATE })
  @ForeignKey(name = "ANSWER_TEXT_FK")
  public final Message getText() {
    return _text;
  }

  public final void setImage(byte[] image) {
    if (image != null) {
      image.clone();
    }
  }

  public final void setAdditionalImage(byte[] additionalImage) {
    if (additionalImage != null) {
      additionalImage.clone();
    }
  }

  public final boolean isNuller() {
    return _nuller;
  }

  public final void setNuller(final boolean nuller) {
    this._nuller = nuller;
  }

  public final boolean isBlank() {
    return _blank;
  }

  public final void setBlank(final boolean blank) {
    this._blank = blank;
  }

}
