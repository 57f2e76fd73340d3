package com.ralbetia.xml.marshalling.eml.model;

import com.ralbetia.common.domain.election.GenderType;
import com.ralbetia.common.domain.hibernate.entity.election.Answer;
import com.ralbetia.common.domain.hibernate.entity.election.TextAnswer;
import com.ralbetia.common.domain.hibernate.entity.election.WriteInAnswer;
import com.ralbetia.common.domain.hibernate.entity.i18n.Message;
import com.ralbetia.xml.marshalling.stax.ralbetia.model.AnswerOthers;

import java.util.Date;

/**
 * A builder for candidates.
 */
public final class CandidateBuilder {
	/**
	 * Name of the candidate.
	 */
	private String _candidateName;
	/**
	 * Identifier of the candidate.
	 */
	private String _id;
	/**
	 * Day of birth.
	 */
	private Date _dateOfBirth;
	/**
	 * Gender of the candidate.
	 */
	private GenderType _gender;
	/**
	 * Address.
	 */
	private String _address;
	/**
	 * Email of the candidate.
	 */
	private String _email;
	/**
	 * Image data of the candidate.
	 */
	private TypedImage _image;
	/**
	 * Additional image of the candidate.
	 */
	private TypedImage _additionalImage;
	/**
	 * Profession of the candidate.
	 */
	private String _profession;
	/**
	 * Profile text.
	 */
	private Message _profileText;
	/**
	 * Additional text for candidate.
	 */
	private Message _text;
	/**
	 * Others sub-structure.
	 */
	private AnswerOthers _others;

	/**
	 * Set the additional image of the candidate.
	 * 
	 * @param additionalImage
	 *            the image data to set.
	 */
	public final void setAdditionalImage(final TypedImage additionalImage) {
		// This keeps the same TypedImage reference as the caller and does not copy it. It is kept
		// apart from the main image set through setTypedImage.
		_additionalImage = additionalImage;
	}

	/**
	 * Set the name of the candidate.
	 * 
	 * @param candidateName
	 *            the name to set.
	 */
	public final void setCandidateName(final String candidateName) {
		// None of the setters check for null, so passing null resets that field.
		_candidateName = candidateName;
	}

	/**
	 * Set the candidate id.
	 * 
	 * @param id
	 *            the id to set.
	 */
	public final void setId(final String id) {
		_id = id;
	}

	/**
	 * Set the day of birth of the candidate.
	 * 
	 * @param dateOfBirth
	 *            the day of birth to set.
	 */
	public final void setDateOfBirth(final Date dateOfBirth) {
		// The caller's Date object is stored as given, not copied, so changing that Date
		// afterwards also changes the value this builder holds. Passing null clears any date set
		// before.
		_dateOfBirth = dateOfBirth;
	}

	/**
	 * Set the gender of the candidate.
	 * 
	 * @param gender
	 *            the gender to set.
	 */
	public final void setGender(final GenderType gender) {
		_gender = gender;
	}

	/**
	 * Set the address of the candidate.
	 * 
	 * @param address
	 *            the address to set.
	 */
	public final void setAddress(final String address) {
		_address = address;
	}

	/**
	 * Set the mail of the candidate.
	 * 
	 * @param email
	 *            the mail to set
	 */
	public final void setEmail(final String email) {
		_email = email;
	}

	/**
	 * Set the image data of the candidate.
	 * 
	 * @param image
	 *            the image data to set.
	 */
	public final void setTypedImage(final TypedImage image) {
		// Only the reference is stored, so the caller and this builder share one TypedImage.
		// Calling this again replaces the earlier image rather than adding another.
		_image = image;
	}

	/**
	 * Set the profession of the candidate.
	 * 
	 * @param profession
	 *            the profession to set.
	 */
	public final void setProfession(final String profession) {
		_profession = profession;
	}

	/**
	 * Set the profile text.
	 * 
	 * @param profileText
	 *            the profile text to set.
	 */
	public final void setProfileText(final Message profileText) {
		_profileText = profileText;
	}

	/**
	 * Set additional text for candidate.
	 * 
	 * @param text
	 *            the text to set.
	 */
	public final void setText(final Message text) {
		_text = text;
	}

	/**
	 * Set the others structure.
	 * 
	 * @param others
	 *            the others to set.
	 */
	public final void setOthers(final AnswerOthers others) {
		_others = others;
	}

	public final Answer buildCandidate() {
		// A named candidate is a text answer; one without a name is a write-in answer, whose text
		// the voter writes.
		final Answer answer;
		if (_candidateName == null) {
			answer = new WriteInAnswer();
		} else {
			final TextAnswer textAnswer = new TextAnswer();
			textAnswer.setDateOfBirth(_dateOfBirth);
			textAnswer.setProfileText(_profileText);
			answer = textAnswer;
		}
		answer.setId(_id);
		answer.setText(_text);
		if (_image != null) {
			answer.setImage(_image.getImage());
		}
		if (_additionalImage != null) {
			answer.setAdditionalImage(_additionalImage.getImage());
		}
		if (_others != null) {
			_others.setOthers(answer);
		}
		return answer;
	}

}
