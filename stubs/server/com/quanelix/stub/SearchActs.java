package com.quanelix.stub;

/**
 * The stand-in's search acts (issue 10).
 */
class SearchActs {

	static void register(final ShopServer s) {
	}
}
