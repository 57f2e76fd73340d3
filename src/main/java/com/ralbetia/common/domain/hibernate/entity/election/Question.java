package com.ralbetia.common.domain.hibernate.entity.election;

import com.ralbetia.common.domain.election.AreaComparator;
import com.ralbetia.common.domain.election.QuestionType;
import com.ralbetia.common.domain.hibernate.entity.BaseObject;
import com.ralbetia.common.domain.hibernate.entity.i18n.ArbitraryString;
import com.ralbetia.common.domain.hibernate.entity.i18n.Message;
import com.ralbetia.common.domain.i18n.MessageFactory;

import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Index;
import org.hibernate.annotations.Proxy;
import org.hibernate.annotations.Table;

/**
 * Represents a question in a vote. This is the base class for all the question
 * types.
 */
@Proxy(lazy = false)
@Table(appliesTo = "QUESTIONS", indexes = { @Index(
    name = "QUESTIONS_ELECTION",
    columnNames = "ELECTION_ID") } )
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public abstract class Question extends BaseObject implements Cloneable {

    /**
     * Status for an active question
     */
    public static final Integer ACTIVE_QUESTION = 0;

    /**
     * Status for a cancelled question
     */
    public static final Integer CANCELLED_QUESTION =
        1;

    /** The question title. */
    private Message _title;

    /** The text representing the question. */
    private Message _text;

    /** The question description. */
    private Message _description;

    private Message _additionalInformation;

    private Message _customBlankVoteMessage;

    /**
     * The areas this question applies to.
     */
    private SortedSet<Area> _areas = new TreeSet<Area>(new AreaComparator());

    /**
     * Overridden to clone the messages.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Messages and the areas set are copied so the copy can be edited alone.
        final Question copy = (Question) super.clone();
        // Null messages stay null.
        if (this._additionalInformation != null) {
            copy._additionalInformation =
                (Message) this._additionalInformation.clone();
        }
        if (this._customBlankVoteMessage != null) {
            copy._customBlankVoteMessage = (Message) this._customBlankVoteMessage.clone();
        }
        copy._areas = new TreeSet<Area>(this._areas);
        if (this._description != null) {
            copy._description = (Message) this._description.clone();
        }
        if (this._text != null) {
            copy._text = (Message) this._text.clone();
        }
        if (this._title != null) {
            copy._title = (Message) this._title.clone();
        }
        return copy;
    }

    /**
     * Gets the question type implemented.
     *
     * @return The question type implemented.
     */
    public abstract QuestionType getQuestionType();

    /**
     * Gets title property.
     *
     * @return title property.
     */
    @ForeignKey(name = "QUESTION_TITLE_FK")
    @Cascade(CascadeType.REPLICATE)
    public final Message getTitle() {
        return this._title;
    }

    /**
     * Sets title property.
     *
     * @param newTitle
     *            The title property.
     */
    public final void setTitle(final Message newTitle) {
        this._title = newTitle;
    }

    /**
     * Gets the text property.
     *
     * @return The text property.
     */
    @ForeignKey(name = "QUESTION_TEXT_FK")
    @Cascade(CascadeType.REPLICATE)
    public final Message getText() {
        return this._text;
    }

    /**
     * Sets the text property.
     *
     * @param newText
     *            The text property.
     */
    public final void setText(final Message newText) {
        this._text = newText;
    }

    /**
     * Sets the description property.
     *
     * @param newDesc
     *            The description property.
     */
    public final void setDescription(final Message newDesc) {
        this._description = newDesc;
    }

    /**
     * Sets the additional information property.
     *
     * @param newAdditionalInformation
     *            The additional information.
     */
    public final void setAdditionalInformation(
        final Message newAdditionalInformation) {
        this._additionalInformation = newAdditionalInformation;
    }

    /**
     * Gets _customBlankVoteMessage property
     *
     * @return _customBlankVoteMessage Message for the blank vote
     */
    @ForeignKey(name = "QUESTION_BLANK_VOTE_MSG_FK")
    @Cascade(CascadeType.REPLICATE)
    public final Message getCustomBlankVoteMessage() {
        return this._customBlankVoteMessage;
    }

    /**
     * Sets _customBlankVoteMessage property
     *
     * @param newCustomBlankVoteMessage
     *            Message for the blank vote
     */
    public final void setCustomBlankVoteMessage(
        final Message newCustomBlankVoteMessage) {
        this._customBlankVoteMessage = newCustomBlankVoteMessage;
    }

    /**
     * Defines if the custom message for blank vote have some message
     */
    public final boolean hasCustomBlankVoteMessage() {
        // Returns true when the custom blank vote message differs from what MessageFactory builds
        // from null; false when none has been set.
        if (this._customBlankVoteMessage == null) {
            return false;
        }
        boolean isDefault = false;
        final Message defaultMessage =
            MessageFactory.createMessage(null);
        // When the factory result is not a Message, isDefault stays false and the method reports a
        // custom message.
        if (defaultMessage instanceof Message) {
            final Message customMessage = this._customBlankVoteMessage;
            // Same as the default when all arbitrary values match in order
            if (customMessage.getArbitraryMessages().size() == defaultMessage
                .getArbitraryMessages().size()) {
                isDefault = true;
                for (int i = 0; i < customMessage.getArbitraryMessages()
                    .size(); i++) {
                    // Assumes every entry in the custom message is an ArrayString; any other type
                    // throws ClassCastException.
                    final ArbitraryString customString =
                        customMessage.getArbitraryMessages()
                            .get(i);
                    final Object defaultString =
                        defaultMessage.getArbitraryMessages().get(i);
                    if (!(defaultString instanceof ArbitraryString)
                        || !new EqualsBuilder()
                            .append(customString.getValue(),
                                ((ArbitraryString) defaultString).getValue())
                            .isEquals()) {
                        isDefault = false;
                        break;
                    }
                }
            }
        }
        return !isDefault;
    }

    /**
     * Add a new area to the question
     *
     * @param area
     */
    public final void addArea(final Area area) {
        this._areas.add(area);
    }

    public final void setImage(final byte[] imageBytes) {
        // The cloned array is discarded, so no image is kept by this class.
        if (imageBytes != null) {
            imageBytes.clone();
        }
    }

}
