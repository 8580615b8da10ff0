package com.garriro.race.state;

/** Game mode */
public enum GameMode {

	/**
	 * Gold is the mode GoldTicketCallback sets before it opens GoldActivity.
	 */
	Normal, // General
    Tournament, // Tournament
	Gold // Gold race

}
