/*
 * Shows a links help screen: on creation it launches a VIEW intent for a fixed web address, then
 * renders two layout texts as HTML after AppTextHelper.processText.
 */
package top.torlaza.tests_free;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

public class HELP_ssylki extends Activity {

	AppTextHelper textHelper = new AppTextHelper();

	 @Override
	    public void onCreate(final Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);

	       setContentView(R.layout.help_ssylki);	 
	        
	       // Runs on every onCreate, including recreation after a configuration change, so the
	       // address is opened again each time.
	       startActivity(new Intent (Intent.ACTION_VIEW, Uri.parse("https://learning-site.example")));
	        
	        TextView tvZagolovok1_ss = findViewById(R.id.tvZagolovok1_ss);
	        String tvText = tvZagolovok1_ss.getText().toString();
	        tvText = textHelper.processText(tvText);
	        tvZagolovok1_ss.setText(Html.fromHtml(tvText));

	        
	        TextView tvSsylki1 = findViewById(R.id.tvSsylki1);
	        tvText = tvSsylki1.getText().toString();
	        tvText = textHelper.processText(tvText);
	        tvSsylki1.setText(Html.fromHtml(tvText));
	        
	      }
	    
	  /**
	   * Finishes this screen; the View parameter suits a layout onClick handler.
	   */
	  public void BackFromSsylki(View view)
		{
		finish();
		}
}
