/*
 * Empty marker event; receivers react to its type, since it carries no data.
 */
package com.evmebex.android.events.gamearea;

public class EventBackGameArea {

}
