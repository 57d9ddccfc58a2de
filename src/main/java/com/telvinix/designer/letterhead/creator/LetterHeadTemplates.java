/*
 * Shows a grid of eighteen letterhead design thumbnails and, when one is tapped, opens the
 * matching editor activity with the letter body for the category the caller passed in. onCreate
 * reads that category and wires the grid and the back arrow. onResume uses FastSave flags, a
 * MyPref value and the network state to decide whether to show a banner and preload an
 * interstitial. Taps and back presses both end in BackScreen, with action_name recording which one
 * happened: a tap starts one of the Create activities, and back finishes this screen, first
 * showing the preloaded interstitial when the static Show_Inter_Back flag and the ad settings
 * allow it.
 */
package com.telvinix.designer.letterhead.creator;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.telvinix.designer.letterhead.creator.Util.EUGeneralClass;
import com.telvinix.designer.letterhead.creator.Util.EUGeneralHelper;
import com.telvinix.designer.letterhead.creator.Util.MyPref;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Every field below belongs to this instance and is rebuilt when the activity is recreated. Only
 * the EUGeneralHelper flags keep their values after finish(); they are reached through the class
 * name, so they are static.
 */
public class LetterHeadTemplates extends BaseActivity {
    /**
     * Grid of design thumbnails. Its adapter is built from web and imageId in onCreate, and each
     * item click sets action_name to CLICK and calls BackScreen.
     */
    GridView grid;

    /**
     * Labels for the grid positions, which also serve as the keys BackScreen tests with equals, a
     * case-sensitive match. The label at the clicked position becomes selectedDesign, so renaming
     * an entry here without changing the matching branch in BackScreen makes a tap on that design
     * start nothing.
     */
    String[] web = {"Design1", "Design2", "Design3", "Design4", "Design5", "Design6", "Design7", "Design8", "Design9", "Design10", "Design11", "Design12", "Design13", "Design14", "Design15", "Design16", "Design17", "Design18"};

    /**
     * Drawable for each grid position, paired with web by index: position p pairs imageId[p] with
     * web[p]. Both arrays hold 18 entries in the same order and are handed to CustomGrid together.
     */
    int[] imageId = {R.drawable.letterhead1, R.drawable.letterhead2, R.drawable.letterhead3, R.drawable.letterhead4, R.drawable.letterhead5, R.drawable.letterhead6, R.drawable.letterhead7, R.drawable.letterhead8, R.drawable.letterhead9, R.drawable.letterhead10, R.drawable.letterhead11, R.drawable.letterhead12, R.drawable.letterhead13, R.drawable.letterhead14, R.drawable.letterhead15, R.drawable.letterhead16, R.drawable.letterhead17, R.drawable.design4, };
    /**
     * Back arrow view, assigned in onCreate and used only to attach its click listener.
     */
    ImageView back;

    /**
     * Label of the last tapped design, copied from web in the grid click handler. It is null until
     * the first tap, but only BackScreen's CLICK branch reads it, and action_name becomes CLICK
     * only right after this field is set.
     */
    String selectedDesign;
    /**
     * Category key from the "Selected_Category" intent extra. BackScreen compares it, ignoring
     * case, with six fixed keys and calls equalsIgnoreCase on it directly, so the activity must be
     * started with this extra present.
     */
    String Selected_Category;

