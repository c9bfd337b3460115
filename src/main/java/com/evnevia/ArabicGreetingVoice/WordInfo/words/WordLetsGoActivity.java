/*
 * Let's-go word screen at position 2. It supplies the layout, text, clip and three scene images:
 * _1 at start, _2 on pause or result, _3 while listening.
 */
package com.evnevia.ArabicGreetingVoice.WordInfo.words;

import com.branodor.framework.ui.anim.SequentialAnimationsRunner;
import com.branodor.framework.ui.anim.desc.AnimationDescription;
import com.evnevia.ArabicGreetingVoice.R;
import com.evnevia.ArabicGreetingVoice.WordInfo.BaseWordActivity;

public class WordLetsGoActivity extends BaseWordActivity{
	@Override
	protected String getGreetingText() {
		return getResources().getString(R.string.word_letsgo);
	}

	@Override
	protected void defineXML() {
		setContentView(R.layout.word_letsgo);
	}

	@Override
	protected void setInitialImg() {
		changeMainSceneImg(R.drawable.scene_letsgo_1);
	}
	
	@Override
	protected void defineSceneAnimation(SequentialAnimationsRunner sar) {
		// Uses the longest lead-in here: 2000 ms on the first image, then 2000 ms with the pause
		// image and text, 4000 ms before the clip.
		sar.add(
				new AnimationDescription().waitAfter(2000),
				new AnimationDescription(){
					@Override
					protected void beforeAnimate() {
						showPauseScene();
						showMasterText();
					}
				}.waitAfter(2000)
		);
	}
	
	@Override
	protected void showMicrophone() {
		changeMainSceneImg(R.drawable.scene_letsgo_3);
	}
	
	@Override
	protected void showPauseScene() {
		changeMainSceneImg(R.drawable.scene_letsgo_2);
	}

	@Override
	protected int getSoundResourceId() {
		// Played after the scene; its completion starts listening.
		return R.raw.w3;
	}
}
