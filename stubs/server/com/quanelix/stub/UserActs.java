package com.quanelix.stub;

/**
 * The stand-in's login acts (issue 4).
 */
class UserActs {

	static void register(final ShopServer s) {
	}
}
