package com.quanelix.stub;

/**
 * The stand-in's web acts (issue 5).
 */
class WebActs {

	static void register(final ShopServer s) {
	}
}
