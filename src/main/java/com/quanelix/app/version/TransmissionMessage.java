/*
 * Serializable message made of a recipient string, an untyped payload and a
 * TransmissionMessageType; the update service's receiver reads one from the MESSAGE_KEY extra for
 * broadcasts that are not notification clicks.
 */
package com.quanelix.app.version;

import java.io.Serializable;

/**
 * 服务端与客户端消息传输
 */
public class TransmissionMessage implements Serializable {
	private String toWho;
	private Object object;
	private TransmissionMessageType type;

	public void setToWho(String param) {
		this.toWho = param;
	}

	public String getToWho() {
		return toWho;
	}

	public void setObject(Object param) {
		this.object = param;
	}

	public Object getObject() {
		return object;
	}

	public void setType(TransmissionMessageType param) {
		this.type = param;
	}

	public TransmissionMessageType getType() {
		return type;
	}
}
