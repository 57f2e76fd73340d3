package com.ralbetia.xml.marshalling.eml.model;

import com.ralbetia.common.domain.OverVoteTypes;
import com.ralbetia.common.domain.UnderVoteTypes;
import com.ralbetia.common.domain.hibernate.entity.election.Answer;
import com.ralbetia.common.domain.hibernate.entity.election.Area;
import com.ralbetia.common.domain.hibernate.entity.election.Question;

import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;

/**
 * Builder for contests.
 */
public class ContestBuilder {
	/**
	 * Log for this builder.
	 */
	private static Log LOGGER;

	/**
	 * Maximum number of Votes.
	 */
	private Integer _maxVotes;
	/**
	 * Minimum number of Votes.
	 */
	private Integer _minVotes;
	/**
	 * Maximum number of voted write-ins.
	 */
	private Integer _maxWriteIn;
	/**
	 * Display order.
	 */
	private Integer _displayOrder;

	/**
	 * Set of areas.
	 */
	private Set<Area> _areas;

	/**
	 * Type of question.
	 */
	private String _questionType;
	/**
	 * Status of the question.
	 */
	private Integer _status;
	/**
	 * Break after the question.
	 */
	private Boolean _pageBreak;
	/**
	 * The view type of the question.
	 */
	private String _viewType;
	/**
	 * Style name of the question.
	 */
	private String _styleName;
	/**
	 * Number of lines to use.
	 */
	private Integer _numberOfLines;
	/**
	 * Minimum number of write-ins.
	 */
	private Integer _minWriteIn;
	/**
	 * Identifier for this contest.
	 */
	private String _id;
	/**
	 * List of answers
	 */
	private List<Answer> _answers;
	/**
	 * Default answer index.
	 */
	private Integer _defaultAnswerIndex;
	/**
	 * Voting method for this contest.
	 */
	private VotingMethodType _votingMethod;
	/**
	 * Under-vote type.
	 */
	private UnderVoteTypes _undervotetype;
	/**
	 * Over-vote type.
	 */
	private OverVoteTypes _overvotetype;
	/**
	 * Image of the contest.
	 */
	private byte[] _image;
	/**
	 * Image type of the contest.
	 */
	private String _imageType;
	/**
	 * Additional image of the contest.
	 */
	private byte[] _additionalImage;
	/**
	 * Additional image type of the contest.
	 */
	private String _additionalImageType;
	/**
	 * The list header height for list-of-candidate questions.
	 */
	private Integer _listsHeaderHeight;
	/**
	 * The list height for list-of-candidate questions.
	 */
	private Integer _listsHeight;
	/**
	 * The list width for list-of-candidate questions.
	 */
	private Integer _listsWidth;

	private static byte[] cloneByteArray(final byte[] array) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public final void setUndervotetype(final UnderVoteTypes undervotetype) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public final void setOvervotetype(final OverVoteTypes overvotetype) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public final void setAdditionalImage(final byte[] additionalImage) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public final void setAdditionalImageType(final String additionalImageType) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public ContestBuilder() {
		throw new Error("Unresolved compilation problems: \n\tThe import B cannot be resolved\n\tThe import com.ralbetia.xml.marshalling.eml.RalbetiaValues cannot be resolved\n\tRalbetiaValues cannot be resolved to a type\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tSyntax error on token \".1\", delete this token\n\t$SwitchMap$com$ralbetia$xml$marshalling$eml$model$VotingMethodType cannot be resolved or is not a field\n\t_votingMethod cannot be resolved or is not a field\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\t_messages cannot be resolved or is not a field\n\tRalbetiaValues cannot be resolved to a variable\n\t_messages cannot be resolved or is not a field\n\tRalbetiaValues cannot be resolved to a variable\n\t_messages cannot be resolved or is not a field\n\tRalbetiaValues cannot be resolved to a variable\n\t_messages cannot be resolved or is not a field\n\tRalbetiaValues cannot be resolved to a variable\n\t_messages cannot be resolved or is not a field\n\tRalbetiaValues cannot be resolved to a variable\n\t_messages cannot be resolved or is not a field\n\tRalbetiaValues cannot be resolved to a variable\n\t_messages cannot be resolved or is not a field\n\tRalbetiaValues cannot be resolved to a variable\n\tThe method getOrderInPage() is undefined for the type Object\n\tThe left-hand side of an assignment must be a variable\n\tThe method hasNext() is undefined for the type ContestBuilder\n\tThe method next() is undefined for the type ContestBuilder\n\tThe method getId() is undefined for the type Object\n\tThe left-hand side of an assignment must be a variable\n\tThe left-hand side of an assignment must be a variable\n\tRalbetiaValues cannot be resolved to a type\n\t_messages cannot be resolved or is not a field\n");
	}

	public final Question buildQuestion() {
		throw new Error("Unresolved compilation problems: \n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tSyntax error on token \".1\", delete this token\n\t$SwitchMap$com$ralbetia$xml$marshalling$eml$model$VotingMethodType cannot be resolved or is not a field\n\t_votingMethod cannot be resolved or is not a field\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\tlocalObject2 cannot be resolved to a variable\n\t_messages cannot be resolved or is not a field\n\tRalbetiaValues cannot be resolved to a variable\n\t_messages cannot be resolved or is not a field\n\tRalbetiaValues cannot be resolved to a variable\n\t_messages cannot be resolved or is not a field\n\tRalbetiaValues cannot be resolved to a variable\n\t_messages cannot be resolved or is not a field\n\tRalbetiaValues cannot be resolved to a variable\n\t_messages cannot be resolved or is not a field\n\tRalbetiaValues cannot be resolved to a variable\n\t_messages cannot be resolved or is not a field\n\tRalbetiaValues cannot be resolved to a variable\n\t_messages cannot be resolved or is not a field\n\tRalbetiaValues cannot be resolved to a variable\n\tThe method getOrderInPage() is undefined for the type Object\n\tThe left-hand side of an assignment must be a variable\n\tThe method hasNext() is undefined for the type ContestBuilder\n\tThe method next() is undefined for the type ContestBuilder\n\tThe method getId() is undefined for the type Object\n");
	}

	public final void setMinWriteIn(final Integer minWriteIn) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public final void setNumberOfLines(final String numberOfLines) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public final void setStyleName(final String styleName) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public final void setViewType(final String viewType) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public final void setPageBreak(final String pageBreak) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public final void setId(final String id) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public final void setStatus(final String status) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public final void setQuestionType(final String questionType) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public final Area getArea(final String ref) {
		throw new Error("Unresolved compilation problems: \n\tThe left-hand side of an assignment must be a variable\n\tThe left-hand side of an assignment must be a variable\n");
	}

	public final void setDisplayOrder(final String displayOrder) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public final void setMaxWriteIn(final String maxWriteIn) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public final void setMaxVotes(final String maxVotes) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public final void setMinVotes(final String minVotes) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public final void addAnswers(final List<Answer> answers) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public final void setDefaultAnswerIndex(final String defaultAnswerIndex) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public final void setVotingMethod(final String votingMethod) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public final void setImage(final byte[] image) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public final void setImageType(final String imageType) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public final void setListsHeaderHeight(final Integer listsHeaderHeight) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public final void setListsHeight(final Integer listsHeight) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public final void setListsWidth(final Integer listsWidth) {
		throw new Error("Unresolved compilation problem: \n");
	}
}
