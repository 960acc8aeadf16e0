/*
 * Shows an OpenGL ES 2.0 scene with a banner ad, an interstitial ad and a menu dialog. onCreate
 * binds the surface to a KRenderer, starts the ads SDK and the interstitial load, and defers the
 * banner until the container has been laid out. Touch drags become per-event deltas that run on
 * the GL thread. The menu button opens dialog 1, which first shows any loaded interstitial and
 * then turns a picked item into an intent. The interstitialAd field is shared by the load
 * callback, the show call and the dismiss callbacks, and is reset to null once the ad is used or
 * fails.
 */
package com.privolix.dark;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowMetrics;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.privolix.krishna_jai.KRenderer;
import com.privolix.krishna_jai.OverGLSurface;
import com.privolix.krishna_jai.R;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class KActivity extends Activity
{
	private OverGLSurface glSurface;
	
	private KRenderer renderer;
	
	private FrameLayout adContainer;
	
	private AdView bannerAd;
	
	private InterstitialAd interstitialAd;
	
	/**
	 * Converts the container width from pixels to dp and asks for an anchored adaptive banner of
	 * that width; for example 1080 px at density 2.75 gives 392.7, which the int cast truncates to
	 * 392.
	 */
	private AdSize computeAdSize()
	{
		// windowMetrics and rect stay null below API 30 and are only read behind the same version
		// check.
		WindowMetrics windowMetrics = null;
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
			windowMetrics = getWindowManager().getCurrentWindowMetrics();
		
		Rect rect = null;
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
			rect = windowMetrics.getBounds();
		
		float w = adContainer.getWidth();
		
		// Container not measured yet: fall back to the screen width
		if(w==0f)
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
				w = rect.width();
			else
				w = getResources().getDisplayMetrics().widthPixels;
		}
		
		int adWidth = (int) (w/getResources().getDisplayMetrics().density);
		
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
		
	}
	
	/**
	 * Runs from a posted runnable, so the container usually has a real width by then.
	 * removeAllViews keeps repeated calls from stacking banners.
	 */
	private void loadBannerAd()
	{
		String bannerId = "ca-app-pub-0000000000000000/0000000000";
		
		bannerAd = new AdView(this);
		bannerAd.setAdUnitId(bannerId);
		adContainer.removeAllViews();
		adContainer.addView(bannerAd);
		
		AdSize adSize = computeAdSize();
		// The size is set before loadAd, because an AdView must have its size before it loads.
		bannerAd.setAdSize(adSize);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		bannerAd.loadAd(adRequest);
		
	}
	
	/**
	 * which is the dialog position, so the cases must follow the order of R.array.menuItems. The
	 * intent is built and started inside a runnable queued on the GL thread.
	 */
	private void handleMenuAction(final int menuItem)
	{
		glSurface.queueEvent(new Runnable()
									 {
										 public void run()
										 {
											 Intent intent = null;
											 
											 switch(menuItem)
											 {
												 case 0: 
													 intent = new Intent();
													 intent.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
													 // Asks the live wallpaper picker to preselect the
													 // named wallpaper service.
													 intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName("com.example.krishna_jai", "com.example.wallpaper.GLWallpaperService"));
													 
													 break;
												
												 case 1: 
													 intent = new Intent(android.content.Intent.ACTION_SEND);
													 intent.setType("text/plain");
													 intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check this Krisna 2024 Live Wallpaper");
													 intent.putExtra(android.content.Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=com.example.krishna_jai");
													 
													 // Wraps the send intent in a chooser so the user
													 // picks the target app.
													 intent = Intent.createChooser(intent, "Share");
													 
													 break;
													
												 case 2:
													 intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.krishna_jai"));
													 
													 break;
												 case 3:
													 intent = new Intent("android.intent.action.VIEW", Uri.parse("http://blog.example/p/privacy-policy.html"));
													 
													 break;
												
												 case 4:
													 intent = new Intent(android.content.Intent.ACTION_VIEW); 
													 intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")); 
													 // This limits resolution to that package.
													 intent.setPackage("com.android.vending"); 
												
													 break;
												 // Any other position returns, so startActivity never
												 // gets a null intent.
												 default: return;
											 }
											
											 // With no app for the intent, such as the store, nothing opens.
											 try {
												 startActivity(intent);
											 } catch (ActivityNotFoundException e) {
											 }
											
										 }
									});
	}
	
	/**
	 * Does nothing when no interstitial has loaded or the last one was already used.
	 */
	private void showInterstitialAd()
	{
		if (interstitialAd != null)
		{
			interstitialAd.show(this);
		}

		
	}
	
	/**
	 * The load is asynchronous; the field is only set once onAdLoaded fires.
	 */
	public void loadInterstitialAd()
	{
		String interstitialId = "ca-app-pub-0000000000000000/0000000000";
		AdRequest adRequest = new AdRequest.Builder().build();
		
		InterstitialAd.load(this, interstitialId, adRequest, new InterstitialAdLoadCallback()
		{

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError)
			{
				interstitialAd = null;
			}
			
			@Override
			public void onAdLoaded(InterstitialAd ad)
			{
				onInterstitialLoaded(ad);
			}
			
			// Stores the ad and attaches its full-screen callback before any show can happen.
			public void onInterstitialLoaded(InterstitialAd ad)
			{
				interstitialAd = ad;
				
				ad.setFullScreenContentCallback(new FullScreenContentCallback()
				{

					@Override
					public void onAdDismissedFullScreenContent()
					{
						// Clearing the field after dismissal makes showInterstitialAd skip this
						// used ad; no new load is started here.
						interstitialAd = null;
					}

					

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError)
					{
						interstitialAd = null;
					}

					@Override
					public void onAdShowedFullScreenContent()
					{
					}
					
				});
			}
			
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		glSurface = findViewById(R.id.glSurface);
		
		renderer = new KRenderer(this);
		
		// The client version has to be set before setRenderer, which starts the render thread.
		glSurface.setEGLContextClientVersion(2);
		glSurface.setRenderer(renderer);
		
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {
				}
			});

		loadInterstitialAd();
		
		adContainer = findViewById(R.id.adContainer);
		
		// post delays the banner load until after layout, so computeAdSize can read a measured
		// width.
		adContainer.post(new Runnable()
				 {
					 public void run()
					 {
						 loadBannerAd();
					 }
				 });
		
		findViewById(R.id.menuButton).setOnClickListener(new View.OnClickListener()
											   {
												   public void onClick(View v)
												   {
													   showDialog(1);
												   }
											   });
		glSurface.setOnTouchListener(new View.OnTouchListener()
											 {
												 // Last touch position, kept across events so each
												 // move reports only the change since the previous
												 // event.
												 float lx, ly;
												
												 public boolean onTouch(View v, MotionEvent event)
												 {
													 if(event==null)
														 return false;
													
													 if(event.getAction()==MotionEvent.ACTION_DOWN)
													 {
														 lx = event.getX();
														 ly = event.getY();
													 }
													 else if(event.getAction()==MotionEvent.ACTION_MOVE)
													 {
														 // For example, a down at (100, 200) followed by a
														 // move to (130, 190) gives dx 30 and dy -10.
														 final float dx = event.getX() - lx;
														 final float dy = event.getY() - ly;
														
														 lx = event.getX();
														 ly = event.getY();
														
														 // The deltas are final copies, passed to the
														 // renderer on the GL thread rather than the UI
														 // thread.
														 glSurface.queueEvent(new Runnable()
																					  {
																						  public void run()
																						  {
																							  renderer.handleTouchDrag(dx, dy);
																						  }
																					  });
													 }
													
													 // Returning true claims the gesture, so the later
													 // ACTION_MOVE events keep arriving.
													 return true;
												 }
											 });
	}

	/**
	 * The id is ignored. With managed dialogs the activity caches the dialog per id, so this
	 * method, and the interstitial show inside it, runs only on the first showDialog(1).
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		showInterstitialAd();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(getResources().getStringArray(R.array.menuItems), new DialogInterface.OnClickListener()
																			   {
																				   public void onClick(DialogInterface dialog, int which)
																				   {
																					   handleMenuAction(which);
																				   }
																			   });
		return builder.create();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// bannerAd is still null if the activity is destroyed before the posted banner load has
		// run.
		if(bannerAd!=null)
			bannerAd.destroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		
		if(bannerAd!=null)
			bannerAd.pause();
		
		// Pausing the surface stops its render thread; onResume restarts it.
		glSurface.onPause(); 
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		if(bannerAd!=null)
			bannerAd.resume();
		
		glSurface.onResume(); 
	}

	
}
