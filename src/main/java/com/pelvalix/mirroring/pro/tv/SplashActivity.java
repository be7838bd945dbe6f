/*
 * Launch screen that downloads a remote configuration, saves it, and then either shows a
 * cross-promotion panel or preloads interstitials and shows one before opening UseActivity.
 * onCreate starts ConfigTask, whose background step fetches the page and parses the JSON after a
 * marker into the static blogConfig, and whose main-thread step saves it under "app_preferences"
 * and picks the branch. On the interstitial branch the first onAdLoaded schedules DelayTask, which
 * after SPLASH_DELAY_MS shows the first LOADED entry; failure of every entry, an empty list, or
 * nothing loaded at show time opens UseActivity instead. The firstLoad flag is shared by the
 * scheduling step and the all-failed exit so that only one of them acts.
 */
package com.pelvalix.mirroring.pro.tv;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.google.gson.Gson;
import com.pelvalix.mirroring.pro.tv.ads.AdMobProvider;
import com.pelvalix.mirroring.pro.tv.ads.AdProvider;
import com.pelvalix.mirroring.pro.tv.ads.AdNetwork;
import com.pelvalix.mirroring.pro.tv.ads.AppnextProvider;
import com.pelvalix.mirroring.pro.tv.ads.FacebookProvider;
import com.pelvalix.mirroring.pro.tv.ads.InterstitialCallback;
import com.pelvalix.mirroring.pro.tv.ads.StartAppProvider;
import com.pelvalix.mirroring.pro.tv.entity.BlogDownloadCallback;
import com.pelvalix.mirroring.pro.tv.entity.BlogEntity;
import com.pelvalix.mirroring.pro.tv.entity.Interstitial;
import com.pelvalix.mirroring.pro.tv.entity.InterstitialState;
import com.pelvalix.mirroring.pro.tv.prefs.PrefsHelper;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;

public class SplashActivity extends Activity implements InterstitialCallback, BlogDownloadCallback {
    /**
     * Static, so it outlives this activity; fetchBlogConfig writes it only on a successful parse,
     * so after a failed download it keeps any earlier value or stays null.
     */
    static BlogEntity blogConfig;
    /**
     * Row of interstitialOrder used on the splash.
     */
    private static final Integer INITIAL_INDEX = 0;
    /**
     * Milliseconds between the first successful load and the show attempt.
     */
    private static final Integer SPLASH_DELAY_MS = 2000;

    private RelativeLayout loadingLayout;
    private List<Interstitial> interstitials;
    private Map<Integer, Interstitial> interstitialsById;
    private AdProvider admobLoader;
    private AdProvider facebookLoader;
    private AdProvider startAppLoader;
    private AdProvider appNextLoader;

    /**
     * Both point to the activity itself after onCreate; ConfigTask gets its own callback field set
     * directly.
     */
    public BlogDownloadCallback callback = null;
    public InterstitialCallback listener = null;
    
    /**
     * True until either the delayed show is scheduled or the all-failed exit runs; whichever
     * clears it first stops the other.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Window features and flags are set before setContentView, because requestWindowFeature
    	// must come before content is added.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
       	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        	      WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        // The StartApp SDK is set up before any StartApp provider can be created in
        // loadInterstitial.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_splash);

        this.listener = this;
        this.callback = this;
        this.loadingLayout = findViewById(R.id.relativeLayoutLoading);
        
        // Only exceptions thrown while starting the task are caught here; download and parse
        // errors are handled inside ConfigTask.
        try {
        	ConfigTask configTask = new ConfigTask();
        	configTask.callback = this;
        	// The page address comes from the pageControl string resource.
        	configTask.execute(getString(R.string.pageControl));
		} catch (Exception e) {
			e.printStackTrace();
			startActivity(new Intent(getApplicationContext(), UseActivity.class));
			finish();
		}
    }

    /**
     * Reached only when no cross-promotion is shown. It builds the order from row 0 and starts
     * every entry loading at once. With no entry to load, it moves on to UseActivity.
     */
    @Override
    public void onDownloadComplete() {
        this.loadOrder(INITIAL_INDEX);
        for(Interstitial interstitial:interstitials) {
            this.loadInterstitial(interstitial);
        }
        goToUseActivityIfAllFailed();
    }

