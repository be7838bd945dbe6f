/*
 * Preloads interstitial ads for a screen, shows one when the subclass asks, and fills a banner
 * container. initActivity reads the configuration JSON that the splash screen saved under
 * "app_preferences", builds the ordered entry list with loadOrder and starts every entry loading.
 * Provider callbacks come back through the InterstitialCallback methods, which set the entry's
 * state in the shared list; a displayed entry is loaded again at once so it can be shown next
 * time. hasLoadedInterstitial and showLoadedInterstitial then look for the first LOADED entry in
 * list order. initActivity must run first, since every other interstitial method walks the list it
 * creates.
 */
package com.pelvalix.mirroring.pro.tv;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.pelvalix.mirroring.pro.tv.ads.AdMobProvider;
import com.pelvalix.mirroring.pro.tv.ads.AdNetwork;
import com.pelvalix.mirroring.pro.tv.ads.AdProvider;
import com.pelvalix.mirroring.pro.tv.ads.AppnextProvider;
import com.pelvalix.mirroring.pro.tv.ads.FacebookProvider;
import com.pelvalix.mirroring.pro.tv.ads.InterstitialCallback;
import com.pelvalix.mirroring.pro.tv.ads.StartAppProvider;
import com.pelvalix.mirroring.pro.tv.entity.BlogEntity;
import com.pelvalix.mirroring.pro.tv.entity.Interstitial;
import com.pelvalix.mirroring.pro.tv.entity.InterstitialState;
import com.pelvalix.mirroring.pro.tv.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses call initActivity from onCreate in place of super.onCreate, because initActivity
 * makes that super call itself.
 */
public abstract class InterstitialActivity extends AppCompatActivity implements InterstitialCallback{

	public InterstitialCallback listener = null;

	protected BlogEntity config;
	/**
	 * Each field holds the provider from the latest load of that network and is replaced on every
	 * load; showLoadedInterstitial shows through these, so an entry is shown by the provider of
	 * its network's most recent load.
	 */
	protected AdProvider admobLoader;
	protected AdProvider facebookLoader;
	protected AdProvider startAppLoader;
	protected AdProvider appNextLoader;
	
	/**
	 * Banner providers, one per network, replaced each time loadBanner adds a banner of that
	 * network.
	 */
	protected AdProvider admobBannerLoader;
	protected AdProvider facebookBannerLoader;
	protected AdProvider startAppBannerLoader;
	
	protected FrameLayout adContainer;
	/**
	 * Ordered entries of the chosen interstitialOrder row; callbacks change their states in place.
	 */
	private List<Interstitial> interstitials;
	/**
	 * Id lookup used only while building the list; with duplicate ids the later entry wins.
	 */
	private Map<Integer, Interstitial> interstitialsById;
	
    /**
     * Read and cleared only by onBannerFailed; interstitial loading does not use it.
     */
    private boolean firstLoad = true;

	/**
	 * orderIndex picks the interstitialOrder row and falls back to row 0 when out of range. If
	 * parsing the saved JSON throws or gives null (a failed download is saved as null), an empty
	 * BlogEntity is used. Every listed interstitial starts loading at once.
	 */
	protected void initActivity(Bundle savedInstanceState, int contentViewId, int orderIndex) {
		super.onCreate(savedInstanceState);
		setContentView(contentViewId);
		this.listener = this;
		
		Gson gson = new Gson();
		try {
			config = gson.fromJson(
					PrefsHelper.loadString(this,
							"app_preferences"), BlogEntity.class);
		} catch (Exception e) {
			config = new BlogEntity();
		}
		if(config == null) {
			config = new BlogEntity();
		}
		
		// loadOrder must run before the loop, as it creates the list the loop walks; an empty list
		// leaves nothing loading.
		this.loadOrder(orderIndex);
        for(Interstitial interstitial:interstitials) {
            this.loadInterstitial(interstitial);
        }
	}
	
	@Override
	public void onAdDisplayed(Interstitial interstitial) {
        // SHOWED makes updateInterstitial reload this entry right away, so the next show request
        // can find it LOADED again.
        interstitial.setState(InterstitialState.SHOWED);
        updateInterstitial(interstitial);
        Log.d("On Interstitial Showed", "INTERSTITIAL SHOWED " + interstitial.getNetworkType() + " - " + interstitial.getState().getName());
	}

	@Override
	public void onAdLoaded(Interstitial interstitial) {
        // Only entries in LOADED state are counted by hasLoadedInterstitial and picked by
        // showLoadedInterstitial.
        interstitial.setState(InterstitialState.LOADED);
        updateInterstitial(interstitial);
        Log.d("On Interstitial Loaded", "INTERSTITIAL LOADED " + interstitial.getNetworkType() + " - " + interstitial.getState().getName());
	}

	@Override
	public void onAdFailed(Interstitial interstitial) {
        // A failed entry is not reloaded by this class; it stays FAILED and is skipped when
        // showing.
        interstitial.setState(InterstitialState.FAILED);
        updateInterstitial(interstitial);
        Log.d("On Interstitial Failed", "INTERSTITIAL FAILED " + interstitial.getNetworkType() + " - " + interstitial.getState().getName());
	}

	@Override
	public void onAdClosed(Interstitial interstitial) {
        interstitial.setState(InterstitialState.CLOSED);
        updateInterstitial(interstitial);
		Log.d("On Interstitial Closed", "INTERSTITIAL CLOSED " + interstitial.getNetworkType() + " - " + interstitial.getState().getName());
	}

