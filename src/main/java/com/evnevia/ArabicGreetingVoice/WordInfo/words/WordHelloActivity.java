/*
 * Hello word screen, the first in the sequence (position 0), so its back-one button leads home. It
 * supplies the layout, text, clip and three images: _1 at start, _2 on pause or result, _3 while
 * listening.
 */
package com.evnevia.ArabicGreetingVoice.WordInfo.words;

import com.branodor.framework.ui.anim.SequentialAnimationsRunner;
import com.branodor.framework.ui.anim.desc.AnimationDescription;
import com.evnevia.ArabicGreetingVoice.R;
import com.evnevia.ArabicGreetingVoice.WordInfo.BaseWordActivity;

public class WordHelloActivity extends BaseWordActivity{



	@Override
	protected String getGreetingText() {
		return getResources().getString(R.string.word_hello);
	}


	@Override
	protected void defineXML() {
		setContentView(R.layout.word_hello);
	}
	@Override
	protected void setInitialImg() {
		changeMainSceneImg(R.drawable.scene_hello_1);
	}
	
	@Override
	protected void defineSceneAnimation(SequentialAnimationsRunner sar) {
		// Waits 1500 ms on the first image, then 1500 ms with the pause image and text, 3000 ms in
		// total, the shortest lead-in of these screens.
		sar.add(
				new AnimationDescription().waitAfter(1500),
				new AnimationDescription(){
					@Override
					protected void beforeAnimate() {
						showPauseScene();
						showMasterText();
					}
				}.waitAfter(1500)
		);
	}
	
	@Override
	protected void showMicrophone() {
		changeMainSceneImg(R.drawable.scene_hello_3);
	}
	
	@Override
	protected void showPauseScene() {
		changeMainSceneImg(R.drawable.scene_hello_2);
	}

	@Override
	protected int getSoundResourceId() {
		// Clip played after the scene; recognition begins when it completes.
		return R.raw.w1;
	}
}