    /**
     * Rebuilds the list from one interstitialOrder row. An index past the last row falls back to
     * row 0, so index 3 with 2 rows uses row 0. An empty order array throws
     * ArrayIndexOutOfBoundsException and leads to UseActivity. Ids that no configured interstitial
     * has are skipped. Other failures, such as a null configuration, leave the list empty.
     */
    private void loadOrder(int initialIndex) {
        interstitialsById = new HashMap<Integer, Interstitial>();
        interstitials = new ArrayList<Interstitial>();
        try {
	        for(Interstitial interstitial:blogConfig.getInterstitials()) {
	            interstitialsById.put(interstitial.getId(), interstitial);
	        }
	        int order = initialIndex < blogConfig.getInterstitialOrder().length ? initialIndex : 0;
	        int[] interstitialOrder = blogConfig.getInterstitialOrder()[order];
	        for(Integer interstitialId:interstitialOrder) {
	            if(interstitialsById.containsKey(interstitialId)) {
	                interstitials.add(interstitialsById.get(interstitialId));
	            }
	        }
        }catch (IndexOutOfBoundsException e){
        	Log.e("SPLASH_ACTIVITY", "Add at least one interstitialOrder");
        	// Example: an empty order array starts UseActivity and finishes here;
        	// onDownloadComplete then finds an empty list, but isFinishing is now true, so
        	// goToUseActivityIfAllFailed does not start it a second time.
        	goToUseActivity();
        } catch (Exception e){
        	e.printStackTrace();
        }
    }

    /**
     * Unknown network names become DUMMY and are never loaded. Each call replaces that network's
     * provider field, so showing uses the provider from the latest load of that network. An entry of
     * an unknown network counts as failed.
     */
    protected void loadInterstitial(Interstitial interstitial) {
        AdNetwork network;
        try {
        	network = AdNetwork.valueOf(interstitial.getNetworkType());
        }catch (IllegalArgumentException e) {
        	network = AdNetwork.DUMMY;
		}
        Log.d("SPLASH_ACTIVITY", "Loading " + interstitial.getNetworkType() + " - " + interstitial.getState().getName());
        switch (network) {
			case ADMOB:
				// Each provider reports back to this activity, so its callbacks drive the splash
				// flow.
				admobLoader = new AdMobProvider();
				admobLoader.listener = this;
				admobLoader.loadInterstitial(this, interstitial);
				break;
			case STARTAPP:
				startAppLoader = new StartAppProvider();
				startAppLoader.listener = this;
				startAppLoader.loadInterstitial(this, interstitial);
				break;
			case FACEBOOK:
				facebookLoader = new FacebookProvider();
				facebookLoader.listener = this;
				facebookLoader.loadInterstitial(this, interstitial);
				break;
			case APPNEXT:
				appNextLoader = new AppnextProvider();
				appNextLoader.listener = this;
				appNextLoader.loadInterstitial(this, interstitial);
				break;
			default:
				// Calls onAdFailed synchronously, inside the loop of onDownloadComplete, so the
				// all-failed check runs at once, before later entries have started loading.
				onAdFailed(interstitial);
				break;
		}
    }

    /**
     * Called by DelayTask and by onAdNotShown; shows the first LOADED entry in list order and
     * returns, leaving the provider's callbacks to continue the flow.
     */
    protected void showInterstitial() {
    	Log.d("SPLASH_ACTIVITY", "Showing Interstitial! :)");
    	
    	for(Interstitial interstitial:interstitials){
        	if(interstitial.getState().equals(InterstitialState.LOADED)){
        		// Only entries that reached LOADED through a provider of a known network get here,
        		// so valueOf finds a constant.
        		switch (AdNetwork.valueOf(interstitial.getNetworkType())) {
        			case ADMOB:
        				admobLoader.showInterstitial(interstitial);
        				break;
        			case STARTAPP:
        				startAppLoader.showInterstitial(interstitial);
        				break;
        			case FACEBOOK:
        				facebookLoader.showInterstitial(interstitial);
        				break;
        			case APPNEXT:
        				appNextLoader.showInterstitial(interstitial);
        				break;
        			default:
        				break;
        		}
        		return;
        	}
        }
    	// With no LOADED entry, the splash moves on instead of waiting for later loads.
    	Log.d("SPLASH_ACTIVITY", "There are not insterstitial loaded to show. Starting MainActivity... ");
    	goToUseActivity();
    }

    @Override
    public void onAdDisplayed(Interstitial interstitial) {
        // No reload happens after a display on this screen; the flow continues in onAdClosed.
        interstitial.setState(InterstitialState.SHOWED);
        updateInterstitial(interstitial);
        Log.d("SPLASH_ACTIVITY", "On Interstitial Showed - INTERSTITIAL SHOWED " + interstitial.getNetworkType() + " - " + interstitial.getState().getName());
    }

