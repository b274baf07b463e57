/*
 * Shows a help screen whose eleven layout text views are each passed through
 * AppTextHelper.processText and replaced with the parsed HTML. No ad area is set up here. Every
 * lookup follows setContentView, and textHelper is the only state, created with the activity.
 */
package top.torlaza.tests_free;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

public class Help extends Activity {

	/**
	 * One AppTextHelper instance per activity, used for every processText call in onCreate.
	 */
	AppTextHelper textHelper = new AppTextHelper();

	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	       setContentView(R.layout.help);	  

	       // Each block reads the layout text, processes it and writes it back, so the layout's
	       // own text is the input. An id not present in this layout would make findViewById
	       // return null and the getText call fail.
	       TextView tvZag1 = findViewById(R.id.tvZag1);
	       String tvText = tvZag1.getText().toString();
	       tvText = textHelper.processText(tvText);
	       tvZag1.setText(Html.fromHtml(tvText));

	       TextView tvPoryadok = findViewById(R.id.tvPoryadok);
	       tvText = tvPoryadok.getText().toString();
	       tvText = textHelper.processText(tvText);
	       tvPoryadok.setText(Html.fromHtml(tvText));
	       
	       TextView tvSposob1 = findViewById(R.id.tvSposob1);
	       tvText = tvSposob1.getText().toString();
	       tvText = textHelper.processText(tvText);
	       tvSposob1.setText(Html.fromHtml(tvText));

	       TextView tvSposob2 = findViewById(R.id.tvSposob2);
	       tvText = tvSposob2.getText().toString();
	       tvText = textHelper.processText(tvText);
	       tvSposob2.setText(Html.fromHtml(tvText));

	       TextView tvSposob3 = findViewById(R.id.tvSposob3);
	       tvText = tvSposob3.getText().toString();
	       tvText = textHelper.processText(tvText);
	       tvSposob3.setText(Html.fromHtml(tvText));

	       TextView tvSposob1_1 = findViewById(R.id.tvSposob1_1);
	       tvText = tvSposob1_1.getText().toString();
	       tvText = textHelper.processText(tvText);
	       tvSposob1_1.setText(Html.fromHtml(tvText));

	       TextView tvSposob1_2 = findViewById(R.id.tvSposob1_2);
	       tvText = tvSposob1_2.getText().toString();
	       tvText = textHelper.processText(tvText);
	       tvSposob1_2.setText(Html.fromHtml(tvText));

	       TextView tvSposob2_1 = findViewById(R.id.tvSposob2_1);
	       tvText = tvSposob2_1.getText().toString();
	       tvText = textHelper.processText(tvText);
	       tvSposob2_1.setText(Html.fromHtml(tvText));

	       TextView tvSposob2_2 = findViewById(R.id.tvSposob2_2);
	       tvText = tvSposob2_2.getText().toString();
	       tvText = textHelper.processText(tvText);
	       tvSposob2_2.setText(Html.fromHtml(tvText));

	       TextView tvSposob3_1 = findViewById(R.id.tvSposob3_1);
	       tvText = tvSposob3_1.getText().toString();
	       tvText = textHelper.processText(tvText);
	       tvSposob3_1.setText(Html.fromHtml(tvText));

	       TextView tvNiz = findViewById(R.id.tvNiz);
	       tvText = tvNiz.getText().toString();
	       tvText = textHelper.processText(tvText);
	       tvNiz.setText(Html.fromHtml(tvText));

	      }
	    
	  /**
	   * Takes a View so it can serve as a layout onClick handler; finish closes this screen.
	   */
	  public void BackFromOtzyv(View view)
		{
		finish();
		}
}
