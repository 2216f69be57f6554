package com.quanelix.stub;

/**
 * The stand-in's cart acts (issue 7).
 */
class CartActs {

	static void register(final ShopServer s) {
	}
}
