package com.obtalor.gamecenter.sdk.offline.models;

/**
 * Server reply: head (status, msg) and a typed body. The head is made here, so callers may set
 * head.status right after construction; body stays null until set.
 */
public class Protocol<T> {

	public ProtocolHead head;

	public T body;

	public Protocol() {
		// Built here so that writing head.status right after construction does not throw
		// NullPointerException.
		head = new ProtocolHead();
	}

}
