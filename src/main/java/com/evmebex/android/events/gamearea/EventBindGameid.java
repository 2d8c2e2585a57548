/*
 * A game was bound (or picked during onboarding): its id and name, so the game area switches to it.
 */
package com.evmebex.android.events.gamearea;

public class EventBindGameid {

	private String gameid;
	private String gameName;

	public EventBindGameid(String gameid, String gameName) {
		this.gameid = gameid;
		this.gameName = gameName;
	}

	public String getGameid() {
		return gameid;
	}

	public String getGameName() {
		return gameName;
	}
}
