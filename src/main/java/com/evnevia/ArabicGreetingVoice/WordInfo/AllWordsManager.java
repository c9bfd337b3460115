/*
 * Maps a word's position to the screen that teaches it, and compares a target phrase against
 * speech recognizer candidates. startWordPageByIndex opens the screen at that position in the
 * fixed sequence and passes the position as the "word_index" extra. Any position outside the array
 * opens HomeActivity instead, so stepping back from the first word or forward from the last one
 * returns home. easyMatch normalises both strings before an exact comparison.
 */
package com.evnevia.ArabicGreetingVoice.WordInfo;

import android.app.Activity;
import android.content.Intent;

import com.evnevia.ArabicGreetingVoice.HomeActivity;
import com.evnevia.ArabicGreetingVoice.WordInfo.words.WordGoodByeActivity;
import com.evnevia.ArabicGreetingVoice.WordInfo.words.WordGoodNightActivity;
import com.evnevia.ArabicGreetingVoice.WordInfo.words.WordHelloActivity;
import com.evnevia.ArabicGreetingVoice.WordInfo.words.WordLetsGoActivity;
import com.evnevia.ArabicGreetingVoice.WordInfo.words.WordOKActivity;
import com.evnevia.ArabicGreetingVoice.WordInfo.words.WordThankYouActivity;
import com.evnevia.ArabicGreetingVoice.WordInfo.words.WordWhatsUpActivity;
import com.evnevia.ArabicGreetingVoice.util.Util;

import java.util.List;

public class AllWordsManager {
	/**
	 * The order of this array is the lesson order; a screen's index here is the "word_index" it
	 * receives, and it adds or subtracts one to move forward or back.
	 */
	private static Class<?>[] scenes = { 
		WordHelloActivity.class, 
		WordThankYouActivity.class,
		WordLetsGoActivity.class,
		WordGoodByeActivity.class,
		WordWhatsUpActivity.class,
		WordOKActivity.class,
		WordGoodNightActivity.class
		};

	public static void startWordPageByIndex(int nextIndex, final Activity context){
		// A negative index, such as -1 from the home button or from going back on word 0, leads
		// home.
		if(nextIndex < 0){
			context.startActivity(new Intent(context, HomeActivity.class));
		}else if(nextIndex <= scenes.length-1){
			context.startActivity(new Intent(context, scenes[nextIndex])
					.putExtra("word_index", nextIndex));
		}else{
			context.startActivity(new Intent(context, HomeActivity.class));				
		}
	}
	
	public static boolean easyMatch(String greetingText, List<String> results) {
		boolean matched = false;
		// The target loses case, spaces and question marks, so "What's up?" becomes "what'sup";
		// each candidate below loses only case and spaces.
		String master_for_compare = greetingText.toLowerCase().replace(" ", "").replace("?", "");
		// The loop keeps going after a hit, so the result is true if any candidate equals the
		// target; an empty list gives false.
		for(String val:results){
			val = val.toLowerCase().replace(" ", "");
			
			Util.d(val + ", " + master_for_compare);
			
			if(val.equals(master_for_compare)){
				matched = true;
				Util.d("matched");
			}
		}
		return matched;
	}
}
