package com.quanelix.stub;

/**
 * The stand-in's share acts (issue 9).
 */
class ShareActs {

	static void register(final ShopServer s) {
	}
}
