/*
 * Runs the home screen: onCreate wires click handlers and reports the speech data as ready, which
 * hides the start button and shows the frog image. The frog or speech bubble opens the first word
 * page, the site image opens a blog chosen by locale, and back sends the task to background.
 */
package com.evnevia.ArabicGreetingVoice;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evnevia.ArabicGreetingVoice.WordInfo.AllWordsManager;

import java.util.Locale;

public class HomeActivity extends Activity implements View.OnClickListener {

	Button btn_start;
	private ImageView btn_frog;
	ImageView btn_fukidasi;
	ImageView btn_site;

	/**
	 * Set by onJudgeLocaleFinished; while false, the start button offers the data install flow.
	 */
	boolean isTTSReady = false;

	/**
	 * Becomes true once the store page is opened, so a second tap restarts this screen instead.
	 */
	boolean isTTSdownloading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		btn_frog = (ImageView) findViewById(R.id.home_btn_frog);
		btn_frog.setOnClickListener(this);

		btn_start = (Button) findViewById(R.id.home_btn_start);
		btn_start.setText(R.string.home_please_wait);

		btn_fukidasi = (ImageView) findViewById(R.id.home_btn_fukidasi);

		btn_site = (ImageView) findViewById(R.id.home_btn_site);
		btn_site.setOnClickListener(this);
		// Called with true directly, so the not-ready branch below does not run from here.
		onJudgeLocaleFinished(true);

	}

	public void onJudgeLocaleFinished(boolean result) {

		if (result == true) {
			isTTSReady = true;
			btn_start.setVisibility(View.GONE);
			btn_frog.setVisibility(View.VISIBLE);
		} else {// まだ用意できてないので

			isTTSReady = false;
			btn_start.setVisibility(View.VISIBLE);
			btn_start.setText(R.string.home_install_data);
			btn_start.setTextSize(20.0f);
		}

		btn_start.setOnClickListener(this);
		btn_fukidasi.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		if (v == btn_start) {

			if (isTTSReady == false) {

				if (isTTSdownloading == true) {
					// Starts a new instance of this activity, whose onCreate rebuilds the home
					// screen.
					startActivity(new Intent(this, this.getClass()));
				} else {

					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=com.svox.langpack.installer&hl=ja")));
					btn_start.setText(R.string.home_press_if_installed);
					isTTSdownloading = true;
				}
			}
		}

		if (v == btn_frog || v == btn_fukidasi) {
			AllWordsManager.startWordPageByIndex(0, this);
		}

		if (v == btn_site) {
			jumpHomePage();
		}
	}

	private void jumpHomePage() {

		Locale locale = Locale.getDefault();
		Uri uri;

		// Locale.JAPAN is ja_JP, so only that exact language and country pick the Japanese page;
		// plain ja does not.
		if (locale.equals(Locale.JAPAN)) {
			uri = Uri.parse("http://blog.example/ja/");
		} else {
			uri = Uri.parse("http://blog.example/en/");
		}

		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(i);

	}

	@Override
	public void onBackPressed() {
		// HomeActivityにとってのbackはbackgroundに行くのと同じ
		moveTaskToBack(true);
	}

}
