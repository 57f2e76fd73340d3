package com.ralbetia.xml.marshalling.eml.model;

import com.ralbetia.common.domain.OverVoteTypes;
import com.ralbetia.common.domain.UnderVoteTypes;
import com.ralbetia.common.domain.election.QuestionType;
import com.ralbetia.common.domain.hibernate.entity.election.Answer;
import com.ralbetia.common.domain.hibernate.entity.election.Area;
import com.ralbetia.common.domain.hibernate.entity.election.DelegationChoiceQuestion;
import com.ralbetia.common.domain.hibernate.entity.election.GroupQuestion;
import com.ralbetia.common.domain.hibernate.entity.election.MultipleChoiceQuestion;
import com.ralbetia.common.domain.hibernate.entity.election.OpenTextQuestion;
import com.ralbetia.common.domain.hibernate.entity.election.Question;
import com.ralbetia.common.domain.hibernate.entity.election.TextAnswer;
import com.ralbetia.common.domain.hibernate.entity.election.WriteInAnswer;
import com.ralbetia.common.domain.hibernate.entity.i18n.Message;
import com.ralbetia.common.domain.i18n.MessageFactory;
import com.ralbetia.xml.marshalling.eml.EmlUtils;
import com.ralbetia.xml.marshalling.eml.RalbetiaQName;
import com.ralbetia.xml.marshalling.eml.RalbetiaValues;
import com.ralbetia.xml.marshalling.exception.UnsupportedValueException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Builder for contests.
 */
public class ContestBuilder {
	/**
	 * Log for this builder.
	 */
	private static Log LOGGER = LogFactory.getLog(ContestBuilder.class);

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
	/**
	 * Messages of the contest, by type.
	 */
	private Map<RalbetiaValues.MessageTypes, Message> _messages;

	private static byte[] cloneByteArray(final byte[] array) {
		return array == null ? null : array.clone();
	}

	public final void setUndervotetype(final UnderVoteTypes undervotetype) {
		_undervotetype = undervotetype;
	}

	public final void setOvervotetype(final OverVoteTypes overvotetype) {
		_overvotetype = overvotetype;
	}

	public final void setAdditionalImage(final byte[] additionalImage) {
		_additionalImage = cloneByteArray(additionalImage);
	}

	public final void setAdditionalImageType(final String additionalImageType) {
		_additionalImageType = additionalImageType;
	}

	public ContestBuilder() {
		_areas = new HashSet<Area>();
		_answers = new ArrayList<Answer>();
		_messages = new TreeMap<RalbetiaValues.MessageTypes, Message>();
	}

	public final Question buildQuestion() {
		// The question type names the Question subclass; a contest without one is a multiple choice.
		final QuestionType questionType =
				_questionType == null ? QuestionType.MULTIPLE_CHOICE_QUESTION : QuestionType.valueOf(_questionType);
		final Question question;
		switch (questionType) {
		case OPEN_TEXT_QUESTION:
			final OpenTextQuestion openText = new OpenTextQuestion();
			if (_minWriteIn != null) {
				openText.setMinAnswerCharacters(_minWriteIn);
			}
			if (_maxWriteIn != null) {
				openText.setMaxAnswerCharacters(_maxWriteIn);
			}
			question = openText;
			break;
		case DELEGATION_CHOICE_QUESTION:
			question = buildDelegationQuestion();
			break;
		case GROUP_QUESTION:
			question = new GroupQuestion();
			break;
		default:
			final MultipleChoiceQuestion choice = new MultipleChoiceQuestion();
			choice.setAnswers(_answers);
			if (_maxVotes != null) {
				choice.setMaxAnswers(_maxVotes);
			}
			if (_minVotes != null) {
				choice.setMinAnswers(_minVotes);
			}
			if (_overvotetype != null) {
				choice.setOvervoteType(_overvotetype);
			}
			if (_votingMethod != null) {
				switch (_votingMethod) {
				case IRV:
				case OPV:
				case RCV:
				case STV:
					// Ranked methods: the voter numbers the chosen answers.
					choice.setPreferential(true);
					break;
				case CUMULATIVE:
					// The voter shares out as many points as votes.
					choice.setCumulativePoints(_maxVotes == null ? 0 : _maxVotes);
					break;
				default:
					break;
				}
			}
			question = choice;
			break;
		}
		question.setId(_id);
		question.setTitle(_messages.get(RalbetiaValues.MessageTypes.TITLE));
		question.setText(_messages.get(RalbetiaValues.MessageTypes.TEXT));
		question.setDescription(_messages.get(RalbetiaValues.MessageTypes.DESCRIPTION));
		question.setAdditionalInformation(_messages.get(RalbetiaValues.MessageTypes.ADDITIONAL_INFORMATION));
		// Without a message of its own, the blank vote message is the default one.
		final Message blankVoteMessage = _messages.get(RalbetiaValues.MessageTypes.CUSTOM_BLANK_VOTE_MESSAGE);
		question.setCustomBlankVoteMessage(blankVoteMessage != null ? blankVoteMessage : MessageFactory.createMessage(null));
		if (_image != null) {
			question.setImage(_image);
		}
		for (final Area area : _areas) {
			question.addArea(area);
		}
		LOGGER.debug("Built " + questionType + " " + _id + " in position " + new EmlUtils(_displayOrder).getOrderInPage());
		return question;
	}

