/*
 * What's-up word screen at position 4. It supplies the layout, text, clip and three scene images:
 * _1 at start, _2 on pause or result, _3 while listening.
 */
package com.evnevia.ArabicGreetingVoice.WordInfo.words;

import com.branodor.framework.ui.anim.SequentialAnimationsRunner;
import com.branodor.framework.ui.anim.desc.AnimationDescription;
import com.evnevia.ArabicGreetingVoice.R;
import com.evnevia.ArabicGreetingVoice.WordInfo.BaseWordActivity;

public class WordWhatsUpActivity extends BaseWordActivity{
	@Override
	protected String getGreetingText() {
		// easyMatch strips spaces and question marks from this text before comparing it with what
		// was heard.
		return getResources().getString(R.string.word_whatsup);
	}

	@Override
	protected void defineXML() {
		setContentView(R.layout.word_whatsup);
	}
	
	@Override
	protected void setInitialImg() {
		changeMainSceneImg(R.drawable.scene_whatsup_1);
	}
	
	@Override
	protected void defineSceneAnimation(SequentialAnimationsRunner sar) {
		// Waits 1500 ms on the first image, then 2000 ms with the pause image and text, 3500 ms in
		// total before the clip.
		sar.add(
				new AnimationDescription().waitAfter(1500),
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
		changeMainSceneImg(R.drawable.scene_whatsup_3);
	}
	
	@Override
	protected void showPauseScene() {
		changeMainSceneImg(R.drawable.scene_whatsup_2);
	}

	@Override
	protected int getSoundResourceId() {
		// Clip played after the scene; listening begins when it completes.
		return R.raw.w5;
	}
}
