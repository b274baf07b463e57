/*
 * Shows a help screen with three 4-by-4 tables for to be, to have and to do, plus a
 * banner-or-image ad area. Nine fixed cells are rendered straight from layout text as HTML, while
 * the three headings first pass through AppTextHelper.processText. A triple loop then builds each
 * cell id from table, row and column, looks it up by name and paints a fixed set of cells.
 * AppTextHelper.setup runs before the layout is inflated.
 */
package top.torlaza.tests_free;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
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

public class HELP_to_be_to_have extends Activity {

	AppTextHelper textHelper = new AppTextHelper();

	 @Override
	    public void onCreate(final Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	       
	       AppTextHelper.setup(getApplicationContext());

	       setContentView(R.layout.help_to_be_to_have);	 
	       
	       final AdView adView = findViewById(R.id.adView);
	       AdRequest adRequest = new AdRequest.Builder()
	       .build(); 
	       adView.loadAd(adRequest);
	       ImageView iv1 = findViewById(R.id.imageView1);
	       // The banner is visible only when MainActivity.interstitialAd is set. Otherwise the
	       // image replaces it and opens a fixed web address, with a toast if no app can open it.
	       if (MainActivity.interstitialAd == null) {
	       adView.setVisibility(View.GONE); 
	       iv1.setVisibility(View.VISIBLE);
	       iv1.setOnClickListener(new View.OnClickListener() {

	       public void onClick(View v) {
	       try {
	       startActivity(new Intent (Intent.ACTION_VIEW, Uri.parse("https://learning-site.example")));} 
	       catch (ActivityNotFoundException e) { 
	    	   Toast.makeText(HELP_to_be_to_have.this, "Could not open..., Try again later", Toast.LENGTH_SHORT).show();}
	       }
	   });
	   }
	       else {
	       adView.setVisibility(View.VISIBLE); 
	       iv1.setVisibility(View.GONE); }         
	         
	       // Cells tv21, tv41 and tv14 of each table go to Html.fromHtml without processText, so
	       // markup in their layout text is rendered but nothing else is changed.
	       TextView tv21tobe = findViewById(R.id.tv21tobe);
	       String tvText = tv21tobe.getText().toString();
	       tv21tobe.setText(Html.fromHtml(tvText));
	       
	       TextView tv21tohave = findViewById(R.id.tv21tohave);
	       tvText = tv21tohave.getText().toString();
	       tv21tohave.setText(Html.fromHtml(tvText));

	       TextView tv21todo = findViewById(R.id.tv21todo);
	       tvText = tv21todo.getText().toString();
	       tv21todo.setText(Html.fromHtml(tvText));
	       
	       TextView tv41tobe = findViewById(R.id.tv41tobe);
	       tvText = tv41tobe.getText().toString();
	       tv41tobe.setText(Html.fromHtml(tvText));
	       
	       TextView tv41tohave = findViewById(R.id.tv41tohave);
	       tvText = tv41tohave.getText().toString();
	       tv41tohave.setText(Html.fromHtml(tvText));

	       TextView tv41todo = findViewById(R.id.tv41todo);
	       tvText = tv41todo.getText().toString();
	       tv41todo.setText(Html.fromHtml(tvText));

	       TextView tv14tobe = findViewById(R.id.tv14tobe);
	       tvText = tv14tobe.getText().toString();
	       tv14tobe.setText(Html.fromHtml(tvText));
	       
	       TextView tv14tohave = findViewById(R.id.tv14tohave);
	       tvText = tv14tohave.getText().toString();
	       tv14tohave.setText(Html.fromHtml(tvText));

	       TextView tv14todo = findViewById(R.id.tv14todo);
	       tvText = tv14todo.getText().toString();
	       tv14todo.setText(Html.fromHtml(tvText));

	       TextView tvZagol_to_be = findViewById(R.id.tvZagolovokToBe);
	       tvText = tvZagol_to_be.getText().toString();
	       tvText = textHelper.processText(tvText);
	       tvZagol_to_be.setText(Html.fromHtml(tvText));

	       TextView tvZagol_to_have = findViewById(R.id.tvZagolovokToHave);
	       tvText = tvZagol_to_have.getText().toString();
	       tvText = textHelper.processText(tvText);
	       tvZagol_to_have.setText(Html.fromHtml(tvText));
	      
	       TextView tvZagol_to_do = findViewById(R.id.tvZagolovokToDo);
	       tvText = tvZagol_to_do.getText().toString();
	       tvText = textHelper.processText(tvText);
	       tvZagol_to_do.setText(Html.fromHtml(tvText));

	//применяем цвета к фону нужных ячеек трёх таблиц
         String tv_activ ="";
	 int row,col,c;
	 TextView tv_activView;
	 Resources res = getResources();
     int resID;
    
	 for (c=1;c<=3;c++)
	 {
	 for (row=1;row<=4;row++)
	 {
	 for (col=1;col<=4;col++)
	 {
	 tv_activ="";
	 if (c==1)
	 tv_activ = "tv"+row+col+"tobe";
	 if (c==2)
	 tv_activ = "tv"+row+col+"tohave";
	 if (c==3)
	 tv_activ = "tv"+row+col+"todo";
	
	 // getIdentifier resolves the built name at run time and gives 0 if it is unknown, in which
	 // case findViewById returns null. That null is only dereferenced when one of the colour tests
	 // below matches.
	 resID = res.getIdentifier(tv_activ, "id", getPackageName());
	 tv_activView = findViewById(resID);
	
	 // Only 11 of the 16 positions get a colour. Row 1 columns 2–3 are red, and rows 2, 3 and 4
	 // are green, blue and yellow in columns 1–3. Row 1 column 1 and all of column 4 keep their
	 // layout background; for example, tv32tohave gets blue2.
	 if (row==1 && col==2)
	 tv_activView.setBackgroundColor(res.getColor(R.color.red2));
	 if (row==1 && col==3)
	 tv_activView.setBackgroundColor(res.getColor(R.color.red3));
	 if (row==2 && col==1)
	 tv_activView.setBackgroundColor(res.getColor(R.color.green1));
	 if (row==2 && col==2)
	 tv_activView.setBackgroundColor(res.getColor(R.color.green2)); 
	 if (row==2 && col==3)
	 tv_activView.setBackgroundColor(res.getColor(R.color.green3));
	 if (row==3 && col==1)
	 tv_activView.setBackgroundColor(res.getColor(R.color.blue1));
	 if (row==3 && col==2)
	 tv_activView.setBackgroundColor(res.getColor(R.color.blue2));
	 if (row==3 && col==3)
	 tv_activView.setBackgroundColor(res.getColor(R.color.blue3));
	 if (row==4 && col==1)
	 tv_activView.setBackgroundColor(res.getColor(R.color.yellow1));
	 if (row==4 && col==2)
	 tv_activView.setBackgroundColor(res.getColor(R.color.yellow2));
	 if (row==4 && col==3)
	 tv_activView.setBackgroundColor(res.getColor(R.color.yellow3));
	 }
	 }
	 }
	 
	 }

	  /**
	   * Finishes this screen; the View parameter suits a layout onClick handler.
	   */
	  public void Back1(View view)
		{
		finish();
		}
	}
