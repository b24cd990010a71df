/*
 * Groups integer codes and short string keys as package-private constants; the class holds no
 * state and runs no code.
 */
package com.ralvotec.callbreak;

 class HandlerData {
	public static final int CONTINUE = 1112;
	public static final int OUT_OF_CHIPS= 1113;
	public static final int MORE_APPS= 1114;
	public static final int Exit=1111;

	public static final String TRANSFER_OF_CARD="TOC";
	public static final String PLAYER_TURN="PT";
	public static final String WINNER_OF_ROUND="WOR";
	
}