	public final void setMinWriteIn(final Integer minWriteIn) {
		_minWriteIn = minWriteIn;
	}

	public final void setNumberOfLines(final String numberOfLines) {
		_numberOfLines = toInteger(numberOfLines);
	}

	public final void setStyleName(final String styleName) {
		_styleName = styleName;
	}

	public final void setViewType(final String viewType) {
		_viewType = viewType;
	}

	public final void setPageBreak(final String pageBreak) {
		_pageBreak = pageBreak == null ? null : Boolean.valueOf(pageBreak);
	}

	public final void setId(final String id) {
		_id = id;
	}

	public final void setStatus(final String status) {
		try {
			_status = status == null ? null : RalbetiaValues.StatusTypes.parse(status);
		} catch (UnsupportedValueException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	public final void setQuestionType(final String questionType) {
		_questionType = questionType;
	}

	public final Area getArea(final String ref) {
		// An area is found by its id, or added to this contest's areas.
		for (final Area area : _areas) {
			if (ref.equals(area.getId())) {
				return area;
			}
		}
		final Area area = new Area();
		area.setId(ref);
		_areas.add(area);
		return area;
	}

	public final void setDisplayOrder(final String displayOrder) {
		_displayOrder = toInteger(displayOrder);
	}

	public final void setMaxWriteIn(final String maxWriteIn) {
		_maxWriteIn = toInteger(maxWriteIn);
	}

	public final void setMaxVotes(final String maxVotes) {
		_maxVotes = toInteger(maxVotes);
	}

	public final void setMinVotes(final String minVotes) {
		_minVotes = toInteger(minVotes);
	}

	public final void addAnswers(final List<Answer> answers) {
		_answers.addAll(answers);
	}

	public final void setDefaultAnswerIndex(final String defaultAnswerIndex) {
		_defaultAnswerIndex = toInteger(defaultAnswerIndex);
	}

	public final void setVotingMethod(final String votingMethod) {
		// eML names the methods in either case, e.g. "FPP" or "cumulative".
		_votingMethod = votingMethod == null ? null : VotingMethodType.valueOf(votingMethod.toUpperCase());
	}

	public final void setImage(final byte[] image) {
		_image = cloneByteArray(image);
	}

	public final void setImageType(final String imageType) {
		_imageType = imageType;
	}

	public final void setListsHeaderHeight(final Integer listsHeaderHeight) {
		_listsHeaderHeight = listsHeaderHeight;
	}

	public final void setListsHeight(final Integer listsHeight) {
		_listsHeight = listsHeight;
	}

	public final void setListsWidth(final Integer listsWidth) {
		_listsWidth = listsWidth;
	}

	public final void setMessages(final Map<RalbetiaValues.MessageTypes, Message> messages) {
		_messages.putAll(messages);
	}

	/**
	 * The board members are the named candidates; the write-in answers are the delegate's data,
	 * each by its delegate answer type.
	 */
	private DelegationChoiceQuestion buildDelegationQuestion() {
		final DelegationChoiceQuestion delegation = new DelegationChoiceQuestion();
		for (final Answer answer : _answers) {
			if (answer instanceof TextAnswer) {
				delegation.getBoardMembers().add((TextAnswer) answer);
			} else if (answer instanceof WriteInAnswer) {
				final WriteInAnswer writeIn = (WriteInAnswer) answer;
				final String type = writeIn.getDelegateAnswerType();
				if (RalbetiaQName.CORPORATE_DELEGATE_ID.getLocalPart().equals(type)) {
					delegation.setDelegateId(writeIn);
				} else if (RalbetiaQName.CORPORATE_DELEGATE_NAME.getLocalPart().equals(type)) {
					delegation.setDelegateName(writeIn);
				} else if (RalbetiaQName.CORPORATE_DELEGATE_EMAIL.getLocalPart().equals(type)) {
					delegation.setDelegateMail(writeIn);
				} else if (RalbetiaQName.CORPORATE_DELEGATE_PHONE.getLocalPart().equals(type)) {
					delegation.setDelegatePhone(writeIn);
				} else if (RalbetiaQName.CORPORATE_DELEGATE_EXTRA1.getLocalPart().equals(type)) {
					delegation.setDelegateExtra1(writeIn);
				} else if (RalbetiaQName.CORPORATE_DELEGATE_EXTRA2.getLocalPart().equals(type)) {
					delegation.setDelegateExtra2(writeIn);
				} else if (RalbetiaQName.CORPORATE_DELEGATE_OBSERVATIONS.getLocalPart().equals(type)) {
					delegation.setObservations(writeIn);
				}
			}
		}
		return delegation;
	}

	private static Integer toInteger(final String value) {
		return value == null ? null : Integer.valueOf(value.trim());
	}
}