    @Override
    public void onAdLoaded(Interstitial interstitial) {
        interstitial.setState(InterstitialState.LOADED);
        updateInterstitial(interstitial);
        Log.d("SPLASH_ACTIVITY", "On Interstitial Loaded - INTERSTITIAL LOADED " + interstitial.getNetworkType() + " - " + interstitial.getState().getName());
        // Only the first load schedules the show; later loads just mark their entries, so after
        // the delay the first LOADED entry in list order is shown, not necessarily the one that
        // loaded first.
        if(firstLoad){
        	firstLoad = false;
        	new DelayTask().execute(SPLASH_DELAY_MS);
        }
    }

    @Override
    public void onAdFailed(Interstitial interstitial) {
        interstitial.setState(InterstitialState.FAILED);
        updateInterstitial(interstitial);
        Log.d("SPLASH_ACTIVITY", "On Interstitial Failed - INTERSTITIAL FAILED " + interstitial.getNetworkType() + " - " + interstitial.getState().getName());
        // Each failure rechecks the whole list; the exit happens only once every entry is FAILED
        // and no show is scheduled.
        goToUseActivityIfAllFailed();
    }

    @Override
    public void onAdClosed(Interstitial interstitial) {
        interstitial.setState(InterstitialState.CLOSED);
        updateInterstitial(interstitial);
        Log.d("SPLASH_ACTIVITY", "On Interstitial Closed - INTERSTITIAL CLOSED " + interstitial.getNetworkType() + " - " + interstitial.getState().getName());
        // Leaves only when the configuration has no app package, which is the case in which the
        // interstitial branch runs.
        if(blogConfig.getAppPackage().length() == 0) {
        	goToUseActivity();
        }
    }

    @Override
    public void onAdNotShown(Interstitial interstitial) {
        // INIT keeps this entry from being picked again by the showInterstitial call below.
        interstitial.setState(InterstitialState.INIT);
        updateInterstitial(interstitial);
        Log.d("SPLASH_ACTIVITY", "On Interstitial OutTime - INTERSTITIAL NOT LOADED IN TIME " + interstitial.getNetworkType() + " - " + interstitial.getState().getName());
        // Goes on to the next loaded entry, or to UseActivity when none is left.
        showInterstitial();
    }
    
    @Override
    public void onAdClicked(Interstitial interstitial) {
        interstitial.setState(InterstitialState.OPENED);
        updateInterstitial(interstitial);
        Log.d("SPLASH_ACTIVITY", "On Interstitial Clicked - INTERSTITIAL CLICKED " + interstitial.getNetworkType() + " - " + interstitial.getState().getName());
    }
    
    private void updateInterstitial(Interstitial interstitial) {
        // The entry must be in the list; otherwise indexOf returns -1 and set throws
        // IndexOutOfBoundsException.
        int position = interstitials.indexOf(interstitial);
        interstitials.set(position, interstitial);
    }

	@Override
	public void onBannerFailed() {
		// Not used on this Activity
	}

	@Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    /**
     * With no show scheduled and every entry failed (or none listed), no load is left to schedule
     * one, so the splash moves on to UseActivity unless it is already leaving.
     */
    private void goToUseActivityIfAllFailed() {
        for(Interstitial interstitial:interstitials){
            if(!interstitial.getState().equals(InterstitialState.FAILED)){
                return;
            }
        }
        // Both flags matter: firstLoad false means a show is already scheduled, and isFinishing
        // means another path has already started UseActivity.
        if(firstLoad && !isFinishing()){
            firstLoad = false;
            goToUseActivity();
        }
    }

    private void goToUseActivity(){
        // finish takes the splash off the back stack, so Back from UseActivity does not return
        // here.
        startActivity(new Intent(getApplicationContext(), UseActivity.class));
        this.finish();
    }
    
    /**
     * doInBackground only starts a plain thread and returns at once; that thread sleeps for the
     * given delay and then posts showInterstitial to the main thread, where every other change to
     * the list happens.
     */
    class DelayTask extends AsyncTask<Integer, Void, String> {
    	@Override
    	protected String doInBackground(Integer... wait) {
            Log.d("SPLASH_ACTIVITY", "Waiting for " + wait[0] + " miliseconds");
            
            final Integer delay = wait[0];
            
    		new Thread(new Runnable() { 
	            public void run() { 
	                try { 
	                    // If the sleep is interrupted, the exception is printed and the show is
	                    // still posted, just earlier.
	                    Thread.sleep(delay); 
	                } 
	                catch (Exception e) { 
	                   e.printStackTrace();
	                } 
	                runOnUiThread(new Runnable() { 
	                    public void run() { 
	                    	showInterstitial();
	                    } 
	                }); 
	            } 
	        }).start();
    		return null;
    	}
    }
    
