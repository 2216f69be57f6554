package com.quanelix.app.utils;

/**
 * The map screen's pop-up animation helper. discover/MapFragment only declares a field of this
 * type and never creates or calls it, so it has no members.
 */
public class MapDialogAnimal {
}
