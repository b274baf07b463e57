/*
 * Main screen that applies a saved or system language before the layout is built, then shows a
 * clickable banner, a toolbar and a six-page tab pager filled by setupPager through
 * TabsPagerAdapter. Many public static fields hold state that other screens read and write
 * directly, such as the interstitial ad, report settings and the report log. Each tab selection
 * runs a listener that may show the shared interstitial through showAd or showAdIfDue. Both
 * methods attach setFullScreenCallback before showing and reset lastAdTime afterwards. Once an ad
 * is shown the callback clears interstitialAd, and from then on both methods only log until
 * interstitialAd is assigned again.
 */
package top.torlaza.tests_free;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.tabs.TabLayout;

import help.FutureInPastFragment;
import help.HelpFragment;
import help.LanguageDialog;
import help.PresentFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * Address the banner click in onCreate opens; it is public and static, so any class can read
     * or reassign it.
     */
    public static String siteUrl = "https://publisher.example";
    /**
     * Overwritten by setupPager with the R.string.Tablet resource value, which is then compared
     * with "720", "600" and "480".
     */
    public static String tabletWidth = "0";
    /**
     * Stays -1 until onCreate loads the saved scale; any negative value loaded there is replaced
     * by 1.
     */
    public static float densityScale = -1;

    public static String packageName;
    ImageView banner;

    AppTextHelper helper = new AppTextHelper();
    public static boolean adsEnabled = true;
    public static int instructionShownCount = 0;
    public static InterstitialAd interstitialAd;
    /**
     * Set when the class is initialized, so the 120 s and 250 s ad windows first count from then;
     * showAd and showAdIfDue reset it after each show.
     */
    public static long lastAdTime = System.currentTimeMillis();
    public static int adCount = 0;
    public static int lastHelpButtonIndex = -1;
    /**
     * Starts at -1 and is raised by one before each show, so it reads 0 after the first ad.
     */
    public static int adShowCount = -1;
    public static Boolean pendingAd = false;
    public static int selectedTopic = -1;
    public static String tempTextD = "";
    /**
     * Sender name and email are edited in the report settings screen and saved there under FIO and
     * EMAIL.
     */
    public static String senderName = "";
    public static String senderEmail = "";
    /**
     * Each logged event adds one line ending in \r\n that carries a timestamp from
     * AppTextHelper.getTimeStamp.
     */
    public static String reportLog = "";
    public static boolean reportsEnabled = false;
    /**
     * Set from the checkbox in the report settings screen and stored there under POSYLAT_OTCHETY.
     */
    public static boolean sendReports = false;
    public static boolean examMode = false;
    public static boolean IsShow_verdict_instead_of_endings = false;
    static int sessionCount = 1;
    public static boolean rateShown = false;
    static int launchCount = 0;
    String[] answers = new String[400];
    public static String tempTextA = "";
    public static String tempTextB = "";
    public static String languageCode = "";
    public static String tempTextC = "";
    public static boolean tipsEnabled = true;
    public static int tipCounterA = 0;
    public static int tipCounterB = 0;
    public static int tipCounterC = 0;
    public static String customLanguage;
    public static String systemLanguage;

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private NotificationManager notificationManager;

    int answerIndex = 0;

    private String adActivityName = AdActivity.class.getSimpleName();
    /**
     * Becomes true the first time the Help hint toast is shown.
     */
    private boolean instructionShown = false;


    /**
     * Dereferences interstitialAd, so callers must check it is non-null first. The callbacks must
     * be in place before show(activity) is called.
     */
    static void setFullScreenCallback(){
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Log.d("TAG", "The ad was dismissed.");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                Log.d("TAG", "The ad failed to show.");
            }


            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                // Drop the reference so the same ad is not shown a second time.
                MainActivity.interstitialAd = null;
                Log.d("TAG", "The ad was shown.");
            }
        });
    }


    /**
     * Fills the pager with six tabs in a fixed order: TESTS, Present, Past, Future, F in the P,
     * Help. The tab listener tests getPosition() against 3, 4 and 5, so reordering these pages
     * changes which tabs trigger ads and the hint toast.
     */
    private void setupPager(ViewPager pager) {
        // The resource is read again on each call, so this overwrites the static field every time
        // the pager is built.
        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());
        tabletWidth = getResources().getString(R.string.Tablet);
        // For 720, 600 and 480 the pages and titles are identical in both orientations; the only
        // difference is that the action bar title is set in portrait.
        if (tabletWidth.equals("720")){
            // The title is set only when getOrientation returns ORIENTATION_PORTRAIT.
            if (AppTextHelper.getOrientation(getResources().getConfiguration())==Configuration.ORIENTATION_PORTRAIT) {
                adapter.addFragment(new AppConfig(), "TESTS");
                adapter.addFragment(new PresentFragment(), "Present");
                adapter.addFragment(new PastFragment(), "Past");
                adapter.addFragment(new FutureFragment(), "Future");
                adapter.addFragment(new FutureInPastFragment(), "F in the P");
                adapter.addFragment(new HelpFragment(), "Help");
                getSupportActionBar().setTitle(R.string.app_name);
            }
            else {
                adapter.addFragment(new AppConfig(), "TESTS");
                adapter.addFragment(new PresentFragment(), "Present");
                adapter.addFragment(new PastFragment(), "Past");
                adapter.addFragment(new FutureFragment(), "Future");
                adapter.addFragment(new FutureInPastFragment(), "F in the P");
                adapter.addFragment(new HelpFragment(), "Help");
            }
        }
        else if (tabletWidth.equals("600")){
            if (AppTextHelper.getOrientation(getResources().getConfiguration())==Configuration.ORIENTATION_PORTRAIT) {
                adapter.addFragment(new AppConfig(), "TESTS");
                adapter.addFragment(new PresentFragment(), "Present");
                adapter.addFragment(new PastFragment(), "Past");
                adapter.addFragment(new FutureFragment(), "Future");
                adapter.addFragment(new FutureInPastFragment(), "F in the P");
                adapter.addFragment(new HelpFragment(), "Help");
                getSupportActionBar().setTitle(R.string.app_name);
            }
            else {
                adapter.addFragment(new AppConfig(), "TESTS");
                adapter.addFragment(new PresentFragment(), "Present");
                adapter.addFragment(new PastFragment(), "Past");
                adapter.addFragment(new FutureFragment(), "Future");
                adapter.addFragment(new FutureInPastFragment(), "F in the P");
                adapter.addFragment(new HelpFragment(), "Help");
            }
        }
        else if (tabletWidth.equals("480")){
            if (AppTextHelper.getOrientation(getResources().getConfiguration())==Configuration.ORIENTATION_PORTRAIT) {
                adapter.addFragment(new AppConfig(), "TESTS");
                adapter.addFragment(new PresentFragment(), "Present");
                adapter.addFragment(new PastFragment(), "Past");
                adapter.addFragment(new FutureFragment(), "Future");
                adapter.addFragment(new FutureInPastFragment(), "F in the P");
                adapter.addFragment(new HelpFragment(), "Help");
                getSupportActionBar().setTitle(R.string.app_name);
            }
            else {
                adapter.addFragment(new AppConfig(), "TESTS");
                adapter.addFragment(new PresentFragment(), "Present");
                adapter.addFragment(new PastFragment(), "Past");
                adapter.addFragment(new FutureFragment(), "Future");
                adapter.addFragment(new FutureInPastFragment(), "F in the P");
                adapter.addFragment(new HelpFragment(), "Help");
            }
        }

        else {
            // On this branch in portrait, two titles carry a line break so
            // they can wrap.
            if (AppTextHelper.getOrientation(getResources().getConfiguration())==Configuration.ORIENTATION_PORTRAIT) {
                adapter.addFragment(new AppConfig(), "TESTS");
                adapter.addFragment(new PresentFragment(), "Pre-\nsent");
                adapter.addFragment(new PastFragment(), "Past");
                adapter.addFragment(new FutureFragment(), "Future");
                adapter.addFragment(new FutureInPastFragment(), "F in\nthe P");
                adapter.addFragment(new HelpFragment(), "Help");
                getSupportActionBar().setTitle(R.string.app_name);
            }
            else {
                adapter.addFragment(new AppConfig(), "TESTS");
                adapter.addFragment(new PresentFragment(), "Present");
                adapter.addFragment(new PastFragment(), "Past");
                adapter.addFragment(new FutureFragment(), "Future");
                adapter.addFragment(new FutureInPastFragment(), "F in the P");
                adapter.addFragment(new HelpFragment(), "Help");
            }
        }
        // The tabs take their labels from getPageTitle when onCreate later calls
        // setupWithViewPager on this pager.
        pager.setAdapter(adapter);
    }


    /**
     * Shows the interstitial without a time check; the tab listener calls this once 250 s have
     * passed. When interstitialAd is null it only logs, so adShowCount and lastAdTime stay
     * unchanged.
     */
    static void showAd(Activity activity){
        if (interstitialAd != null) {
            adShowCount++;
            setFullScreenCallback();
            interstitialAd.show(activity);
            // Resetting the time here restarts both the 120 s window of showAdIfDue and the 250 s
            // window in the tab listener.
            lastAdTime = System.currentTimeMillis();
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }


    /**
     * Shows the ad only when more than 120 s have passed since the last one. The callback is
     * attached before each call to show, as in showAd.
     */
    static void showAdIfDue(Activity activity){
        // The division yields whole seconds. For example, 120999 ms gives 120 and nothing is
        // shown, while 121000 ms gives 121 and the ad is shown.
        if ((System.currentTimeMillis()- MainActivity.lastAdTime)/1000>120) {
            if (interstitialAd != null) {
                adShowCount++;
                setFullScreenCallback();
                interstitialAd.show(activity);
                lastAdTime = System.currentTimeMillis();
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        }
    }


    /**
     * The locale is changed before super.onCreate and setContentView, so the layout inflates with
     * the chosen language. When no language is saved and the system language is one of the eight
     * listed codes, LanguageDialog is shown and the system locale stays in use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // apply the language saved in the settings, if there is one
        customLanguage = AppTextHelper.getSavedLanguage(this.getBaseContext());
        if (!customLanguage.equals("")) {
            Locale locale = new Locale(customLanguage);
            Locale.setDefault(locale);
            Configuration config = getResources().getConfiguration();
            // config.locale is written directly and then applied with updateConfiguration, which
            // changes the locale used by this activity's resources for later lookups.
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else {
            systemLanguage = getResources().getConfiguration().locale.getLanguage();
            if (systemLanguage.equals("it") || systemLanguage.equals("uk") || systemLanguage.equals("be") || systemLanguage.equals("kk") || systemLanguage.equals("tg")
            || systemLanguage.equals("tt") || systemLanguage.equals("uz") || systemLanguage.equals("bg")) {
                LanguageDialog languageDialog = new LanguageDialog();
                languageDialog.show(getFragmentManager(), "missiles");
            }
        }
        densityScale = AppTextHelper.getSavedScale(this.getBaseContext());
        reportLog = reportLog + "ЗАПУСК ПРИЛОЖЕНИЯ ENGLISH TESTS FREE. " + AppTextHelper.getTimeStamp()+ "\r\n";
        // For example, a loaded -1 becomes 1, while 0 or any positive value is kept.
        if (densityScale<0)
            densityScale =1;
        super.onCreate(savedInstanceState);
        notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // Read after the possible locale change, so it reflects the saved language whenever one
        // exists.
        languageCode = getResources().getConfiguration().locale.getLanguage();
        setContentView(R.layout.a_scrollable_tabs);

        banner = findViewById(R.id.imageView1);
        banner.setVisibility(View.VISIBLE);
        banner.setImageResource(R.drawable.banner_4);
        if (banner != null) {
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ActivityNotFoundException is thrown when no installed app can handle
                    // ACTION_VIEW for the address; the user then sees a short toast.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(siteUrl)));
                    } catch (ActivityNotFoundException anf) {
                        Toast.makeText(MainActivity.this, "Could not open..., Try again later", Toast.LENGTH_SHORT).show();
                    }
                }

            });
        }

        packageName = getApplicationContext().getPackageName();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        viewPager = findViewById(R.id.viewpager);
        // setupPager calls getSupportActionBar, so it has to run after setSupportActionBar above.
        setupPager(viewPager);
        tabLayout = findViewById(R.id.tabs);

        // Runs on every tab selection. A loaded ad is shown only when the time- and chance-based
        // checks below call showAd or showAdIfDue.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // random falls in 1..100, so random < 61 holds for 60 of the 100 values, giving a
                // 60% chance on each selection.
                int random = (int) (Math.random() * 100 + 1);
                long timeDiff = System.currentTimeMillis() - MainActivity.lastAdTime;
                double diagonal = AppTextHelper.getScreenDiagonal(MainActivity.this.getApplicationContext());
                // Past 250 s the ad is tried on any tab. Otherwise only tabs 3, 4 and 5 may try,
                // and showAdIfDue still requires 120 s since the last ad.
                if (timeDiff / 1000 > 250) {
                    MainActivity.showAd(MainActivity.this);
                } else {
                    if (tab.getPosition() == 3 && random < 61) {
                        MainActivity.showAdIfDue(MainActivity.this);
                    }
                    if (tab.getPosition() == 4 && random < 61) {
                        MainActivity.showAdIfDue(MainActivity.this);
                    }
                    if (tab.getPosition() == 5 && random < 61) {
                        // On screens under 3.7 the count is still 0, 1 or 2 here for the first
                        // three Help selections, so no ad is tried then; from the fourth selection
                        // it is 3 and the ad may show. The negated test passes for any diagonal of
                        // 3.7 or more.
                        if (instructionShownCount>2 || !(diagonal < 3.7)) {
                            MainActivity.showAdIfDue(MainActivity.this);
                        }
                    }
                }
                // The count is raised after the ad check above, so that check sees the value from
                // before this selection.
                if (tab.getPosition() == 5) {
                    instructionShownCount++;
                    // On small screens, counts 1 and 2 show the hint, as a long toast the first
                    // time and a short one the second; from 3 on no hint appears.
                    if (instructionShownCount<=2 && diagonal < 3.7) {
                        instructionShown = true;
                        Toast toast;
                        if (instructionShownCount==1) {
                            toast = Toast.makeText(getApplicationContext(),
                                    R.string.InstrukciyaPodKnopkami, Toast.LENGTH_LONG);
                        } else {
                            toast = Toast.makeText(getApplicationContext(),
                                    R.string.InstrukciyaPodKnopkami, Toast.LENGTH_SHORT);
                        }
                        toast.show();
                    }
                }
            }
        });


        tabLayout.setPadding(0,0,0,0);
        // Builds the tab strip from the adapter set in setupPager: one tab per page, labelled with
        // its getPageTitle text.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }


    /**
     * Keeps fragments and titles in two private parallel lists. Only addFragment changes them and
     * it appends to both, so index i in one always matches index i in the other.
     */
    class TabsPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Throws IndexOutOfBoundsException for a position outside 0..getCount()-1.
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance added in setupPager at that position; positions out of range
            // throw, as in getPageTitle.
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

}
