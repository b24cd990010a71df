/*
 * Writes debug messages to standard output, each with a fixed game prefix.
 */
package com.ralvotec.callbreak;

public class Logging {
	public static void Print(String Msg){
		System.out.println("Call Break : " + Msg);
	}
	
}
