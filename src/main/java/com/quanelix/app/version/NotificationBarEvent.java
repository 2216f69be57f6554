/*
 * Serializable holder sent as an Intent extra; the update service's receiver switches on its event
 * target, and data is an optional untyped payload.
 */
package com.quanelix.app.version;

import java.io.Serializable;

public class NotificationBarEvent implements Serializable{	
	private Object data;
	private NotificationBarEventObject eventObject;	

	public void setData(Object param) {
		this.data = param;
	}

	public Object getData() {
		return data;
	}
	
	public void setEventObject(NotificationBarEventObject param) {
		this.eventObject = param;
	}

	public NotificationBarEventObject getEventObject() {
		return eventObject;
	}
}
