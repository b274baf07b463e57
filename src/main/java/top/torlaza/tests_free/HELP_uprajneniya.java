/*
 * Shows an exercises help screen with the same banner-or-image ad choice as the other help
 * screens, then renders a heading and one exercise text as HTML. The exercise text is built from
 * two sources and goes through processTextWithLinks instead of processText, after which one word
 * is coloured.
 */
package top.torlaza.tests_free;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HELP_uprajneniya extends Activity {

	String htmlText;
	AppTextHelper textHelper = new AppTextHelper();
	
	 @Override
	    public void onCreate(final Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	       
	       AppTextHelper.setup(getApplicationContext());

	       setContentView(R.layout.help_uprajneniya);	 
	             	    
	       final AdView adView = findViewById(R.id.adView);
	       AdRequest adRequest = new AdRequest.Builder()
	       .build(); 
	       adView.loadAd(adRequest);
	       ImageView iv1 = findViewById(R.id.imageView1);
	       // The banner shows only when MainActivity.interstitialAd is set. Otherwise the image
	       // stands in and opens a fixed web address, or shows a toast if nothing can open it.
	       if (MainActivity.interstitialAd == null) {
	       adView.setVisibility(View.GONE); 
	       iv1.setVisibility(View.VISIBLE);
	       iv1.setOnClickListener(new View.OnClickListener() {

	       public void onClick(View v) {
	       try {
	       startActivity(new Intent (Intent.ACTION_VIEW, Uri.parse("https://learning-site.example")));} 
	       catch (ActivityNotFoundException e) { 
	    	   Toast.makeText(HELP_uprajneniya.this, "Could not open..., Try again later", Toast.LENGTH_SHORT).show();}
	       }
	   });
	   }
	       else {
	       adView.setVisibility(View.VISIBLE); 
	       iv1.setVisibility(View.GONE); }            
	        
	        TextView tvUprazhneniya_zagolovok1 = findViewById(R.id.tvZagolovok1_u);
	        htmlText = tvUprazhneniya_zagolovok1.getText().toString();
	        htmlText = textHelper.processText(htmlText);
	        tvUprazhneniya_zagolovok1.setText(Html.fromHtml(htmlText));
	        
	        TextView tvUprazhneniya1 = findViewById(R.id.tvUprajnenie1);
	        htmlText = tvUprazhneniya1.getText().toString();
	        // The string resource _stUpr is appended after the layout text, so both reach
	        // processTextWithLinks as one string.
	        htmlText += getResources().getString(R.string._stUpr);
	        htmlText = textHelper.processTextWithLinks(htmlText);
	        // The colour tag is added after processing, so processTextWithLinks never sees it.
	        // String.replace changes every case-sensitive match of taught, e.g. taught twice gives
	        // two blue words, while Taught is left alone.
	        htmlText = htmlText.replace("taught", "<font color='blue'>taught</font>");
	        tvUprazhneniya1.setText(Html.fromHtml(htmlText));
	        
	      }
	    
	  public void BackFromUprajneniya(View view)
		{
		finish();
		}
}
