package com.quanelix.stub;

/**
 * The stand-in's orders acts (issue 8).
 */
class OrderActs {

	static void register(final ShopServer s) {
	}
}
