/*
 * Runs a seven-question yes/no questionnaire, with each question carrying a weight. The shared
 * answer handler adds the weight for a yes answer and advances the index. After the last question
 * it hides the question views, shows the score and offers to compose an email. currentQuestion and
 * currentScore hold the progress. resetUI, run on every resume, relabels either the current
 * question or the result for the active locale.
 */
package hk.teldato.cutrees;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import hk.teldato.ILLog;

public class CharterActivity extends CUBirdsActivity {

	/**
	 * Running total, and index of the next question; once the index reaches questions.length, the
	 * questionnaire is over.
	 */
	int currentScore, currentQuestion;
	
	int[] questions = 
		{
			R.string.charter_question_1,
			R.string.charter_question_2,
			R.string.charter_question_3,
			R.string.charter_question_4,
			R.string.charter_question_5,
			R.string.charter_question_6,
			R.string.charter_question_7
		};
	
	/**
	 * Weight of each question, matched to questions by index, so both arrays must stay the same
	 * length. Yes to every question gives 20+20+10+20+10+10+10 = 100.
	 */
	int[] scores = {20, 20, 10, 20, 10, 10, 10};
	
	private TextView txtViewTitle;
	private TextView txtViewQuestion;
	private TextView txtViewAcknow;
	private TextView txtViewResult;
	private Button btnYes;
	private Button btnNo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charter);
		
		currentScore = 0;
		currentQuestion = 0;
		
		txtViewTitle = findViewById(R.id.charterTitle);
		txtViewAcknow = findViewById(R.id.charterAcknow);
		txtViewResult = findViewById(R.id.charterResult);
		txtViewQuestion = findViewById(R.id.charterQuestion);
		btnYes = findViewById(R.id.btnYes);
		btnNo = findViewById(R.id.btnNo);
	}
	
	@Override
	public void resetUI() {
		super.resetUI();
		setHeader(getString(R.string.charter_title));
		
		txtViewTitle.setText(getString(R.string.charter_title));
		
		// After the last answer, relocalizing only rewrites the result line, because presentResult
		// already hid the question views.
		if (currentQuestion < questions.length) {
			txtViewAcknow.setText(getString(R.string.charter_acknow));
		
			btnYes.setText(getString(R.string.charter_Yes));
			
			btnNo.setText(getString(R.string.charter_No));
			
			resetQuestion();
		} else {
			resetResult();
		}
		
	}
	
	public void resetQuestion() {
		// Questions are numbered from one; index 2 shows as "3. " followed by the question text.
		String questionText = String.format("%d. %s", currentQuestion + 1, getString(questions[currentQuestion]));
		txtViewQuestion.setText(questionText);
	}
	
	public void resetResult() {
		// The localized result string is a format pattern that must take one int, the score.
		String result = String.format(getString(R.string.charter_result), currentScore);
		txtViewResult.setText(result);
	}
	
	public void presentResult() {
		ILLog.d("", "total score: " + currentScore);
		
		txtViewAcknow.setVisibility(View.GONE);
		txtViewResult.setVisibility(View.VISIBLE);
		txtViewQuestion.setVisibility(View.INVISIBLE);
		btnYes.setVisibility(View.INVISIBLE);
		btnNo.setVisibility(View.INVISIBLE);
		
		// Confirming sends a plain-text message, addressed to the app contact, to whichever app
		// handles ACTION_SEND.
		AlertDialog dialog = new AlertDialog.Builder(this)
	    .setIcon(android.R.drawable.ic_dialog_info)
		.setMessage(getString(R.string.charter_subscribe))
		.setNegativeButton(android.R.string.cancel, null)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				
				String[] emails = {getString(R.string.app_contact)}; 
				String text = getString(R.string.charter_email_text);
		        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		        emailIntent.setType("text/plain");
		        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emails); 
		        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text); 
		        startActivity(emailIntent);
			}
		})
		.create();
		
		dialog.show();
		
		resetResult();
	}
	
	public void userAnswered(View v) {
		// The Yes and No buttons share this handler and are told apart by their tag; only a tag of
		// "1" adds the current question's weight.
		if (v.getTag().equals("1"))
			currentScore += scores[currentQuestion];
		currentQuestion++;

		if (currentQuestion < questions.length)
		{
			resetQuestion();
		}
		else
		{
			presentResult();
		}
	}
	
}
