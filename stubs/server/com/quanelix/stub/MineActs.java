package com.quanelix.stub;

/**
 * The stand-in's account acts (issue 6).
 */
class MineActs {

	static void register(final ShopServer s) {
	}
}
