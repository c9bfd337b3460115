/*
 * Base screen for one word: it plays a scene animation, then the word's sound clip, then listens
 * for Arabic speech and judges it. onCreate reads the word's position, has the subclass set its
 * layout and first image, and then starts the chain. Each stage starts the next from its finish
 * callback, so the order is animation, then sound, then recognition. A match fades in the hanamaru
 * image and moves on to the next word; a miss or an error shows retry and skip controls. The
 * callbacks share two flags: soundSystemCancelled stops later stages once the user has navigated
 * away, and backButtonEnabled blocks navigation while listening.
 */
package com.evnevia.ArabicGreetingVoice.WordInfo;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branodor.framework.ui.anim.AnimationsFinishListener;
import com.branodor.framework.ui.anim.SequentialAnimationsRunner;
import com.branodor.framework.ui.anim.desc.AnimationDescription;
import com.branodor.framework.ui.anim.desc.FadeInAnimationDescription;
import com.evnevia.ArabicGreetingVoice.R;
import com.evnevia.ArabicGreetingVoice.util.ASRUtil;
import com.evnevia.ArabicGreetingVoice.util.SoundMediaUtil;

import java.util.List;
import java.util.Locale;

public abstract class BaseWordActivity extends Activity {

	protected Activity context;
	/**
	 * Language given to the recognizer in playSceneAndRecognizeUserVoice.
	 */
	protected Locale target_locale = new Locale("ar");
	
	protected TextView tv_word;
	protected ImageView iv_hanamaru;
	protected ImageView iv_main_scene;
	protected ImageView iv_redo_finger;
	private SoundMediaUtil smu;
	protected ImageView iv_back_one;
	protected ImageView iv_back_home;
	/**
	 * The hardware back key does nothing unless a subclass sets this to true.
	 */
	protected boolean backable = false;
	/**
	 * Position in AllWordsManager's sequence; +1 and -1 reach the neighbouring words.
	 */
	protected int current_word_index = 0;
	protected int root_layout_id = R.id.word_rl_root;
	/**
	 * Set by cancelSoundSystem once a button leaves the screen. It is checked before playback and
	 * again before recognition, so pending callbacks stop the chain.
	 */
	private boolean soundSystemCancelled = false;
	/**
	 * Gates the back, home and skip buttons. It is false while recognition runs and after a
	 * success, and true again once retry is shown.
	 */
	private boolean backButtonEnabled = true;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the index that AllWordsManager.startWordPageByIndex puts on the intent.
		current_word_index = this.getIntent().getExtras().getInt("word_index");
		context = this;
		
		// The layout must be set before the findViewById calls below, or they would return null.
		defineXML();
		tv_word = (TextView)context.findViewById(R.id.tv_word);
		iv_hanamaru = (ImageView)findViewById(R.id.iv_hanamaru);
		iv_main_scene = (ImageView)findViewById(R.id.main_scene);
		iv_redo_finger = (ImageView)findViewById(R.id.btn_yubi);
		iv_back_one = (ImageView)findViewById(R.id.btn_back_one);
		iv_back_home = (ImageView)findViewById(R.id.btn_back_home);
		
		setInitialImg();
		
		showBackButton();
		
