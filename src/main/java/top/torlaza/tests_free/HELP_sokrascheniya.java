/*
 * Shows a help screen that chooses between a banner ad and a clickable image. It then rewrites six
 * layout texts, three headings and three body texts, by passing each through
 * AppTextHelper.processText and rendering the result as HTML. AppTextHelper.setup runs before the
 * layout is inflated, and all view lookups come after setContentView. The htmlText field is reused
 * as a scratch value for every text.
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

public class HELP_sokrascheniya extends Activity {

	String htmlText;
	AppTextHelper textHelper = new AppTextHelper();
	

    @Override
    public void onCreate(final Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       
       AppTextHelper.setup(getApplicationContext());

       setContentView(R.layout.help_socrasch);	 
              	    
       // The banner request is sent in either case; the interstitialAd check below only decides
       // whether the banner or the image is visible.
       final AdView adView = findViewById(R.id.adView);
       AdRequest adRequest = new AdRequest.Builder()
       .build(); 
       adView.loadAd(adRequest);
       ImageView iv1 = findViewById(R.id.imageView1);
       // With no interstitial ad in MainActivity, the banner is hidden with GONE so it takes no
       // space, and the image opens a fixed web address. If no app can open it, a short toast
       // appears instead of an exception.
       if (MainActivity.interstitialAd == null) {
       adView.setVisibility(View.GONE); 
       iv1.setVisibility(View.VISIBLE);
       iv1.setOnClickListener(new View.OnClickListener() {

       public void onClick(View v) {
       try {
       startActivity(new Intent (Intent.ACTION_VIEW, Uri.parse("https://learning-site.example")));} 
       catch (ActivityNotFoundException e) { 
    	   Toast.makeText(HELP_sokrascheniya.this, "Could not open..., Try again later", Toast.LENGTH_SHORT).show();}
       }
   });
   }
       else {
       adView.setVisibility(View.VISIBLE); 
       iv1.setVisibility(View.GONE); }            
      
//обрабатываем тексты и отображаем их как HTML
     TextView tvSokrasch_zagolovok1 = findViewById(R.id.tvZagolovok1_s);
     htmlText = tvSokrasch_zagolovok1.getText().toString();
     htmlText = textHelper.processText(htmlText);
     tvSokrasch_zagolovok1.setText(Html.fromHtml(htmlText));
     
     TextView tvSokrasch_zagolovok2 = findViewById(R.id.tvZagolovok2_s);
     htmlText = tvSokrasch_zagolovok2.getText().toString();
     htmlText = textHelper.processText(htmlText);
     tvSokrasch_zagolovok2.setText(Html.fromHtml(htmlText));
     
     TextView tvSokrasch_zagolovok3 = findViewById(R.id.tvZagolovok3_s);
     htmlText = tvSokrasch_zagolovok3.getText().toString();
     htmlText = textHelper.processText(htmlText);
     tvSokrasch_zagolovok3.setText(Html.fromHtml(htmlText));
     
     TextView tvSokrasch1 = findViewById(R.id.tvSokrasch1);
     htmlText = tvSokrasch1.getText().toString();
     htmlText = textHelper.processText(htmlText);
     tvSokrasch1.setText(Html.fromHtml(htmlText));
     
     TextView tvSokrasch2 = findViewById(R.id.tvSokrasch2);
     htmlText = tvSokrasch2.getText().toString();
     htmlText = textHelper.processText(htmlText);
     tvSokrasch2.setText(Html.fromHtml(htmlText));
         
     TextView tvSokrasch3 = findViewById(R.id.tvSokrasch3);
     htmlText = tvSokrasch3.getText().toString();
     htmlText = textHelper.processText(htmlText);
     tvSokrasch3.setText(Html.fromHtml(htmlText));
   			
   }
    
 /**
  * Takes a View so it can serve as a layout onClick handler; finish closes this screen.
  */
 public void BackFromSocrasch(View view)
	{
	finish();
	}
}
