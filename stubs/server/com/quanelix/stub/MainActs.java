package com.quanelix.stub;

/**
 * The stand-in's start acts (issue 11).
 */
class MainActs {

	static void register(final ShopServer s) {
	}
}
