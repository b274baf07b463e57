/*
 * Builds a help screen in onCreate. It chooses between a banner ad and a clickable image, and
 * shows a hint only in portrait orientation. It passes seven layout texts through AppTextHelper
 * and renders them as HTML, then colours a 5-by-9 grid of cells by column position. Every
 * findViewById lookup depends on setContentView having run first. The htmlText field is only a
 * scratch slot, reused for each text view in turn.
 */
package top.torlaza.tests_free;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HELP_poryadok_slov extends Activity {

	String htmlText;
	AppTextHelper textHelper = new AppTextHelper();
	
	 @Override
	    public void onCreate(final Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	       
	       AppTextHelper.setup(getApplicationContext());

	       setContentView(R.layout.help_poryadok_slov);	 
	       
	       final AdView adView = findViewById(R.id.adView);
	       AdRequest adRequest = new AdRequest.Builder()
	       .build(); 
	       adView.loadAd(adRequest);
	       ImageView iv1 = findViewById(R.id.imageView1);
	       // The banner is always asked to load, but it is shown only when
	       // MainActivity.interstitialAd is non-null. Otherwise the image takes its place and,
	       // when tapped, opens a fixed web address.
	       if (MainActivity.interstitialAd == null) {
	       adView.setVisibility(View.GONE); 
	       iv1.setVisibility(View.VISIBLE);
	       iv1.setOnClickListener(new View.OnClickListener() {

	       public void onClick(View v) {
	       // If no app can handle the VIEW intent, the exception is caught and a short toast is
	       // shown instead.
	       try {
	       startActivity(new Intent (Intent.ACTION_VIEW, Uri.parse("https://learning-site.example")));} 
	       catch (ActivityNotFoundException e) { 
	    	   Toast.makeText(HELP_poryadok_slov.this, "Could not open..., Try again later", Toast.LENGTH_SHORT).show();}
	       }
	   });
	   }
	       else {
	       adView.setVisibility(View.VISIBLE); 
	       iv1.setVisibility(View.GONE); }
	            
	       String tvText;
	        
	//подсказка видна только в портретной ориентации экрана
	        Resources res = getResources();
	        Configuration config = res.getConfiguration();
	        int orientation = AppTextHelper.getOrientation(config);
			TextView tvPodskazka_12 = findViewById(R.id.tvPodskazka_12);
		      
	        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
	        	tvPodskazka_12.setVisibility(View.VISIBLE);
	        }
	        else
	        {
	        	// INVISIBLE keeps the hint's space in the layout, so the rest of the screen does
	        	// not shift between orientations.
	        	tvPodskazka_12.setVisibility(View.INVISIBLE);
	        }
	        
		//обрабатываем тексты и отображаем их как HTML	       
	        TextView tvPoryadokSlovZagolovok = findViewById(R.id.tvPorSlovZagolovok);
	        tvText = tvPoryadokSlovZagolovok.getText().toString();
	        htmlText = textHelper.processText(tvText);
	        tvPoryadokSlovZagolovok.setText(Html.fromHtml(htmlText));

	        TextView tvPoryadokSlov1 = findViewById(R.id.tvPorSlov1);
	        tvText = tvPoryadokSlov1.getText().toString();
	        htmlText = textHelper.processText(tvText);
	        tvPoryadokSlov1.setText(Html.fromHtml(htmlText));

	        TextView tv21 = findViewById(R.id.tv21);
	        tvText = tv21.getText().toString();
	        htmlText = textHelper.processText(tvText);
	        tv21.setText(Html.fromHtml(htmlText));

	        TextView tv22 = findViewById(R.id.tv22);
	        tvText = tv22.getText().toString();
	        htmlText = textHelper.processText(tvText);
	        tv22.setText(Html.fromHtml(htmlText));

	        TextView tv23 = findViewById(R.id.tv23);
	        tvText = tv23.getText().toString();
	        htmlText = textHelper.processText(tvText);
	        tv23.setText(Html.fromHtml(htmlText));

	        TextView tv24 = findViewById(R.id.tv24);
	        tvText = tv24.getText().toString();
	        htmlText = textHelper.processText(tvText);
	        tv24.setText(Html.fromHtml(htmlText));

	        TextView tv25 = findViewById(R.id.tv25);
	        tvText = tv25.getText().toString();
	        htmlText = textHelper.processText(tvText);
	        tv25.setText(Html.fromHtml(htmlText));

	        int a,b,c,col=1;
	        String tvName,tvnachalo;

	        //раскрашиваем фон девяти ячеек каждой строки, начиная с tv31, tv41 ... tv71	 	
	        String[] idarr = {"tv31","tv41","tv51","tv61","tv71"};
	 	 
	        // Each id in idarr is 'tv' plus two digits, and substring(2,4) turns it into the first
	        // cell number, e.g. tv51 gives a = 51. A name of another shape would make parseInt
	        // fail or pick the wrong digits.
	        for (c=0;c<idarr.length;c++)
	        {
	        	tvName = idarr[c];
	        	tvnachalo = tvName.substring(2,4);        	        
	        	a = Integer.parseInt(tvnachalo);
	        
	            
	        	// b runs over nine numbers a..a+8. Because each start ends in 1, a row stays
	        	// within one tens digit, e.g. 51..59.
	        	for (b=a;b<=a+8;b++)
	        	{
	        		int pos2=b-a+1;
	        		    		        		
	        		// pos2 is the 1-based column, and the three tests together cover 1 through 9,
	        		// so col is set on every pass. Columns 1 and 7–9 get blue4, 2–3 get lightRed
	        		// and 4–6 get yellow6, e.g. tv64 has pos2 4 and turns yellow6.
	        		if (pos2 == 1 || pos2>6)
	        			col=getResources().getColor(R.color.blue4);
	        		if (pos2 == 2 || pos2 == 3)
	        			col=getResources().getColor(R.color.lightRed);
	        		if (pos2 == 4 || pos2 == 5 || pos2 == 6)
	        			col=getResources().getColor(R.color.yellow6);
	        		
	        		//определение ID элемента
	        	    int resID=0;
	        	    TextView ttView;
	     	    	   	    	
	        	    tvName = "tv"+b;
	        		// All ids tv31..tv79 used here must exist in the layout. getIdentifier returns
	        		// 0 for an unknown name, and the view would then be null.
	        		resID = getResources().getIdentifier(tvName, "id", getPackageName());
	        		ttView=findViewById(resID);
	        		ttView.setBackgroundColor(col);
	        	}        	
	        }

	    }

	 /**
	  * Takes a View so it can serve as a layout onClick handler; finish closes this screen.
	  */
	 public void BackFromSostPredl(View view)
		{
		finish();
		}
	}