    /**
     * Letter bodies sent to the editor as the "c1" extra, indexed by category in BackScreen: 0
     * BUSINESS_PROPOSAL, 1 BUSINESS_INQUIRY, 2 APPOINTMENT_LETTER, 3 CONTRACT_OFFER_LETTER, 4
     * THANK_YOU and 5 LETTERHEAD_WITHOUT_CONTENT, whose entry is a single space. The bracketed
     * uppercase markers are left in the text for the user to fill in. Reordering the entries
     * changes which category receives which text.
     */
    String[] content = {
            "[DATE OF EXECUTION]\n" +
                    "\n" +
                    "[NAME OF RECIPIENT AUTHORIZED REPRESENTATIVE]\n" +
                    "[JOB DESIGNATION]\n" +
                    "[COMPANY NAME]\n" +
                    "[ADDRESS]\n" +
                    "\n" +
                    "Dear Mr./Ms. ____________,\n" +
                    "\n" +
                    "A pleasant day to you. On behalf of our company,\n" +
                    "\n" +
                    "[COMPANY NAME]\n" +
                    "\n" +
                    ", I would like to emphasize how happy we are that you intend to avail of our services and that you have chosen our company to present and propose to you our services [PROVIDE TYPE OF SERVICES].\n" +
                    " \n" +
                    "The company is primarily engaged in providing high-quality and efficient [SERVICE TYPE] services. Our company is considered one of the biggest in the industry. After due consideration of your company’s current needs and plans, we have come up with a comprehensive proposal and plan which will best serve your interests. The terms of this proposal are perfectly tailored to fit your business context and needs. Rest assured that we will charge you with flexible and reasonable rates.\n" +
                    "\n" +
                    "In line with the foregoing relevant points, this proposal shall showcase how the company functions as a business, the various services that it offers to its clients, the proposed execution and implementation plan, the schedule of fees, the payment terms and conditions, and etc.\n" +
                    "\n" +
                    "If you have inquiries or concerns about the terms that we are offering, you can contact me with this number [CONTACT NUMBER] or email me at [EMAIL ADDRESS]. We also want to hear more about your suggestions and recommendations. We’re hoping for your positive response.\n" +
                    "\n" +
                    "With thanks,\n" +
                    "\n" +
                    " \n" +
                    "[NAME AND SIGNATURE OF AUTHORIZED REPRESENTATIVE]\n" +
                    "\n" +
                    "[JOB DESIGNATION]\n" +
                    "\n" +
                    "[COMPANY NAME]\n" +
                    "\n" +
                    "[ADDRESS]",
            "Date:____\n" +
                    "\n" +
                    "From,\n" +
                    "\n" +
                    "[NAME AND SIGNATURE OF AUTHORIZED REPRESENTATIVE]\n" +
                    "[JOB DESIGNATION]\n" +
                    "[COMPANY NAME]\n" +
                    "[ADDRESS]\n" +
                    "[PHONE]\n" +
                    "\n" +
                    "To,\n" +
                    "[Name of Recipient]\n" +
                    "[Designation]\n" +
                    "[Name of Company]\n" +
                    "[Address]\n" +
                    " \n" +
                    "Subject: Business Inquiry\n" +
                    "\n" +
                    "Dear Mr./Ms. [Name of Recipient],\n" +
                    "\n" +
                    "I am writing this letter to congratulate you on your new business venture. I believe that you can achieve towering levels of success, having discovered your niche in the local market.\n" +
                    "\n" +
                    "A substantial amount of my clients are now looking for products that are made with eco-friendly materials. As you can see, more and more people are now gaining interest in maintaining a cleaner and greener environment. It is for this reason that I would like to inquire about the range of eco-friendly products that you are offering as well as a list of prices.\n" +
                    "\n" +
                    "I hope that a good working relationship develops between us in the future. Also, I would very much appreciate it if a representative from your company will pay us a visit to further discuss this amazing business venture. Please let me know when it will be possible for such a visit to take place. I will make sure that our highly trained staff will give you a warm welcome and a quick tour of our premises.\n" +
                    "\n" +
                    "Looking forward to your prompt response.\n" +
                    "\n" +
                    "Thank you very much.\n" +
                    "\n" +
                    "Sincerely,\n" +
                    "[NAME AND SIGNATURE OF AUTHORIZED REPRESENTATIVE]\n" +
                    "[JOB DESIGNATION]\n" +
                    "[COMPANY NAME]",
            "Date\n" +
                    "\n" +
                    "[NAME OF RECIPIENT]\n" +
                    "[JOB DESIGNATION]\n" +
                    "[COMPANY NAME]\n" +
                    "[ADDRESS]\n" +
                    "[PHONE]\n" +
                    "[EMAIL]\n" +
                    "\n" +
                    "Dear [NAME OF RECIPIENT];\n" +
                    "\n" +
                    "I am pleased to appoint you as the new [job title] at [name of business or company] beginning [start date].\n" +
                    "\n" +
                    "The document attached outlines the company’s proposed terms and conditions regarding your appointment. If  there is anything listed in this offer that you are not clear about, disagree with, do not fully understand, or want to discuss, please feel free to contact me via phone [CONTACT NUMBER] or email me at [EMAIL ADDRESS] so that we can discuss the matter properly.\n" +
                    "\n" +
                    "Should the proposed terms and conditions be acceptable to you, and are therefore willing to take this appointment, please sign the copies of this letter, as well as the appointment agreement. Please return all the necessary documents to the Human Resources Department by [insert date]. If we don’t get a response by the end of office hours on the set date, the offer will automatically be withdrawn.\n" +
                    "\n" +
                    "Welcome to the team, the company is looking forward to working with you.\n" +
                    "\n" +
                    "Sincerely\n" +
                    "\n" +
                    "[NAME AND SIGNATURE OF AUTHORIZED REPRESENTATIVE]\n" +
                    "\n" +
                    "[JOB DESIGNATION]\n" +
                    "\n" +
                    "[COMPANY NAME]\n" +
                    "\n" +
                    "*\n" +
                    "\n" +
                    "I, [NAME OF RECIPIENT], have read and reviewed the terms and conditions of my appointment as set forth by my employer through this letter. I have herein attached the signed agreement. By doing so, I agree to accept this offer, and I fully understand the circumstances stated in this agreement as well as the terms and conditions set forth by the employer.\n" +
                    " \n" +
                    "\n" +
                    " \n" +
                    "Signed by: (Name and Signature)                                                                             Date:",
            "[Date]\n" +
                    "\n" +
                    " \n" +
                    "\n" +
                    "[NAME OF RECIPIENT AUTHORIZED REPRESENTATIVE]\n" +
                    "[JOB DESIGNATION]\n" +
                    "[COMPANY NAME]\n" +
                    "[ADDRESS]\n" +
                    "\n" +
                    " \n" +
                    "\n" +
                    "Dear Mr. /Ms. /Mrs. [NAME OF RECIPIENT AUTHORIZED REPRESENTATIVE],\n" +
                    "\n" +
                    "It is my pleasure to offer you a training contract as [Position] in the [Name of the Department] Department at the [COMPANY NAME]. The training contract will begin on [Start Date] and will end on [End Date] which is for a period of __ months and will be working on weekdays from [Start Time] to [End Time].\n" +
                    "\n" +
                    "You will be directly reporting to [Name of the Head of the Department] and shall have the following duties and responsibilities:\n" +
                    "\n" +
                    "[Provide a list of duties and responsibilities of the trainee].\n" +
                    "\n" +
                    "You will be given a monthly salary of [Amount] ($00.00). You will also be given fringe benefits and [Provide other benefits].\n" +
                    "\n" +
                    "We would like to receive your response by [Date]. Should you have any questions on the contract offer, feel free to contact me on [CONTACT NUMBER] or email me at [EMAIL ADDRESS].\n" +
                    "\n" +
                    "We are all looking forward to having you in our company.\n" +
                    "\n" +
                    " \n" +
                    "\n" +
                    "Best regards,\n" +
                    "\n" +
                    "[NAME AND SIGNATURE OF AUTHORIZED REPRESENTATIVE]\n" +
                    "\n" +
                    "[JOB DESIGNATION]\n" +
                    "\n" +
                    "[COMPANY NAME]",
            "[DATE]\n" +
                    "\n" +
                    "[NAME OF RECIPIENT AUTHORIZED REPRESENTATIVE]\n" +
                    "[JOB DESIGNATION]\n" +
                    "[COMPANY NAME]\n" +
                    "[ADDRESS]\n" +
                    "[PHONE] [EMAIL]\n" +
                    " \n" +
                    "\n" +
                    "Dear  Mr./Ms. ____________,\n" +
                    "\n" +
                    "\n" +
                    "this letter is written in response to the letter you have sent\n" +
                    "\n" +
                    "[COMPANY NAME]\n" +
                    "\n" +
                    "last [DATE]. The company would like to extend its sincerest thank you and heartfelt gratitude to [RECIPIENT COMPANY NAME] for its board of directors’ [REASON ex. For approving the proposal made, for a company gift it received and etc.].\n" +
                    " \n" +
                    "\n" +
                    "I am truly honored and happy that you choose and invest in our company. All of the staff and employees are truly grateful for what you’ve done. Rest assured that we will suffice all your expectations and to provide you with quality services and works. Again, thank you for trusting our company and I am looking forward to our meeting which will be held this [DATE].  For further queries and other business matters, you can easily raise them to me through this number [CONTACT NUMBER] or email me at [EMAIL ADDRESS].\n" +
                    " \n" +
                    "\n" +
                    "Kind regards,\n" +
                    "\n" +
                    " \n" +
                    "\n" +
                    "[NAME AND SIGNATURE OF AUTHORIZED REPRESENTATIVE]\n" +
                    "\n" +
                    "[JOB DESIGNATION]\n" +
                    "\n" +
                    "[COMPANY NAME]\n" +
                    "\n" +
                    "[ADDRESS]",
            " "};

    //region Go_Ad
    MyPref myPref;

    /**
     * Banner container. Every method that touches it reassigns it from R.id.ad_layout, and its
     * visibility is whatever the most recent AdMobConsent path left it as.
     */
    RelativeLayout rel_ad_layout;

