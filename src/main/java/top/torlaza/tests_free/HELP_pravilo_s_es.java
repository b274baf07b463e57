/*
 * Shows a help screen whose six heading and ending texts are read from the layout, passed through
 * AppTextHelper.processText and put back as parsed HTML. AppTextHelper.setup runs first, before
 * the layout is inflated and before any text is processed. The htmlText field only carries each
 * text between the read, the processing and the setText call.
 */
package top.torlaza.tests_free;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

public class HELP_pravilo_s_es extends Activity {

	 String htmlText;
	 AppTextHelper textHelper = new AppTextHelper();

	 @Override
	    public void onCreate(final Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	       
	       AppTextHelper.setup(getApplicationContext());

	       setContentView(R.layout.help_pravilo_s_es);	 
	        	        
	      //обрабатываем тексты и отображаем их как HTML
	      TextView tvPravilo_s_es_zagolovok1 = findViewById(R.id.tvZagolovok1);
	      // Each view is read, processed and rewritten in place, so the layout's own text is the
	      // input and the rendered HTML replaces it.
	      htmlText = tvPravilo_s_es_zagolovok1.getText().toString();
	      htmlText = textHelper.processText(htmlText);
	      tvPravilo_s_es_zagolovok1.setText(Html.fromHtml(htmlText));

	      TextView tvPravilo_s_es_okonch1 = findViewById(R.id.tvOkonch1);
	      htmlText = tvPravilo_s_es_okonch1.getText().toString();
	      htmlText = textHelper.processText(htmlText);
	      tvPravilo_s_es_okonch1.setText(Html.fromHtml(htmlText));
	      
	      TextView tvPravilo_s_es_zagolovok2 = findViewById(R.id.tvZagolovok2);
	      htmlText = tvPravilo_s_es_zagolovok2.getText().toString();
	      htmlText = textHelper.processText(htmlText);
	      tvPravilo_s_es_zagolovok2.setText(Html.fromHtml(htmlText));

	      TextView tvPravilo_s_es_okonch2 = findViewById(R.id.tvOkonch2);
	      htmlText = tvPravilo_s_es_okonch2.getText().toString();
	      htmlText = textHelper.processText(htmlText);
	      tvPravilo_s_es_okonch2.setText(Html.fromHtml(htmlText));

	      TextView tvPravilo_s_es_zagolovok3 = findViewById(R.id.tvZagolovok3);
	      htmlText = tvPravilo_s_es_zagolovok3.getText().toString();
	      htmlText = textHelper.processText(htmlText);
	      tvPravilo_s_es_zagolovok3.setText(Html.fromHtml(htmlText));

	      TextView tvPravilo_s_es_okonch3 = findViewById(R.id.tvOkonch3);
	      htmlText = tvPravilo_s_es_okonch3.getText().toString();
	      htmlText = textHelper.processText(htmlText);
	      tvPravilo_s_es_okonch3.setText(Html.fromHtml(htmlText));

	   }
	    
	  /**
	   * Takes a View so it can serve as a layout onClick handler; finish closes this screen.
	   */
	  public void Back3(View view)
		{
		finish();
		}

}
