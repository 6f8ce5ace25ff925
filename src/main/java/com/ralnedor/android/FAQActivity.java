/*
 * Shows a fullscreen list of questions and answers read from the raw faq resource. onCreate parses
 * the resource into qaList with createQAList, then openQAList binds that list to the ListView
 * through QAAdapter. QAAdapter fills one faq_item row per pair with its question and answer text.
 */
package com.ralnedor.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.HPLog;
import com.ralnedor.android.library.feedapp.AppHuffPost;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FAQActivity extends Activity {

	private static HPLog hpLog = new HPLog(FAQActivity.class);

	QAList qaList = new QAList();
	private AppHuffPost app = null;

	private ListView lv;
	@Override
	protected  void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		app = AppHuffPost.app;
		setContentView(R.layout.faq_list);
		pdl = new Common.HPProgressDialog(this, true);

		lv = (ListView) findViewById(android.R.id.list);
		createQAList();
		openQAList();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		hpLog.d("onConfigurationChanged");

		super.onConfigurationChanged(newConfig);

		AppHuffPost.hpLocale.setCurrentLocale();

	}

	/**
	 * Line format: a "--" line starts an entry, the next line is its question, and the lines after
	 * that form the answer, joined with newlines. A "!--" line stops reading, and lines before the
	 * first "--" are ignored. E.g. the lines --, How?, Like this, and this, -- yield QA("Q: How?",
	 * "A: Like this\nand this").
	 */
	private void createQAList(){
		InputStream inputStream = getResources().openRawResource(R.raw.faq);
		BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));

		String aLine ;
		String question = null;
		StringBuilder answer = new StringBuilder();
		boolean qFlag = false;
		boolean ansFlag = false;

		// Cleared first so that a second parse replaces the pairs instead of adding to them.
		qaList.clear();
		try {
			while ((aLine = br.readLine()) != null) {
				HPLog.d("FAQ Line ", aLine);
				if(aLine.startsWith("!--")){
					// a "!--" line ends the list
					break;
				}

				if(aLine.startsWith("--")){
					//process the previous Q/A pair
					if(ansFlag){
						QA qa = new QA("Q: " + question, "A: " + answer.toString());
						qaList.add(qa);
					}
					qFlag = true;
					ansFlag = false;
					answer.delete(0, answer.length());
					continue;
				}

				if(qFlag){
					// this line is Question
					question = aLine;
					qFlag = false;
					ansFlag = true;
					continue;
				}

				if(ansFlag){
					if(answer.length() > 0) {
						answer.append("\n");
					}
					answer.append(aLine);
				}

			}
		} catch (Exception e) {
			hpLog.e(e);
		}

	}

	public void openQAList() {
		QAAdapter qaAdapter = new QAAdapter(this, qaList);
		lv.setAdapter(qaAdapter);
	}

	private Common.HPProgressDialog pdl = null;

	@Override
	protected void onDestroy() {
		pdl.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppHuffPost.analyticsManager.startTracking(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		AppHuffPost.analyticsManager.stopTracking(this);
	}

	class QAAdapter extends ArrayAdapter<QA> {

		private QAList faqs;

		public QAAdapter(Context context, QAList objects) {
			// The same list is kept as faqs so getView can read each pair by position.
			super(context, -1, objects); // -1 as resource id because we override
												// getView: it never gets used
			this.faqs = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled row views are reused, and only their two texts are replaced.
			View v = convertView;
			// first check to see if the view is null. if so, we have to inflate
			// it.
			// to inflate it basically means to render, or show, the view.
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) FAQActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.faq_item, null);
			}

			QA qa = faqs.get(position);
			if (qa != null) {

				TextView tQuestion = (TextView) v.findViewById(R.id.txtQuestion);
				TextView tAnswer = (TextView) v.findViewById(R.id.txtAnswer);
				if (tQuestion != null) tQuestion.setText(qa.question);
				if (tAnswer != null) tAnswer.setText(qa.answer);

			}

			return v;
		}

	}

	public class QAList extends ArrayList<QA> {
		private static final long serialVersionUID = 1L;
	}

	public class QA {
		public String question;
		public String answer;

		public QA(String q, String a){
			question = q;
			answer = a;
		}
	}


}