		playSceneAndPlaySound();
	}
	
	/**
	 * The sound starts only when the subclass animation finishes, and recognition starts only when
	 * playback completes. Both steps are skipped if the screen was cancelled in the meantime.
	 */
	private void playSceneAndPlaySound() {
		SequentialAnimationsRunner sar = new SequentialAnimationsRunner(this)
		.title("聞いてみよう～ムービー～発声マーク～発声")
		.rootLayoutIs((RelativeLayout)context.findViewById(this.root_layout_id));
		
		defineSceneAnimation(sar);
		
		sar.onFinish(new AnimationsFinishListener() {
			
			@Override
			protected void exec() {
				if(!soundSystemCancelled){
					smu = new SoundMediaUtil(context)
					.forceSoundIfSilent()
					.onCompleted(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							smu = null;
							// Clears the word text before listening, so only the recognition
							// result or the "?" text appears next.
							tv_word.setText("");
							
							if(!soundSystemCancelled) playSceneAndRecognizeUserVoice();
						}
					})
					.play(getSoundResourceId());
				}
			}
		})
		.start();
	}
	
	protected abstract int getSoundResourceId();
	
	protected void showMasterText(){
		tv_word.setText(getGreetingText());
	}
	
	
	protected abstract void defineXML();

	/**
	 * Default scene: shows the word text, then waits 1500 ms; the word screens here override it.
	 */
	protected void defineSceneAnimation(SequentialAnimationsRunner sar){
		sar.add(new AnimationDescription() {
			@Override
			protected void beforeAnimate() {
				showMasterText();
			}
		}.waitAfter(1500));
	}
	
	protected abstract void setInitialImg();
	
	protected abstract String getGreetingText();
	
	protected void changeMainSceneImg(int resid){
		iv_main_scene.setImageResource(resid);
	}
	
	protected abstract void showMicrophone();

	protected void playSceneAndRecognizeUserVoice() {
		// Locks the navigation buttons until showRedoButton runs on a miss or an error.
		backButtonEnabled = false;
		
		new ASRUtil(context)
		.lang(target_locale)
		.events(new ASRUtil.ASREventsListener() {
			
			@Override
			public void beforeSpeech() {
				showMicrophone();
			}
			
			@Override
			public void onOtherErrors(int errorCode) {
				showRedoButton();
			}

			@Override
			public void onNoInputError() {
				showPauseScene();
				tv_word.setText(R.string.hatena);
				showRedoButton();
			}

			@Override
			public void onNoResultsMatch() {
				showPauseScene();
				tv_word.setText(R.string.hatena);
				showRedoButton();
			}

			@Override
			public void handleResults(List<String> results) {
				showPauseScene();
				
				if(AllWordsManager.easyMatch(getGreetingText(), results)){
					onUserVoiceOK();
				}else{
					// Shows the first candidate in red as what was heard; on a match,
					// onUserVoiceOK repaints the target text in blue.
					String in = results.get(0);
					tv_word.setTextColor(Color.RED);
					tv_word.setText(in);	
					
					showRedoButton();
				}
			}
		})
		.listen();
	}

	protected abstract void showPauseScene();

	/**
	 * After a 1500 ms pause, fades in hanamaru over 500 ms and holds for 2500 ms, then opens
	 * index+1. From the last word (6), that is 7, which leads home.
	 */
	public void onUserVoiceOK() {
		backButtonEnabled = false;
		
		tv_word.setTextColor(Color.BLUE);
		showMasterText();
		
		new SequentialAnimationsRunner(this)
		.title("花丸を表示")
		.rootLayoutIs((RelativeLayout)context.findViewById(this.root_layout_id))
		.add(
			new AnimationDescription()
			.targetViews(iv_hanamaru),
			new FadeInAnimationDescription(){
				@Override
				protected void beforeAnimate() {
					iv_hanamaru.setVisibility(View.VISIBLE);
				}
			}
			.duration(500)
			.waitBefore(1500)
			.waitAfter(2500)
		)
		.onFinish(new AnimationsFinishListener() {
			@Override
			protected void exec() {
				AllWordsManager.startWordPageByIndex(current_word_index+1,context);
			}
		})
		.start();
	}

	/**
	 * Retry launches a fresh instance at the same index and finishes this one; the button, the
	 * scene image and the finger image all trigger it. Skip opens the next word without finishing
	 * this screen.
	 */
	public void showRedoButton() {
		backButtonEnabled = true;
		
		ImageView rb = (ImageView)findViewById(R.id.btn_redo); 
		rb.setVisibility(View.VISIBLE);
		iv_redo_finger.setVisibility(View.VISIBLE);
		View.OnClickListener retryListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AllWordsManager.startWordPageByIndex(current_word_index,context);
				context.finish();
			}
		};
		rb.setOnClickListener(retryListener);
		iv_main_scene.setOnClickListener(retryListener);
		iv_redo_finger.setOnClickListener(retryListener);
		
		Button btn_skip = (Button)findViewById(R.id.btn_skip); 
		btn_skip.setVisibility(View.VISIBLE);
		btn_skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(backButtonEnabled){
					cancelSoundSystem();
					AllWordsManager.startWordPageByIndex(current_word_index+1,context);
				}
			}
		});
	}
	
	/**
	 * Back opens index-1, so word 0 goes to -1, which leads home; home passes -1 directly.
	 */
	public void showBackButton() {
		iv_back_one.setVisibility(View.VISIBLE);
		iv_back_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(backButtonEnabled){
					cancelSoundSystem();
					AllWordsManager.startWordPageByIndex(current_word_index-1,context);
				}
			}
		});
		
		iv_back_home.setVisibility(View.VISIBLE);
		iv_back_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(backButtonEnabled){
					cancelSoundSystem();
					AllWordsManager.startWordPageByIndex(-1,context);
				}
			}
		});
	}
	
	public void cancelSoundSystem(){
		soundSystemCancelled  = true;
	}

	@Override
	public void onBackPressed() {
		if(backable){
			super.onBackPressed();
		}		
	}
}
