/*
 * Reference table screen that loads a banner ad and swaps it for a clickable own banner when
 * MainActivity holds no interstitial. It then rewrites the text of many TextViews as HTML, sending
 * some headings and all table cells through helper.prepareText and helper.toHtml before
 * Html.fromHtml. Cells are found by building id names at runtime and resolving them with
 * getIdentifier, and each cell gets a background colour chosen by its row and column. All of this
 * runs once in onCreate; Back_Formuly only closes the screen.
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

public class SUM_formuly extends Activity {

    /**
     * This one helper instance handles every text conversion in onCreate.
     */
    AppTextHelper helper = new AppTextHelper();




    public void Back_Formuly (View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sum_formuly);
        AdView mAdView = findViewById(R.id.adView);
        // The request is made before visibility is decided, so the ad loads even when the view is
        // hidden below.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        ImageView banner = findViewById(R.id.imageView1);
        // without a loaded interstitial the own banner replaces the ad view
        if (MainActivity.interstitialAd == null){
            // Only the null state of the shared interstitial is checked, so the choice reflects
            // whatever MainActivity holds when this screen opens.
            mAdView.setVisibility(View.GONE);
            banner.setVisibility(View.VISIBLE);

            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // If no app can handle ACTION_VIEW for the address,
                        // ActivityNotFoundException is caught and a short toast is shown.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://publisher.example")));
                    } catch (ActivityNotFoundException anf) {
                        Toast.makeText(SUM_formuly.this, "Could not open..., Try again later", Toast.LENGTH_SHORT).show();
                    }
                }

            });

        }
        else {
            mAdView.setVisibility(View.VISIBLE);
            banner.setVisibility(View.GONE);
        }
        TextView tv11f = findViewById(R.id.tv11f);
        // These four cells get plain Html.fromHtml here and are converted again in the second loop
        // below, which reads their already converted text.
        tv11f.setText(Html.fromHtml(tv11f.getText().toString()));

        TextView tv31f = findViewById(R.id.tv31f);
        tv31f.setText(Html.fromHtml(tv31f.getText().toString()));

        TextView tv41f = findViewById(R.id.tv41f);
        tv41f.setText(Html.fromHtml(tv41f.getText().toString()));

        TextView tv61f = findViewById(R.id.tv61f);
        tv61f.setText(Html.fromHtml(tv61f.getText().toString()));

        TextView tvZag1 = findViewById(R.id.tvZag1);
        // Headings go through prepareText, then toHtml, then fromHtml, the same chain the loops
        // apply to each cell.
        String tempText1 = helper.prepareText(tvZag1.getText().toString());
        tvZag1.setText(Html.fromHtml(helper.toHtml(tempText1)));

        TextView tvZag2f = findViewById(R.id.tvZag2f);
        String tempText2 = helper.prepareText(tvZag2f.getText().toString());
        tvZag2f.setText(Html.fromHtml(helper.toHtml(tempText2)));

        TextView tvPrim2fe = findViewById(R.id.tvPrim2fe);
        String tempText3 = helper.prepareText(tvPrim2fe.getText().toString());
        tvPrim2fe.setText(Html.fromHtml(helper.toHtml(tempText3)));

        // Header cells: i=1 gives tvNazv1f to tvNazv5f and i=2 gives tvNazv1f_ to tvNazv5f_, ten
        // views in all. Both rows are shaded yellow1 to yellow5 by column; for example, d=4 gives
        // yellow4.
        for (int i = 1; i <= 2; i++)
            for (int d = 1; d <= 5; d++) {
                String idName;
                if (i == 1) {
                    idName = "tvNazv" + d + "f";
                } else {
                    idName = "tvNazv" + d + "f_";
                }
                // getIdentifier returns 0 for a name that is not among the ids. findViewById then
                // yields null and the getText call below throws, so every generated name must
                // exist in the layout.
                int id = (SUM_formuly.this).getResources().getIdentifier(idName, "id", SUM_formuly.this.getPackageName());
                TextView cell=(SUM_formuly.this).findViewById(id);
                // tempText1 is reused for every cell, since its heading value is no longer needed
                // by then.
                tempText1 = helper.prepareText(cell.getText().toString());
                cell.setText(Html.fromHtml(helper.toHtml(tempText1)));
                if (d==1) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.yellow1));
                }
                if (d==2) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.yellow2));
                }
                if (d==3) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.yellow3));
                }
                if (d==4) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.yellow4));
                }
                if (d==5) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.yellow5));
                }
            }
        // Body cells form 6 rows by 5 columns, ids tv11f to tv65f, 30 views. The row picks the
        // colour family (red for rows 1 and 4, green for 2 and 5, blue for 3 and 6) and the column
        // picks the shade. For example, i=3 and d=2 build tv32f, which gets blue2.
        for (int i = 1; i <= 6; i++)
            for (int d = 1; d <= 5; d++) {
                // Plain concatenation works because i and d stay single digits; for example, i=1
                // and d=1 give tv11f.
                String idName = "tv" + i + d + "f";
                int id = (SUM_formuly.this).getResources().getIdentifier(idName, "id", SUM_formuly.this.getPackageName());
                TextView cell=(SUM_formuly.this).findViewById(id);
                tempText1 = helper.prepareText(cell.getText().toString());
                cell.setText(Html.fromHtml(helper.toHtml(tempText1)));
                // Exactly one of these thirty conditions matches each (i, d) pair, so every body
                // cell receives one colour.
                if (i == 1 && d == 1) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.red1));
                }
                if (i == 1 && d == 2) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.red2));
                }
                if (i == 1 && d == 3) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.red3));
                }
                if (i == 1 && d == 4) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.red4));
                }
                if (i == 1 && d == 5) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.red5));
                }
                if (i == 2 && d == 1) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.green1));
                }
                if (i == 2 && d == 2) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.green2));
                }
                if (i == 2 && d == 3) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.green3));
                }
                if (i == 2 && d == 4) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.green4));
                }
                if (i == 2 && d == 5) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.green5));
                }
                if (i == 3 && d == 1) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.blue1));
                }
                if (i == 3 && d == 2) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.blue2));
                }
                if (i == 3 && d == 3) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.blue3));
                }
                if (i == 3 && d == 4) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.blue4));
                }
                if (i == 3 && d == 5) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.blue5));
                }
                if (i == 4 && d == 1) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.red1));
                }
                if (i == 4 && d == 2) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.red2));
                }
                if (i == 4 && d == 3) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.red3));
                }
                if (i == 4 && d == 4) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.red4));
                }
                if (i == 4 && d == 5) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.red5));
                }
                if (i == 5 && d == 1) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.green1));
                }
                if (i == 5 && d == 2) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.green2));
                }
                if (i == 5 && d == 3) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.green3));
                }
                if (i == 5 && d == 4) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.green4));
                }
                if (i == 5 && d == 5) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.green5));
                }
                if (i == 6 && d == 1) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.blue1));
                }
                if (i == 6 && d == 2) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.blue2));
                }
                if (i == 6 && d == 3) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.blue3));
                }
                if (i == 6 && d == 4) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.blue4));
                }
                if (i == 6 && d == 5) {
                    cell.setBackgroundColor(SUM_formuly.this.getResources().getColor(R.color.blue5));
                }
            }
    }
}
