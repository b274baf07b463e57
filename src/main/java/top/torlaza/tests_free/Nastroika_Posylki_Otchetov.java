/*
 * Settings screen for exam reports that shows the sender name, the email and a send-reports
 * checkbox, all loaded from MainActivity's static fields in onCreate. Toggling the checkbox only
 * changes MainActivity.sendReports and appends a line to the report log.
 * Save_Nastroiki_Posylki_Otchetov copies all three values back to the static fields and stores
 * them in the "MyPref" preferences, and BackFromOtzyv saves before finishing.
 */
package top.torlaza.tests_free;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Nastroika_Posylki_Otchetov extends Activity {

    TextView fioField, emailField;
    public CheckBox sendReportsCheckBox;



    /**
     * Because it saves before finish, leaving through this handler keeps any edits.
     */
    public void BackFromOtzyv(View view){
        Save_Nastroiki_Posylki_Otchetov(view);
        finish();
    }

    public void Save_Nastroiki_Posylki_Otchetov(View view){
        MainActivity.senderName = fioField.getText().toString();
        MainActivity.senderEmail = emailField.getText().toString();
        if (sendReportsCheckBox.isChecked()) {
            MainActivity.sendReports = true;
        }
        else MainActivity.sendReports = false;
        // Also replaces the shared AppTextHelper.preferences reference with the "MyPref"
        // preferences.
        AppTextHelper.preferences = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = AppTextHelper.preferences.edit();
        editor.putString("FIO",MainActivity.senderName);
        editor.putString("EMAIL",MainActivity.senderEmail);
        editor.putBoolean("POSYLAT_OTCHETY", MainActivity.sendReports);
        editor.apply();
        editor.commit();
    }



    public void Vkl_Otkl_Posylku_Otchetov(View view){
        if (sendReportsCheckBox.isChecked()) {
            MainActivity.sendReports = true;
            MainActivity.reportLog = MainActivity.reportLog + "ВКЛЮЧЕНИЕ РЕЖИМА: ОТСЫЛАТЬ ОТЧЕТЫ ПО ЭКЗАМЕНАМ. "+ AppTextHelper.getTimeStamp()+ "\r\n";
        } else {
            MainActivity.sendReports = false;
            MainActivity.reportLog = MainActivity.reportLog + "ВЫКЛЮЧЕНИЕ РЕЖИМА: ОТСЫЛАТЬ ОТЧЕТЫ ПО ЭКЗАМЕНАМ. "+ AppTextHelper.getTimeStamp()+ "\r\n";
        }
    }




    /**
     * Converts pixels to inches on each axis and combines them by Pythagoras. For example, 1080 px
     * at 420 dpi is 2.57 in and 1920 px at 420 dpi is 4.57 in, giving about 5.25 in. Dividing an
     * int by a float keeps the fractions.
     */
    double getScreenDiagonal() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        double x = Math.pow(dm.widthPixels/dm.xdpi,2);
        double y = Math.pow(dm.heightPixels/dm.ydpi,2);
        return Math.sqrt(x+y);
    }


    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nastroika_posylki_otchetov);
        // Above 4.4 in the heading gets a 100 px top margin; setMargins takes pixels, not dp.
        if (getScreenDiagonal() > 4.4) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(params.leftMargin, 100, params.rightMargin, params.bottomMargin);
            TextView tvZagolovok1_otzyv = findViewById(R.id.tvZagolovok1_otzyv);
            tvZagolovok1_otzyv.setLayoutParams(params);
        }

        fioField = findViewById(R.id.editText1);
        emailField = findViewById(R.id.editText2);
        sendReportsCheckBox = findViewById(R.id.cb_PosylatOtchet);
        fioField.setText(MainActivity.senderName);
        emailField.setText(MainActivity.senderEmail);
        // When sendReports is false, the checkbox keeps whatever state the layout gives it.
        if (MainActivity.sendReports) sendReportsCheckBox.setChecked(true);
    }
}
