/*
 * Marker interface that declares no methods or constants.
 */
package com.mimetra.savegame;

public interface SaveGameMarker {
}