	@Override
	public void onAdNotShown(Interstitial interstitial) {
        // Back to INIT: the entry no longer counts as loaded and is not reloaded here.
        interstitial.setState(InterstitialState.INIT);
        updateInterstitial(interstitial);
		Log.d("On Interstitial OutTime", "INTERSTITIAL NOT LOADED IN TIME " + interstitial.getNetworkType() + " - " + interstitial.getState().getName());
	}
	
    @Override
    public void onAdClicked(Interstitial interstitial) {
        // OPENED is not LOADED, so a clicked entry is not offered again until it is reloaded.
        interstitial.setState(InterstitialState.OPENED);
        updateInterstitial(interstitial);
        Log.d("On Interstitial Clicked", "INTERSTITIAL CLICKED " + interstitial.getNetworkType() + " - " + interstitial.getState().getName());
	}
    
    private void updateInterstitial(Interstitial interstitial) {
        // The callback's entry must be one of the listed entries; otherwise indexOf returns -1 and
        // set throws IndexOutOfBoundsException.
        int position = interstitials.indexOf(interstitial);
        interstitials.set(position, interstitial);
        // Only a display triggers an automatic reload; other states wait for a subclass to load
        // the entry.
        if(interstitial.getState().equals(InterstitialState.SHOWED)){
        	loadInterstitial(interstitial);
        }
    }
    
    protected void loadInterstitial(Interstitial interstitial) {
        AdNetwork network;
        try {
        	// An unknown network name maps to DUMMY, which the switch ignores, so that entry never
        	// loads and never reaches LOADED.
        	network = AdNetwork.valueOf(interstitial.getNetworkType());
        }catch (IllegalArgumentException e) {
        	network = AdNetwork.DUMMY;
		}
        Log.d("LOADING INTERSTITIAL", "Loading " + interstitial.getNetworkType() + " - " + interstitial.getState().getName());
        switch (network) {
			case ADMOB:
				// A fresh provider per load, with this activity as listener so its callbacks
				// update the list.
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
				break;
		}
    }
    
    /**
     * Shows just the first LOADED entry in list order and returns; with none loaded it does
     * nothing, so UseActivity checks hasLoadedInterstitial first.
     */
    protected void showLoadedInterstitial() {
    	
    	for(Interstitial interstitial:interstitials){
        	if(interstitial.getState().equals(InterstitialState.LOADED)){
        		// valueOf here only sees names of entries that reached LOADED, which happens only
        		// through a provider created for a known network.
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
    }
    
    /**
     * True as soon as any entry is LOADED; an empty list gives false.
     */
    protected boolean hasLoadedInterstitial() {
    	for(Interstitial interstitial:interstitials){
        	if(interstitial.getState().equals(InterstitialState.LOADED)){
        		return true;
        	}
        }
		return false;
    }
    
    @Override
    public void onBannerFailed() {
    	// Falls back to the second banner network only once
    	if(firstLoad){
        	// The second network and placement come from the saved configuration, which is an
        	// empty BlogEntity if nothing was parsed.
        	loadBanner(config.getSecondBannerNetwork(), config.getSecondBannerPlacementId());
    	}
    	firstLoad = false;
    }
    
    /**
     * Adds the banner to adContainer, which a subclass must assign before calling. APPNEXT and
     * unknown or missing names add nothing. Only the AdMob view gets an explicit loadAd here.
     */
    protected void loadBanner(String bannerNetwork, String bannerId){
    	AdNetwork network;
        try {
        	network = AdNetwork.valueOf(bannerNetwork);
        }catch (IllegalArgumentException | NullPointerException e) {
        	network = AdNetwork.DUMMY;
		}
		switch (network) {
			case ADMOB:
				admobBannerLoader = new AdMobProvider();
				admobBannerLoader.listener = this;
				com.google.android.gms.ads.AdView admobView = (com.google.android.gms.ads.AdView) admobBannerLoader.createBanner(this, bannerId);
				AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
				admobView.loadAd(adRequest);
				adContainer.addView(admobView);
				break;
			case STARTAPP:
				startAppBannerLoader = new StartAppProvider();
				startAppBannerLoader.listener = this;
				adContainer.addView(startAppBannerLoader.createBanner(this, bannerId));
				break;
			case FACEBOOK:
				facebookBannerLoader = new FacebookProvider();
				facebookBannerLoader.listener = this;
				adContainer.addView(facebookBannerLoader.createBanner(this, bannerId));
				break;
			default:
				break;
		}
    }
    
    /**
     * Same rules as initActivity's order selection. An empty order array is only logged and leaves
     * the list empty, so nothing loads and hasLoadedInterstitial stays false. Ids that no
     * configured interstitial has are skipped.
     */
    private void loadOrder(int orderIndex) {
        interstitialsById = new HashMap<Integer, Interstitial>();
        interstitials = new ArrayList<Interstitial>();
        try {
	        for(Interstitial interstitial:config.getInterstitials()) {
	            interstitialsById.put(interstitial.getId(), interstitial);
	        }
	        // For example orderIndex 1 with two rows uses row 1, but with one row uses row 0.
	        int order = orderIndex < config.getInterstitialOrder().length ? orderIndex : 0;
	        int[] interstitialOrder = config.getInterstitialOrder()[order];
	        // Each int of the row is boxed to Integer so it matches the map's keys.
	        for(Integer interstitialId:interstitialOrder) {
	            if(interstitialsById.containsKey(interstitialId)) {
	                interstitials.add(interstitialsById.get(interstitialId));
	            }
	        }
        }catch (IndexOutOfBoundsException e){
        	Log.e("ACTIVITY", "Add at least one interstitialOrder");
        } catch (Exception e){
        	e.printStackTrace();
        }
    }
}