    /**
     * Request objects for the two banner paths. The "decide" preference chooses which one is
     * built, and a fresh one is built on every banner load.
     */
    AdRequest banner_adRequest;
    AdManagerAdRequest admanager_banner_request;

    /**
     * Request and loaded ad for the AdMob interstitial path. The ad stays null until the
     * background load succeeds, and it is set back to null when the load fails or once the ad has
     * been displayed.
     */
    AdRequest admob_interstitial_adRequest;
    InterstitialAd admob_interstitial;

    /**
     * The same pair for the Ad Manager interstitial path, used when "decide" is "0".
     * ShowAdMobInterstitialAd treats null as "no ad ready" and finishes the screen directly.
     */
    AdManagerAdRequest admanager_interstitial_adRequest;
    AdManagerInterstitialAd admanager_interstitial;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the grid and listeners only. All ad work is left to onResume, which runs after
        // this method and again each time the screen returns to the foreground, for example after
        // coming back from an editor.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letter_head_templates);

        // The shared flag is set true on entry. DisplayInterstitialAd sets it false after showing
        // a full-screen ad, and the BACK branch of BackScreen sets it true again. This class only
        // writes the flag and never reads it.
        EUGeneralHelper.is_show_open_ad = true;

        //region Go_Ad Initialisation
        myPref = new MyPref(LetterHeadTemplates.this);
        //endregion