    /**
     * Fetches and parses the configuration off the main thread, then saves it and picks the splash
     * branch on the main thread.
     */
    class ConfigTask extends AsyncTask<String, Void, BlogEntity> {
    	
    	/**
    	 * Set by onCreate before execute; applyBlogConfig calls it on the interstitial branch.
    	 */
    	private BlogDownloadCallback callback;

		@Override
        protected BlogEntity doInBackground(String... urls) {
        	return fetchBlogConfig(urls);
        }

        @Override
        protected void onPostExecute(final BlogEntity blogConfiguration) {
            applyBlogConfig(blogConfiguration);
        }

        protected BlogEntity fetchBlogConfig(String... urls) {
            try {
                // The configuration JSON is embedded in the page after a "#JSON#" marker
                String text = Jsoup.connect(urls[0])
                        .data("query", "JavaScript")
                        .userAgent("Chrome")
                        .ignoreContentType(true)
                        .timeout(10000)
                        .get()
                        .text();
                // Only the part after the first marker is kept: for "head#JSON#{...}" index 1 is
                // "{...}", and a second marker would cut it there. Without any marker the split
                // has one element, index 1 throws, and the method returns null.
                text = text.split("#JSON#")[1];

                // Parsed into the static field too, so loadOrder can read it later.
                blogConfig = new Gson().fromJson(text, BlogEntity.class);

                return blogConfig;
            } catch (Exception e) {
                Log.e("Configuration", e.getMessage());
            }
            // Null sends applyBlogConfig down the interstitial branch with no new configuration.
            return null;
        }

        protected void applyBlogConfig(final BlogEntity blogConfiguration){
            super.onPostExecute(blogConfiguration);
            
            try{
	    		Gson gson = new Gson();
	    		String configJson = gson.toJson(blogConfiguration);
	        	PrefsHelper.saveString(SplashActivity.this, "app_preferences", configJson);
            }catch(Exception e){
            	e.printStackTrace();
            }
            
            // The loading view shows by default and is hidden only when the cross-promotion panel
            // takes its place.
            loadingLayout.setVisibility(View.VISIBLE);
            // A non-empty app package selects the cross-promotion panel; on that branch no
            // interstitial is loaded on this screen.
            if(blogConfiguration != null && blogConfiguration.getAppPackage().length() > 0) {
            	loadingLayout.setVisibility(View.GONE);
            	final LinearLayout layout = findViewById(R.id.frameClose);
                final RelativeLayout crossFrame = findViewById(R.id.frameCrossPromotion);
                ImageView crossClose = findViewById(R.id.closeCrossPromotion);
                Button cross = findViewById(R.id.buttonCross);
                final ImageView crossImage = findViewById(R.id.imageCross);
                // Picasso loads the promoted app's logo URL into the panel image asynchronously.
                Picasso.with(getApplicationContext())
                        .load(blogConfiguration.getAppLogoUrl())
                        .into(crossImage);

                cross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The market scheme is tried first; if no app handles it,
                            // startActivity throws and the catch opens the store's web page for
                            // the same package.
                            Uri uri = Uri.parse("market://details?id=" + blogConfiguration.getAppPackage());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(goToMarket);
                        } catch (Exception e) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + blogConfiguration.getAppPackage());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(goToMarket);
                        }
                    }
                });

                crossClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing hides the panel, resets the image to the bundled background,
                        // shows the loading view and leaves for UseActivity.
                        layout.setVisibility(View.GONE);
                        crossFrame.setVisibility(View.GONE);
                        Picasso.with(getApplicationContext())
                                .load(R.drawable.bg_cross)
                                .into(crossImage);
                        loadingLayout.setVisibility(View.VISIBLE);
                        goToUseActivity();
                    }
                });

                layout.setVisibility(View.VISIBLE);
                crossFrame.setVisibility(View.VISIBLE);
            }else{
        		// Also reached with a null configuration, after a failed download.
        		this.callback.onDownloadComplete();
            }
        }
    }
}
