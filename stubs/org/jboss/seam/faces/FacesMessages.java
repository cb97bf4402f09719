/*
 * Stand-in for JBoss Seam's FacesMessages (not served by Maven Central): only the members that
 * the back end calls. It keeps the messages it is given so that a caller can read them back.
 * Compiled with the build, left out of the library's jar.
 */
package org.jboss.seam.faces;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;

import org.hibernate.validator.InvalidValue;

public class FacesMessages {

	private List<FacesMessage> messages = new ArrayList<FacesMessage>();
	private Map<String, List<FacesMessage>> controlMessages = new HashMap<String, List<FacesMessage>>();

	public void add(String message) {
		add(FacesMessage.SEVERITY_INFO, message);
	}

	/**
	 * Stores the text as given, while Seam's FacesMessages interpolates #{...} expressions in it.
	 */
	public void add(FacesMessage.Severity severity, String message) {
		messages.add(new FacesMessage(severity, message, null));
	}

	/**
	 * One message per invalid value, for the control of its property.
	 */
	public void addToControls(InvalidValue[] invalidValues) {
		for (InvalidValue invalidValue : invalidValues) {
			String control = invalidValue.getPropertyName();
			if (!controlMessages.containsKey(control)) {
				controlMessages.put(control, new ArrayList<FacesMessage>());
			}
			controlMessages.get(control).add(new FacesMessage(FacesMessage.SEVERITY_ERROR, invalidValue.getMessage(), null));
		}
	}

	public List<FacesMessage> getCurrentMessages() {
		return messages;
	}

	public List<FacesMessage> getCurrentMessagesForControl(String control) {
		List<FacesMessage> list = controlMessages.get(control);
		return list == null ? new ArrayList<FacesMessage>() : list;
	}
}