        Selected_Category = getIntent().getStringExtra("Selected_Category");
        // CustomGrid receives the label and drawable arrays together, so their entries must stay
        // in matching order.
        CustomGrid adapter = new CustomGrid(LetterHeadTemplates.this, web, imageId);
        grid = findViewById(R.id.grid);
        grid.setAdapter(adapter);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // Routes the arrow through onBackPressed instead of calling finish(), so the arrow
                // and the system back key share the same interstitial gating and both end in
                // BackScreen.
                onBackPressed();
            }
        });

        // A tap never shows an interstitial. It records the design and the CLICK action and calls
        // BackScreen at once, which starts the editor without finishing this activity. Returning
        // from the editor therefore lands back on this grid, and onResume runs again.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping the fifth cell reports position 4, so selectedDesign becomes
                // "Design5", which BackScreen maps to Create4.
                selectedDesign = web[position];
                // BackScreen branches only on action_name. Without this assignment the field would
                // keep its default BACK value, and a tap would finish the screen instead of
                // opening an editor.
                action_name = CLICK;
                BackScreen();
            }
        });

    }


    //region Go_Ad Method

    @Override
    protected void onResume() {

        // Runs the ad decision each time the screen becomes active. Any exception thrown by
        // super.onResume or by the ad setup is caught here and discarded; toString is called but
        // its result is not logged or rethrown.
        try {
            super.onResume();
            AdMobConsent();

        } catch (Exception e) {
            e.toString();
        }

    }

    /**
     * First ad gate. The banner area is hidden when the "REMOVE_ADS" FastSave flag is true or when
     * EUGeneralClass.isOnline reports no connection; only otherwise does AdsProcess decide. The
     * flag read defaults to false, so a device with nothing stored counts as ads not removed.
     */
    private void AdMobConsent() {

        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {

            // The online check runs only when ads are not removed, so a user who removed ads never
            // reaches the network check.
            if (EUGeneralClass.isOnline(LetterHeadTemplates.this)) {

                AdsProcess();
            } else {

                // While offline the banner area is hidden and no interstitial is preloaded. A back
                // press then finishes without an ad unless one was loaded on an earlier resume and
                // is still stored.
                HideViews();
            }
        } else {

            HideViews();
        }

    }

    //Ads Process
    private void AdsProcess() {

        // Second gate. Ads load only when the "GOOGLE_PLAY_STORE_USERS_ONLY" FastSave flag is
        // true. That flag defaults to false, so while it is unset the banner area is hidden.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {

            // When the stored "Check_R0_N1_RN2_NR3" value is "5", this method neither loads ads
            // nor hides the container, so ad_layout keeps the visibility set by the layout file or
            // by an earlier resume. A missing value reads as the default passed here and does not
            // match "5".
            if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("5")) {
                LoadAd();
            }

        } else {

            HideViews();
        }

    }

    /**
     * Starts the two ad loads independently. An interstitial is preloaded only while
     * Show_Inter_Back is true, the same flag onBackPressed checks before trying to show one. A
     * banner is loaded unless the stored "Check_R0_N1_RN2_NR3" value is "4".
     */
    private void LoadAd() {

        try {

            if (EUGeneralHelper.Show_Inter_Back) {
                LoadAdMobInterstitialAd();
            }
            // A stored "4" skips only the banner. The interstitial preload above does not look at
            // this value, and errors in the preload are caught inside LoadAdMobInterstitialAd, so
            // they do not stop this line from running.
            if (!myPref.getPref("Check_R0_N1_RN2_NR3", "").equalsIgnoreCase("4")) {
                LoadAdMobBannerAd();
            }

        } catch (Exception e) {

            // Any exception thrown while building the banner is printed and swallowed, leaving the
            // container in whatever state it had reached.
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adaptive banner on every call and places it in ad_layout. The "decide"
     * preference, default "0", picks the implementation: "0" uses AdManagerAdView with the unit id
     * stored under "adx_banner", and any other value uses AdView with "ADMOB_banner". Both
     * branches make the container visible and empty it before adding the new view.
     */
    private void LoadAdMobBannerAd() {

        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            //region ADX Version


                admanager_banner_request = new AdManagerAdRequest.Builder().build();
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.VISIBLE);
                // Removes the banner added on an earlier resume, so repeated onResume calls keep a
                // single banner in the container instead of adding another one each time.
                rel_ad_layout.removeAllViews();

                AdManagerAdView admanager_bannerView = new AdManagerAdView(LetterHeadTemplates.this);
                // The ad size and unit id must be set before loadAd. getAdSize derives the size
                // from the current window width.
                admanager_bannerView.setAdSize(getAdSize());
                admanager_bannerView.setAdUnitId(myPref.getPref("adx_banner", ""));
                admanager_bannerView.loadAd(admanager_banner_request);
                // Full width with wrapped height, so the container grows to whatever adaptive
                // height the SDK picks for the banner.
                RelativeLayout.LayoutParams admanager_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.addView(admanager_bannerView, admanager_params);

            //endregion
        } else {
            //region Normal Version

            banner_adRequest = new AdRequest.Builder().build();
            // Same steps as the Ad Manager branch, using the AdMob request and view classes and
            // the unit id stored under "ADMOB_banner".
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            rel_ad_layout.removeAllViews();

            AdView admob_bannerView = new AdView(LetterHeadTemplates.this);
            admob_bannerView.setAdSize(getAdSize());
            admob_bannerView.setAdUnitId(myPref.getPref("ADMOB_banner", ""));
            admob_bannerView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams admob_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(admob_bannerView, admob_params);

            //endregion
        }
    }

    //Admob Method Banner Size
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();

        // Converts the available width from pixels to density-independent pixels for an anchored
        // adaptive banner. Example: 1080 px at density 2.625 gives 1080 / 2.625 = 411.43, and the
        // int cast truncates that to 411 dp.
        float widthPixels = outMetrics.widthPixels;

        // From API 30 (VERSION_CODES.R) the current window bounds replace the display width. A
        // window narrower than the screen, as in split-screen, then gets a banner sized to the
        // window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            widthPixels = this.getWindowManager().getCurrentWindowMetrics().getBounds().width();
        }
        float density = outMetrics.density;

        // The int cast truncates instead of rounding, so the requested banner width never exceeds
        // the measured width.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    //Admob Method Hide Banner View
    private void HideViews() {

        // Collapses the banner container with GONE so it takes no layout space. A banner already
        // added stays inside the container but is not drawn.
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    //Admob Method Interstitial Ad
    private void LoadAdMobInterstitialAd() {

        // Requests a full-screen ad in the background and stores it when it arrives. The call
        // returns at once, so if the user presses back before loading finishes, the field is still
        // null and ShowAdMobInterstitialAd finishes without an ad. As with the banner, "decide"
        // selects Ad Manager with "adx_interstitial" or AdMob with "ADMOB_interstitial".
        try {
            if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
                //region ADX Version


                    admanager_interstitial_adRequest = new AdManagerAdRequest.Builder().build();

                    // The unit id is read from MyPref on every load, so a value stored while this
                    // screen is open takes effect at the next resume.
                    AdManagerInterstitialAd.load(LetterHeadTemplates.this, myPref.getPref("adx_interstitial", ""), admanager_interstitial_adRequest,
                            new AdManagerInterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                                    // Stored for ShowAdMobInterstitialAd. A later resume with
                                    // Show_Inter_Back still true loads again and replaces it.
                                    admanager_interstitial = interstitialAd;
                                }

                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                    // Null tells ShowAdMobInterstitialAd that no ad is ready, so a
                                    // back press goes straight to BackScreen.
                                    admanager_interstitial = null;
                                }
                            });

                //endregion
            } else {
                //region Normal Version

                admob_interstitial_adRequest = new AdRequest.Builder().build();

                InterstitialAd.load(LetterHeadTemplates.this, myPref.getPref("ADMOB_interstitial", ""), admob_interstitial_adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                // Stored for the AdMob path of ShowAdMobInterstitialAd, which
                                // reads this field only when "decide" is not "0".
                                admob_interstitial = interstitialAd;
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Handle the error
                                admob_interstitial = null;
                            }
                        });
                //endregion
            }
        } catch (Exception e) {

            // Exceptions thrown while starting either load are printed and swallowed, and the
            // stored ad fields keep their previous values.
            e.printStackTrace();
        }
    }

    /**
     * Called from onBackPressed once the ad flags allow an interstitial. It shows the stored ad
     * only when the field for the current "decide" branch is non-null and the app process is at
     * least STARTED; in every other case it finishes through BackScreen. Checking the process
     * state keeps a full-screen ad from opening while the app is in the background.
     */
    private void ShowAdMobInterstitialAd() {

        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            //region ADX Version

            if (admanager_interstitial != null) {

                // ProcessLifecycleOwner reports on the whole app, not this activity. It is STARTED
                // while any activity of the process is started, and drops below that only shortly
                // after the last one stops.
                if (!ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    BackScreen();
                } else {
                    DisplayInterstitialAd();

                }
            } else {

                // No ad has loaded yet, or the last one was already displayed and cleared, so
                // finish without an ad.
                BackScreen();

            }
            //endregion
        } else {
            //region Normal Version

            if (admob_interstitial != null) {

                // Same process-state check as the Ad Manager branch, applied to the AdMob ad.
                if (!ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    BackScreen();
                } else {
                    DisplayInterstitialAd();

                }

            } else {

                // No AdMob ad is stored, so finish without one.
                BackScreen();

            }

            //endregion
        }

    }

    /**
     * Registers a callback that clears the stored ad once it appears, finishes this activity
     * through BackScreen, then shows the ad. It is reached only from ShowAdMobInterstitialAd after
     * a non-null check on the same field, with action_name already set to BACK by onBackPressed.
     */
    private void DisplayInterstitialAd() {

        if (myPref.getPref("decide", "0").equalsIgnoreCase("0")) {
            //region ADX Version

            if (admanager_interstitial != null) {

                // Apart from clearing the field when the ad appears, the callback only logs
                // dismissal and show failures. Nothing here waits for the ad to close, because
                // finish() has already been requested by then.
                admanager_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.e("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.e("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        admanager_interstitial = null;
                        Log.e("TAG", "The ad was shown.");

                    }
                });


            }

            // Order matters. BackScreen runs first and, with action_name BACK, sets
            // is_show_open_ad true, flips Show_Inter_Back and calls finish(). The ad is then shown
            // from this activity, and the line after show sets is_show_open_ad to false, so false
            // is the value left after a shown ad.
            BackScreen();
            admanager_interstitial.show(LetterHeadTemplates.this);
            EUGeneralHelper.is_show_open_ad = false;
            //endregion
        } else {
            //region Normal Version

            if (admob_interstitial != null) {

                // AdMob counterpart of the callback above, clearing admob_interstitial instead of
                // the Ad Manager field.
                admob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.e("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.e("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        admob_interstitial = null;
                        Log.e("TAG", "The ad was shown.");

                    }
                });


            }

            // Same order as the Ad Manager branch: finish through BackScreen, show the ad, then
            // leave is_show_open_ad false.
            BackScreen();
            admob_interstitial.show(LetterHeadTemplates.this);
            EUGeneralHelper.is_show_open_ad = false;
            //endregion
        }

    }

    /**
     * Replaces the default back handling: super is never called, so only BackScreen finishes the
     * screen. action_name is set to BACK first, so BackScreen takes the finish branch whether it
     * is called from here or later from DisplayInterstitialAd.
     */
    @Override
    public void onBackPressed() {

        action_name = BACK;

        // An interstitial is attempted only when Show_Inter_Back is true,
        // "GOOGLE_PLAY_STORE_USERS_ONLY" is true and "REMOVE_ADS" is false; any other combination
        // finishes at once. The network and "Check_R0_N1_RN2_NR3" checks are not repeated here,
        // because they only affect whether an ad was loaded, and an unloaded ad leaves the field
        // null.
        if (EUGeneralHelper.Show_Inter_Back) {

            if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {

                if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {

                    ShowAdMobInterstitialAd();
                } else {

                    BackScreen();
                }
            } else {

                BackScreen();
            }

        } else {

            BackScreen();
        }

    }

    /**
     * Two action tags compared with equalsIgnoreCase in BackScreen. action_name starts as BACK, a
     * grid tap sets it to CLICK, and onBackPressed sets it back to BACK.
     */
    String BACK = "BACK";
    String CLICK = "CLICK";
    String action_name = BACK;

    /**
     * Single exit point for both user actions, dispatching on action_name. BACK finishes the
     * activity and flips Show_Inter_Back. CLICK sets Show_Inter_Back true and starts the editor
     * chosen by category and design, leaving this activity open.
     */
    private void BackScreen() {

        if (action_name.equalsIgnoreCase(BACK)) {
            // Sets the shared flag back to true on every back-out. When an ad is being shown,
            // DisplayInterstitialAd sets it to false right after this call.
            EUGeneralHelper.is_show_open_ad = true;

            // Alternates the flag on each back-out, so an interstitial is offered on every other
            // exit, whether or not an ad was actually shown. Example: with the flag true, onResume
            // preloads an ad, a back press shows it and the flag becomes false; on the next visit
            // nothing is preloaded or shown, and that back press sets the flag true again.
            if (!EUGeneralHelper.Show_Inter_Back) {
                EUGeneralHelper.Show_Inter_Back = true;
            } else {
                EUGeneralHelper.Show_Inter_Back = false;
            }
            // finish() is the only place this screen closes itself. The flags above are written
            // before it so they are already updated when the previous screen resumes.
            finish();
        }
        else if (action_name.equalsIgnoreCase(CLICK))
        {
            // Forcing the flag true on a tap makes the next back press from this screen, after
            // returning from the editor, eligible for an interstitial. On that return onResume
            // sees the flag true and preloads one.
            EUGeneralHelper.Show_Inter_Back = true;

            // The category picks the letter body by index into content, and selectedDesign picks
            // the editor class. A category matching none of the six keys falls through, and the
            // tap starts nothing. Category matching ignores case; design matching does not.
            if (Selected_Category.equalsIgnoreCase("BUSINESS_PROPOSAL")) {

               // Index 0 holds the proposal letter. The same string goes to whichever editor is
               // chosen below.
               String suggestions = content[0];

                // Designs map to editors one step lower: DesignN opens Create(N-1), with Design1
                // opening Create and Design18 opening Create17. Each editor receives the text
                // under the key "c1".
                if (selectedDesign.equals("Design1")) {

                    Intent Cat = new Intent(this, Create.class);
                    Cat.putExtra("c1", suggestions);
                    // No finish() follows, so this activity stays on the back stack beneath the
                    // editor.
                    startActivity(Cat);
                }
                else if (selectedDesign.equals("Design2")) {

                    Intent Cat1 = new Intent(this, Create1.class);
                    Cat1.putExtra("c1", suggestions);
                    startActivity(Cat1);
                }
                else if (selectedDesign.equals("Design3")) {

                    Intent Cat2 = new Intent(this, Create2.class);
                    Cat2.putExtra("c1", suggestions);
                    startActivity(Cat2);
                }
                else if (selectedDesign.equals("Design4")) {

                    Intent Cat3 = new Intent(this, Create3.class);
                    Cat3.putExtra("c1", suggestions);
                    startActivity(Cat3);
                }
                else if (selectedDesign.equals("Design5")) {

                    Intent Cat4 = new Intent(this, Create4.class);
                    Cat4.putExtra("c1", suggestions);
                    startActivity(Cat4);
                }
                else if (selectedDesign.equals("Design6")) {

                    Intent Cat5 = new Intent(this, Create5.class);
                    Cat5.putExtra("c1", suggestions);
                    startActivity(Cat5);
                }
                else if (selectedDesign.equals("Design7")) {

                    Intent Cat6 = new Intent(this, Create6.class);
                    Cat6.putExtra("c1", suggestions);
                    startActivity(Cat6);
                }
                else if (selectedDesign.equals("Design8")) {

                    Intent Cat7 = new Intent(this, Create7.class);
                    Cat7.putExtra("c1", suggestions);
                    startActivity(Cat7);
                }
                else if (selectedDesign.equals("Design9")) {

                    Intent Cat8 = new Intent(this, Create8.class);
                    Cat8.putExtra("c1", suggestions);
                    startActivity(Cat8);
                }
                else if (selectedDesign.equals("Design10")) {

                    Intent Cat9 = new Intent(this, Create9.class);
                    Cat9.putExtra("c1", suggestions);
                    startActivity(Cat9);
                }
                else if (selectedDesign.equals("Design11")) {

                    Intent Cat10 = new Intent(this, Create10.class);
                    Cat10.putExtra("c1", suggestions);
                    startActivity(Cat10);
                }
                else if (selectedDesign.equals("Design12")) {

                    Intent Cat11 = new Intent(this, Create11.class);
                    Cat11.putExtra("c1", suggestions);
                    startActivity(Cat11);
                }
                else if (selectedDesign.equals("Design13")) {

                    Intent Cat12 = new Intent(this, Create12.class);
                    Cat12.putExtra("c1", suggestions);
                    startActivity(Cat12);
                }
                else if (selectedDesign.equals("Design14")) {

                    Intent Cat13 = new Intent(this, Create13.class);
                    Cat13.putExtra("c1", suggestions);
                    startActivity(Cat13);
                }
                else if (selectedDesign.equals("Design15")) {

                    Intent Cat14 = new Intent(this, Create14.class);
                    Cat14.putExtra("c1", suggestions);
                    startActivity(Cat14);
                }
                else if (selectedDesign.equals("Design16")) {

                    Intent Cat15 = new Intent(this, Create15.class);
                    Cat15.putExtra("c1", suggestions);
                    startActivity(Cat15);
                }
                else if (selectedDesign.equals("Design17")) {

                    Intent Cat16 = new Intent(this, Create16.class);
                    Cat16.putExtra("c1", suggestions);
                    startActivity(Cat16);
                }
                else if (selectedDesign.equals("Design18")) {

                    Intent Cat17 = new Intent(this, Create17.class);
                    Cat17.putExtra("c1", suggestions);
                    startActivity(Cat17);
                }
            }
            else if (Selected_Category.equalsIgnoreCase("BUSINESS_INQUIRY"))
            {

                // Index 1 holds the inquiry letter. The design-to-editor chain below matches the
                // one for BUSINESS_PROPOSAL line for line.
                String suggestions = content[1];

                // Same mapping: Design1 to Create, then DesignN to Create(N-1), each with the text
                // under "c1".
                if (selectedDesign.equals("Design1"))
                {

                    Intent Cat = new Intent(this, Create.class);
                    Cat.putExtra("c1", suggestions);
                    startActivity(Cat);
                }
                else if (selectedDesign.equals("Design2"))
                {

                    Intent Cat1 = new Intent(this, Create1.class);
                    Cat1.putExtra("c1", suggestions);
                    startActivity(Cat1);
                }
                else if (selectedDesign.equals("Design3"))
                {

                    Intent Cat2 = new Intent(this, Create2.class);
                    Cat2.putExtra("c1", suggestions);
                    startActivity(Cat2);
                }
                else if (selectedDesign.equals("Design4"))
                {

                    Intent Cat3 = new Intent(this, Create3.class);
                    Cat3.putExtra("c1", suggestions);
                    startActivity(Cat3);
                }
                else if (selectedDesign.equals("Design5"))
                {

                    Intent Cat4 = new Intent(this, Create4.class);
                    Cat4.putExtra("c1", suggestions);
                    startActivity(Cat4);
                }
                else if (selectedDesign.equals("Design6"))
                {

                    Intent Cat5 = new Intent(this, Create5.class);
                    Cat5.putExtra("c1", suggestions);
                    startActivity(Cat5);
                }
                else if (selectedDesign.equals("Design7"))
                {

                    Intent Cat6 = new Intent(this, Create6.class);
                    Cat6.putExtra("c1", suggestions);
                    startActivity(Cat6);
                }
                else if (selectedDesign.equals("Design8"))
                {

                    Intent Cat7 = new Intent(this, Create7.class);
                    Cat7.putExtra("c1", suggestions);
                    startActivity(Cat7);
                }
                else if (selectedDesign.equals("Design9"))
                {

                    Intent Cat8 = new Intent(this, Create8.class);
                    Cat8.putExtra("c1", suggestions);
                    startActivity(Cat8);
                }
                else if (selectedDesign.equals("Design10"))
                {

                    Intent Cat9 = new Intent(this, Create9.class);
                    Cat9.putExtra("c1", suggestions);
                    startActivity(Cat9);
                }
                else if (selectedDesign.equals("Design11"))
                {

                    Intent Cat10 = new Intent(this, Create10.class);
                    Cat10.putExtra("c1", suggestions);
                    startActivity(Cat10);
                }
                else if (selectedDesign.equals("Design12"))
                {

                    Intent Cat11 = new Intent(this, Create11.class);
                    Cat11.putExtra("c1", suggestions);
                    startActivity(Cat11);
                }
                else if (selectedDesign.equals("Design13"))
                {

                    Intent Cat12 = new Intent(this, Create12.class);
                    Cat12.putExtra("c1", suggestions);
                    startActivity(Cat12);
                }
                else if (selectedDesign.equals("Design14"))
                {

                    Intent Cat13 = new Intent(this, Create13.class);
                    Cat13.putExtra("c1", suggestions);
                    startActivity(Cat13);
                }
                else if (selectedDesign.equals("Design15"))
                {

                    Intent Cat14 = new Intent(this, Create14.class);
                    Cat14.putExtra("c1", suggestions);
                    startActivity(Cat14);
                }
                else if (selectedDesign.equals("Design16"))
                {

                    Intent Cat15 = new Intent(this, Create15.class);
                    Cat15.putExtra("c1", suggestions);
                    startActivity(Cat15);
                }
                else if (selectedDesign.equals("Design17"))
                {

                    Intent Cat16 = new Intent(this, Create16.class);
                    Cat16.putExtra("c1", suggestions);
                    startActivity(Cat16);
                }
                else if (selectedDesign.equals("Design18"))
                {

                    Intent Cat17 = new Intent(this, Create17.class);
                    Cat17.putExtra("c1", suggestions);
                    startActivity(Cat17);
                }
            }
            else if (Selected_Category.equalsIgnoreCase("APPOINTMENT_LETTER"))
            {

                // Index 2 holds the appointment letter, which ends with a tear-off acceptance
                // section. The editor chain below is the same as in the branches above.
                String suggestions = content[2];

                if (selectedDesign.equals("Design1"))
                {

                    Intent Cat = new Intent(this, Create.class);
                    Cat.putExtra("c1", suggestions);
                    startActivity(Cat);
                }
                else if (selectedDesign.equals("Design2"))
                {

                    Intent Cat1 = new Intent(this, Create1.class);
                    Cat1.putExtra("c1", suggestions);
                    startActivity(Cat1);
                }
                else if (selectedDesign.equals("Design3"))
                {

                    Intent Cat2 = new Intent(this, Create2.class);
                    Cat2.putExtra("c1", suggestions);
                    startActivity(Cat2);
                }
                else if (selectedDesign.equals("Design4"))
                {

                    Intent Cat3 = new Intent(this, Create3.class);
                    Cat3.putExtra("c1", suggestions);
                    startActivity(Cat3);
                }
                else if (selectedDesign.equals("Design5"))
                {

                    Intent Cat4 = new Intent(this, Create4.class);
                    Cat4.putExtra("c1", suggestions);
                    startActivity(Cat4);
                }
                else if (selectedDesign.equals("Design6"))
                {

                    Intent Cat5 = new Intent(this, Create5.class);
                    Cat5.putExtra("c1", suggestions);
                    startActivity(Cat5);
                }
                else if (selectedDesign.equals("Design7"))
                {

                    Intent Cat6 = new Intent(this, Create6.class);
                    Cat6.putExtra("c1", suggestions);
                    startActivity(Cat6);
                }
                else if (selectedDesign.equals("Design8"))
                {

                    Intent Cat7 = new Intent(this, Create7.class);
                    Cat7.putExtra("c1", suggestions);
                    startActivity(Cat7);
                }
                else if (selectedDesign.equals("Design9"))
                {

                    Intent Cat8 = new Intent(this, Create8.class);
                    Cat8.putExtra("c1", suggestions);
                    startActivity(Cat8);
                }
                else if (selectedDesign.equals("Design10"))
                {

                    Intent Cat9 = new Intent(this, Create9.class);
                    Cat9.putExtra("c1", suggestions);
                    startActivity(Cat9);
                }
                else if (selectedDesign.equals("Design11"))
                {

                    Intent Cat10 = new Intent(this, Create10.class);
                    Cat10.putExtra("c1", suggestions);
                    startActivity(Cat10);
                }
                else if (selectedDesign.equals("Design12"))
                {

                    Intent Cat11 = new Intent(this, Create11.class);
                    Cat11.putExtra("c1", suggestions);
                    startActivity(Cat11);
                }
                else if (selectedDesign.equals("Design13"))
                {

                    Intent Cat12 = new Intent(this, Create12.class);
                    Cat12.putExtra("c1", suggestions);
                    startActivity(Cat12);
                }
                else if (selectedDesign.equals("Design14"))
                {

                    Intent Cat13 = new Intent(this, Create13.class);
                    Cat13.putExtra("c1", suggestions);
                    startActivity(Cat13);
                }
                else if (selectedDesign.equals("Design15"))
                {

                    Intent Cat14 = new Intent(this, Create14.class);
                    Cat14.putExtra("c1", suggestions);
                    startActivity(Cat14);
                }
                else if (selectedDesign.equals("Design16"))
                {

                    Intent Cat15 = new Intent(this, Create15.class);
                    Cat15.putExtra("c1", suggestions);
                    startActivity(Cat15);
                }
                else if (selectedDesign.equals("Design17"))
                {

                    Intent Cat16 = new Intent(this, Create16.class);
                    Cat16.putExtra("c1", suggestions);
                    startActivity(Cat16);
                }
                else if (selectedDesign.equals("Design18"))
                {

                    Intent Cat17 = new Intent(this, Create17.class);
                    Cat17.putExtra("c1", suggestions);
                    startActivity(Cat17);
                }
            }
            else if (Selected_Category.equalsIgnoreCase("CONTRACT_OFFER_LETTER"))
            {

                // Index 3 holds the training contract offer. It is sent through the same
                // design-to-editor chain.
                String suggestions = content[3];

                if (selectedDesign.equals("Design1"))
                {

                    Intent Cat = new Intent(this, Create.class);
                    Cat.putExtra("c1", suggestions);
                    startActivity(Cat);
                }
                else if (selectedDesign.equals("Design2"))
                {

                    Intent Cat1 = new Intent(this, Create1.class);
                    Cat1.putExtra("c1", suggestions);
                    startActivity(Cat1);
                }
                else if (selectedDesign.equals("Design3"))
                {

                    Intent Cat2 = new Intent(this, Create2.class);
                    Cat2.putExtra("c1", suggestions);
                    startActivity(Cat2);
                }
                else if (selectedDesign.equals("Design4"))
                {

                    Intent Cat3 = new Intent(this, Create3.class);
                    Cat3.putExtra("c1", suggestions);
                    startActivity(Cat3);
                }
                else if (selectedDesign.equals("Design5"))
                {

                    Intent Cat4 = new Intent(this, Create4.class);
                    Cat4.putExtra("c1", suggestions);
                    startActivity(Cat4);
                }
                else if (selectedDesign.equals("Design6"))
                {

                    Intent Cat5 = new Intent(this, Create5.class);
                    Cat5.putExtra("c1", suggestions);
                    startActivity(Cat5);
                }
                else if (selectedDesign.equals("Design7"))
                {

                    Intent Cat6 = new Intent(this, Create6.class);
                    Cat6.putExtra("c1", suggestions);
                    startActivity(Cat6);
                }
                else if (selectedDesign.equals("Design8"))
                {

                    Intent Cat7 = new Intent(this, Create7.class);
                    Cat7.putExtra("c1", suggestions);
                    startActivity(Cat7);
                }
                else if (selectedDesign.equals("Design9"))
                {

                    Intent Cat8 = new Intent(this, Create8.class);
                    Cat8.putExtra("c1", suggestions);
                    startActivity(Cat8);
                }
                else if (selectedDesign.equals("Design10"))
                {

                    Intent Cat9 = new Intent(this, Create9.class);
                    Cat9.putExtra("c1", suggestions);
                    startActivity(Cat9);
                }
                else if (selectedDesign.equals("Design11"))
                {

                    Intent Cat10 = new Intent(this, Create10.class);
                    Cat10.putExtra("c1", suggestions);
                    startActivity(Cat10);
                }
                else if (selectedDesign.equals("Design12"))
                {

                    Intent Cat11 = new Intent(this, Create11.class);
                    Cat11.putExtra("c1", suggestions);
                    startActivity(Cat11);
                }
                else if (selectedDesign.equals("Design13"))
                {

                    Intent Cat12 = new Intent(this, Create12.class);
                    Cat12.putExtra("c1", suggestions);
                    startActivity(Cat12);
                }
                else if (selectedDesign.equals("Design14"))
                {

                    Intent Cat13 = new Intent(this, Create13.class);
                    Cat13.putExtra("c1", suggestions);
                    startActivity(Cat13);
                }
                else if (selectedDesign.equals("Design15"))
                {

                    Intent Cat14 = new Intent(this, Create14.class);
                    Cat14.putExtra("c1", suggestions);
                    startActivity(Cat14);
                }
                else if (selectedDesign.equals("Design16"))
                {

                    Intent Cat15 = new Intent(this, Create15.class);
                    Cat15.putExtra("c1", suggestions);
                    startActivity(Cat15);
                }
                else if (selectedDesign.equals("Design17"))
                {

                    Intent Cat16 = new Intent(this, Create16.class);
                    Cat16.putExtra("c1", suggestions);
                    startActivity(Cat16);
                }
                else if (selectedDesign.equals("Design18"))
                {

                    Intent Cat17 = new Intent(this, Create17.class);
                    Cat17.putExtra("c1", suggestions);
                    startActivity(Cat17);
                }
            }
            else if (Selected_Category.equalsIgnoreCase("THANK_YOU"))
            {

                // Index 4 holds the thank-you letter, sent through the same chain.
                String suggestions = content[4];

                if (selectedDesign.equals("Design1"))
                {

                    Intent Cat = new Intent(this, Create.class);
                    Cat.putExtra("c1", suggestions);
                    startActivity(Cat);
                }
                else if (selectedDesign.equals("Design2"))
                {

                    Intent Cat1 = new Intent(this, Create1.class);
                    Cat1.putExtra("c1", suggestions);
                    startActivity(Cat1);
                }
                else if (selectedDesign.equals("Design3"))
                {

                    Intent Cat2 = new Intent(this, Create2.class);
                    Cat2.putExtra("c1", suggestions);
                    startActivity(Cat2);
                }
                else if (selectedDesign.equals("Design4"))
                {

                    Intent Cat3 = new Intent(this, Create3.class);
                    Cat3.putExtra("c1", suggestions);
                    startActivity(Cat3);
                }
                else if (selectedDesign.equals("Design5"))
                {

                    Intent Cat4 = new Intent(this, Create4.class);
                    Cat4.putExtra("c1", suggestions);
                    startActivity(Cat4);
                }
                else if (selectedDesign.equals("Design6"))
                {

                    Intent Cat5 = new Intent(this, Create5.class);
                    Cat5.putExtra("c1", suggestions);
                    startActivity(Cat5);
                }
                else if (selectedDesign.equals("Design7"))
                {

                    Intent Cat6 = new Intent(this, Create6.class);
                    Cat6.putExtra("c1", suggestions);
                    startActivity(Cat6);
                }
                else if (selectedDesign.equals("Design8"))
                {

                    Intent Cat7 = new Intent(this, Create7.class);
                    Cat7.putExtra("c1", suggestions);
                    startActivity(Cat7);
                }
                else if (selectedDesign.equals("Design9"))
                {

                    Intent Cat8 = new Intent(this, Create8.class);
                    Cat8.putExtra("c1", suggestions);
                    startActivity(Cat8);
                }
                else if (selectedDesign.equals("Design10"))
                {

                    Intent Cat9 = new Intent(this, Create9.class);
                    Cat9.putExtra("c1", suggestions);
                    startActivity(Cat9);
                }
                else if (selectedDesign.equals("Design11"))
                {

                    Intent Cat10 = new Intent(this, Create10.class);
                    Cat10.putExtra("c1", suggestions);
                    startActivity(Cat10);
                }
                else if (selectedDesign.equals("Design12"))
                {

                    Intent Cat11 = new Intent(this, Create11.class);
                    Cat11.putExtra("c1", suggestions);
                    startActivity(Cat11);
                }
                else if (selectedDesign.equals("Design13"))
                {

                    Intent Cat12 = new Intent(this, Create12.class);
                    Cat12.putExtra("c1", suggestions);
                    startActivity(Cat12);
                }
                else if (selectedDesign.equals("Design14"))
                {

                    Intent Cat13 = new Intent(this, Create13.class);
                    Cat13.putExtra("c1", suggestions);
                    startActivity(Cat13);
                }
                else if (selectedDesign.equals("Design15"))
                {

                    Intent Cat14 = new Intent(this, Create14.class);
                    Cat14.putExtra("c1", suggestions);
                    startActivity(Cat14);
                }
                else if (selectedDesign.equals("Design16"))
                {

                    Intent Cat15 = new Intent(this, Create15.class);
                    Cat15.putExtra("c1", suggestions);
                    startActivity(Cat15);
                }
                else if (selectedDesign.equals("Design17"))
                {

                    Intent Cat16 = new Intent(this, Create16.class);
                    Cat16.putExtra("c1", suggestions);
                    startActivity(Cat16);
                }
                else if (selectedDesign.equals("Design18"))
                {

                    Intent Cat17 = new Intent(this, Create17.class);
                    Cat17.putExtra("c1", suggestions);
                    startActivity(Cat17);
                }
            }
            else if (Selected_Category.equalsIgnoreCase("LETTERHEAD_WITHOUT_CONTENT"))
            {

                // Index 5 is a single space, so for LETTERHEAD_WITHOUT_CONTENT the "c1" extra
                // carries only that space rather than a letter body.
                String suggestions = content[5];

                // Same mapping as the other categories, so adding a design means adding one branch
                // to each of the six chains and one entry to both web and imageId.
                if (selectedDesign.equals("Design1"))
                {

                    Intent Cat = new Intent(this, Create.class);
                    Cat.putExtra("c1", suggestions);
                    startActivity(Cat);
                }
                else if (selectedDesign.equals("Design2"))
                {

                    Intent Cat1 = new Intent(this, Create1.class);
                    Cat1.putExtra("c1", suggestions);
                    startActivity(Cat1);
                }
                else if (selectedDesign.equals("Design3"))
                {

                    Intent Cat2 = new Intent(this, Create2.class);
                    Cat2.putExtra("c1", suggestions);
                    startActivity(Cat2);
                }
                else if (selectedDesign.equals("Design4"))
                {

                    Intent Cat3 = new Intent(this, Create3.class);
                    Cat3.putExtra("c1", suggestions);
                    startActivity(Cat3);
                }
                else if (selectedDesign.equals("Design5"))
                {

                    Intent Cat4 = new Intent(this, Create4.class);
                    Cat4.putExtra("c1", suggestions);
                    startActivity(Cat4);
                }
                else if (selectedDesign.equals("Design6"))
                {

                    Intent Cat5 = new Intent(this, Create5.class);
                    Cat5.putExtra("c1", suggestions);
                    startActivity(Cat5);
                }
                else if (selectedDesign.equals("Design7"))
                {

                    Intent Cat6 = new Intent(this, Create6.class);
                    Cat6.putExtra("c1", suggestions);
                    startActivity(Cat6);
                }
                else if (selectedDesign.equals("Design8"))
                {

                    Intent Cat7 = new Intent(this, Create7.class);
                    Cat7.putExtra("c1", suggestions);
                    startActivity(Cat7);
                }
                else if (selectedDesign.equals("Design9"))
                {

                    Intent Cat8 = new Intent(this, Create8.class);
                    Cat8.putExtra("c1", suggestions);
                    startActivity(Cat8);
                }
                else if (selectedDesign.equals("Design10"))
                {

                    Intent Cat9 = new Intent(this, Create9.class);
                    Cat9.putExtra("c1", suggestions);
                    startActivity(Cat9);
                }
                else if (selectedDesign.equals("Design11"))
                {

                    Intent Cat10 = new Intent(this, Create10.class);
                    Cat10.putExtra("c1", suggestions);
                    startActivity(Cat10);
                }
                else if (selectedDesign.equals("Design12"))
                {

                    Intent Cat11 = new Intent(this, Create11.class);
                    Cat11.putExtra("c1", suggestions);
                    startActivity(Cat11);
                }
                else if (selectedDesign.equals("Design13"))
                {

                    Intent Cat12 = new Intent(this, Create12.class);
                    Cat12.putExtra("c1", suggestions);
                    startActivity(Cat12);
                }
                else if (selectedDesign.equals("Design14"))
                {

                    Intent Cat13 = new Intent(this, Create13.class);
                    Cat13.putExtra("c1", suggestions);
                    startActivity(Cat13);
                }
                else if (selectedDesign.equals("Design15"))
                {

                    Intent Cat14 = new Intent(this, Create14.class);
                    Cat14.putExtra("c1", suggestions);
                    startActivity(Cat14);
                }
                else if (selectedDesign.equals("Design16"))
                {

                    Intent Cat15 = new Intent(this, Create15.class);
                    Cat15.putExtra("c1", suggestions);
                    startActivity(Cat15);
                }
                else if (selectedDesign.equals("Design17"))
                {

                    Intent Cat16 = new Intent(this, Create16.class);
                    Cat16.putExtra("c1", suggestions);
                    startActivity(Cat16);
                }
                else if (selectedDesign.equals("Design18"))
                {

                    // Last branch of the chain. A selectedDesign outside Design1 to Design18
                    // starts nothing and leaves this screen as it is.
                    Intent Cat17 = new Intent(this, Create17.class);
                    Cat17.putExtra("c1", suggestions);
                    startActivity(Cat17);
                }
            }
        }

    }

    //endregion
}
