package com.ralbetia.common.domain.hibernate.entity.election;

import com.ralbetia.common.domain.hibernate.entity.i18n.Message;

import java.util.Date;

import org.hibernate.annotations.Index;
import org.hibernate.annotations.Proxy;
import org.hibernate.annotations.Table;

/**
 * Represents an answer from a list of questions.
 */
@Proxy(lazy = false)
@Table(appliesTo = "TEXT_ANSWERS", indexes = { @Index(
    name = "TEXT_ANSWERS_QUESTION",
    columnNames = "QUESTION_ID") } )
public class TextAnswer extends Answer implements Cloneable {

    /** Text value of the answer. */
    private Message _profileText;
    /** Date of birth. */
    private Date _dateOfBirth;

    /**
     * Overriden to clone messages.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // The Message and the mutable Date are cloned so the copy shares neither with the
        // original.
        final TextAnswer copy = (TextAnswer) super.clone();
        if (this._profileText != null) {
            copy._profileText = (Message) this._profileText.clone();
        }
        if (this._dateOfBirth != null) {
            copy._dateOfBirth = (Date) this._dateOfBirth.clone();
        }
        return copy;
    }

    public final void setDateOfBirth(final Date dateOfBirth) {
        // Stores the caller's Date as given, so later changes to that Date show through this
        // answer.
        this._dateOfBirth = dateOfBirth;
    }

    /**
     * Sets the profileText property.
     *
     * @param newProfileText
     *            The profile text.
     */
    public final void setProfileText(final Message newProfileText) {
        this._profileText = newProfileText;
    }

}
