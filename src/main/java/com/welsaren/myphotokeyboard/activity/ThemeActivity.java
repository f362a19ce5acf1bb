/*
 * Lets the user pick the keyboard's look from three tabs: a fixed palette of colour resources,
 * preset style images and background images listed from asset folders. The tab buttons call
 * setVisible, which swaps the panels and points the shared image grid's adapter at the style or
 * background list; that adapter only exists once the background task has loaded the style lists. A
 * grid tap in onItemClick reads the stored KeyboardConfig, sets its mode flags and path or colour,
 * saves it and broadcasts custom_name so listeners can reload. A gallery image is copied to a temp
 * file, cropped by CropActivity through SharedImage, written as a JPEG and saved as the custom
 * image the same way.
 */
package com.welsaren.myphotokeyboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalbevo.keyboardforiphone.R;
import com.jalbevo.keyboardforiphone.activity.CropActivity;
import app.keyboard.core.common.AppConfig;
import app.keyboard.core.model.KeyboardConfig;
import app.keyboard.lib.adapter.ThemeColorAdapter;
import app.keyboard.lib.adapter.ThemeGridAdapter;
import app.keyboard.lib.model.ColorItem;
import app.keyboard.lib.util.ConfigStore;
import app.keyboard.lib.util.SharedImage;
import app.keyboard.lib.util.ThemeLoader;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the click listener of both grids, and onItemClick tells them apart by which grid is
 * visible rather than by its parent argument.
 */
public class ThemeActivity extends Activity implements AdapterView.OnItemClickListener{
	private GridView gvColor;
	private ThemeColorAdapter adapterGridView;
	/**
	 * Colour entries in grid order; onItemClick indexes this list by the tapped position, so it
	 * must stay in step with the adapter's data.
	 */
	private ArrayList<ColorItem> arrChooseTheme;
	/**
	 * Asset paths from bg_theme, read in bindView on the main thread and indexed by position when
	 * the background tab is active.
	 */
	private List<String> listBackground;
	/**
	 * Filled by the background task: listStyle (style_theme) feeds the grid, while a tapped style
	 * position indexes listStyleTheme (style_demo) for the saved imagePath, so style_demo needs at
	 * least as many entries as style_theme.
	 */
	public List<String> listStyle,listStyleTheme;
	public ThemeGridAdapter backgroundFromAssetsAdapter;
	public GridView gvBackgroundFromAssets;
	/**
	 * Request codes that onActivityResult uses to tell a gallery pick from a crop result.
	 */
	public static final int REQUEST_CODE_GALLERY = 1;
	public static final int REQUEST_CODE_CROP = 3;
	/**
	 * Scratch copy of the picked image, chosen in bindView; its path is handed to the crop screen.
	 */
	private File mFileTemp;
	private KeyboardConfig config;
	/**
	 * Which list the image grid shows, "style" or "background"; onItemClick and onPostExecute
	 * branch on it.
	 */
	private String selected = "style";
	public EditText edtTest;
	public ThemeLoader themeLoader;
	int count = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The banner comes from the ad network named in AppConfig.adtype; any other value shows no
		// banner.
		if (AppConfig.adtype.equals("facebook")){
			final com.facebook.ads.AdView adView= new com.facebook.ads.AdView(this, AppConfig.fbanner, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
			final RelativeLayout adMob=(RelativeLayout) findViewById(R.id.adMobView);
			adMob.addView(adView);
			adView.loadAd();
		}
 else if (AppConfig.adtype.equals("admob")){
	 
		final View adMob=findViewById(R.id.adMobView);
		  final com.google.android.gms.ads.AdView adview = new com.google.android.gms.ads.AdView(this);
			adview.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
			adview.setAdUnitId(AppConfig.gbanner);
			((RelativeLayout) adMob).addView(adview);
			AdRequest adRequest = new
			 AdRequest.Builder().build();
			       adview.loadAd(adRequest);
	
	} 
		
		bindView();
	}
	
	private void bindView() {
		// themeLoader must exist before the task starts, since doInBackground reads it.
		themeLoader=new ThemeLoader(ThemeActivity.this);
		
		// Loads the style lists off the main thread; the image grid has no adapter until
		// onPostExecute runs, which is why setVisible checks for null.
		new getBackgroundFromAssets().execute();
		edtTest = (EditText) findViewById(R.id.edtTest);
		gvColor = (GridView) findViewById(R.id.gvColor);
		gvColor.setOnItemClickListener(ThemeActivity.this);
		
		gvBackgroundFromAssets = (GridView) findViewById(R.id.gvBackgroundFromAssets);
		gvBackgroundFromAssets.setOnItemClickListener(ThemeActivity.this);	
		
		// Needs gvColor bound above, because it sets the colour adapter on it.
		setUpGridViewBackground();
		
		listBackground = new ArrayList<String>();
		// Safe to fill after starting the task: onPostExecute is posted to the main thread, so it
		// cannot run before bindView returns, and it may read this list if the background tab was
		// chosen first.
		listBackground=themeLoader.listAssetPaths(ThemeActivity.this, "bg_theme");
		
		// Opens on the style tab with refresh 1; the adapter is still null here, so no reload
		// could happen anyway.
		setVisible(View.VISIBLE, View.GONE, View.GONE, 1);
		// The temp file goes on external storage when it is mounted, otherwise in the app's
		// private files directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
		} else {
			mFileTemp = new File(getFilesDir(), "temp_photo.jpg");
		}
		
		findViewById(R.id.layBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		findViewById(R.id.chooseStyle).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ad pacing shared by the three tab buttons: when AppConfig.increment equals
				// AppConfig.counter, a loaded interstitial is shown and increment resets to 1;
				// otherwise increment grows by one. With counter 3 and increment 1, two taps raise
				// it to 3 and the third shows the ad; if the ad isn't loaded, increment stays
				// equal so the next tap tries again.
				if(AppConfig.ads) {
					if(AppConfig.counter == AppConfig.increment) {
						if (AppConfig.adtype.equals("facebook")){
							if (AppConfig.interstitialAd.isAdLoaded()) {
								AppConfig.increment=1;
							AppConfig.interstitialAd.show();
						} }
						else if (AppConfig.adtype.equals("admob")){
						if (AppConfig.interstitialAd1.isLoaded()) {
							AppConfig.increment=1;
						AppConfig.interstitialAd1.show();
					}
					}
					}
					else {
						AppConfig.increment++;
					}
					}
				// Style tab with refresh 0, so the grid is reloaded with listStyle.
				setVisible(View.VISIBLE, View.GONE, View.GONE, 0);
				}
		});
		findViewById(R.id.chooseBackground).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same ad pacing as the style button.
				if(AppConfig.ads) {
					if(AppConfig.counter == AppConfig.increment) {
						if (AppConfig.adtype.equals("facebook")){
							if (AppConfig.interstitialAd.isAdLoaded()) {
								AppConfig.increment=1;
							AppConfig.interstitialAd.show();
							} 
						}
						else if (AppConfig.adtype.equals("admob")){
						if (AppConfig.interstitialAd1.isLoaded()) {
							AppConfig.increment=1;
						AppConfig.interstitialAd1.show();
						}
					}
					
					}
					else {
						AppConfig.increment++;
					}
				}
				// Background tab; setVisible always reloads listBackground into the grid.
				setVisible(View.GONE, View.VISIBLE, View.GONE, 0);
				}
		});
		findViewById(R.id.chooseColor).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same ad pacing as the other tab buttons.
				if(AppConfig.ads) {
					if(AppConfig.counter == AppConfig.increment) {
						if (AppConfig.adtype.equals("facebook")){	
							if (AppConfig.interstitialAd.isAdLoaded()) {
								AppConfig.increment=1;
							AppConfig.interstitialAd.show();
						}
						}
						else if (AppConfig.adtype.equals("admob")){
						if (AppConfig.interstitialAd1.isLoaded()) {
							AppConfig.increment=1;
						AppConfig.interstitialAd1.show();
						}
					}
					}
					else {
						AppConfig.increment++;
					}
					}
				// Colour tab; the colour grid replaces the image grid.
				setVisible(View.GONE, View.GONE, View.VISIBLE, 0);
				}
		});
	
	}
	
	public void showkeyboard()
	{
	    // Requests the soft keyboard for edtTest at once; SHOW_IMPLICIT is a request the system
	    // may decline, unlike the forced toggle in showKeyboard.
	    InputMethodManager imgr = (InputMethodManager) ThemeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
	    imgr.showSoftInput(edtTest, InputMethodManager.SHOW_IMPLICIT);
	}	
	
	// refresh == 0 reloads the style list into the adapter when the style tab is shown
	public void setVisible(int i1 ,int i2 ,int i3,int refresh){
		findViewById(R.id.viewStyle).setVisibility(i1);
		findViewById(R.id.viewBg).setVisibility(i2);
		findViewById(R.id.viewColor).setVisibility(i3);
		// View.VISIBLE is 0, so i3==0 means the colour panel is shown; e.g. setVisible(GONE, GONE,
		// VISIBLE, 0) takes this branch.
		if(i3==0){
			
			hideKeyboard();
			gvColor.setVisibility(View.VISIBLE);	
			gvBackgroundFromAssets.setVisibility(View.GONE);	
		}else{
			gvColor.setVisibility(View.GONE);
			hideKeyboard();
			gvBackgroundFromAssets.setVisibility(View.VISIBLE);	
			// Again 0 is VISIBLE: a visible style panel sets style mode, anything else background
			// mode; the background list reloads on every switch, the style list only when refresh
			// is 0.
			if(i1==0){
				selected = "style";
				if(refresh == 0 && backgroundFromAssetsAdapter != null) {
				backgroundFromAssetsAdapter.updateDataChanges(listStyle);
				}
			} else{
				selected = "background";
				if (backgroundFromAssetsAdapter != null) {
					backgroundFromAssetsAdapter.updateDataChanges(listBackground);
				}
			}
		}
	}
	
	private void setUpGridViewBackground() {
		// List order fixes the positions onItemClick reads; each ColorItem carries a colour
		// resource id that is resolved to its string value when saved.
		arrChooseTheme = new ArrayList<ColorItem>();
		arrChooseTheme.add(new ColorItem(R.color.theme_default, " "));
		arrChooseTheme.add(new ColorItem(R.color.bg_clay_red, " "));
		arrChooseTheme.add(new ColorItem(R.color.bg_clay_black, " "));
		arrChooseTheme.add(new ColorItem(R.color.bg_clay_blue, " "));
		arrChooseTheme.add(new ColorItem(R.color.bg_clay_golde, " "));
		arrChooseTheme.add(new ColorItem(R.color.bg_clay_lime, " "));
		arrChooseTheme.add(new ColorItem(R.color.bg_clay_pink, " "));
		arrChooseTheme.add(new ColorItem(R.color.bg_clay_seafoam, " "));
		arrChooseTheme.add(new ColorItem(R.color.bg_clay_orange_cream, " "));
		arrChooseTheme.add(new ColorItem(R.color.bg_clay_grape, " "));
		arrChooseTheme.add(new ColorItem(R.color.bg_clay_midnight, " "));
		arrChooseTheme.add(new ColorItem(R.color.bg_clay_rose, " "));
		arrChooseTheme.add(new ColorItem(R.color.turquoise, " "));
		arrChooseTheme.add(new ColorItem(R.color.blue_stone, " "));
		arrChooseTheme.add(new ColorItem(R.color.coral, " "));
		arrChooseTheme.add(new ColorItem(R.color.peach, " "));
		arrChooseTheme.add(new ColorItem(R.color.bamboo, " "));
		arrChooseTheme.add(new ColorItem(R.color.camel, " "));
		arrChooseTheme.add(new ColorItem(R.color.cotton_candy, " "));
		arrChooseTheme.add(new ColorItem(R.color.coco, " "));
		arrChooseTheme.add(new ColorItem(R.color.spring, " "));
		arrChooseTheme.add(new ColorItem(R.color.rust, " "));
		arrChooseTheme.add(new ColorItem(R.color.violet, " "));
		arrChooseTheme.add(new ColorItem(R.color.color546E7A, " "));
		arrChooseTheme.add(new ColorItem(R.color.colorFF6D00, " "));
		arrChooseTheme.add(new ColorItem(R.color.colorFFAB00, " "));
		arrChooseTheme.add(new ColorItem(R.color.colorFFD600, " "));
		arrChooseTheme.add(new ColorItem(R.color.colorAEEA00, " "));
		arrChooseTheme.add(new ColorItem(R.color.color64DD17, " "));
		arrChooseTheme.add(new ColorItem(R.color.color00C853, " "));
		arrChooseTheme.add(new ColorItem(R.color.colorff5252, " "));
		arrChooseTheme.add(new ColorItem(R.color.colorFF4081, " "));
		arrChooseTheme.add(new ColorItem(R.color.colorE040FB, " "));
		arrChooseTheme.add(new ColorItem(R.color.color7C4DFF, " "));
		arrChooseTheme.add(new ColorItem(R.color.color536DFE, " "));
		arrChooseTheme.add(new ColorItem(R.color.color448AFF, " "));
		adapterGridView = new ThemeColorAdapter(this, R.layout.adapter_theme, arrChooseTheme);
		gvColor.setAdapter(adapterGridView);
	}	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		count++;
		// A visible colour grid means the tap came from the colour palette.
		if(gvColor.getVisibility()==View.VISIBLE){
			config = ConfigStore.getInstance(ThemeActivity.this).getConfig();
			// Colour mode clears all three image flags and stores the colour resource as a string
			// via getResources().getString.
			config.entry.useCustomImage = false;
			config.entry.useBackground = false;
			config.entry.useStyle = false;
			config.entry.color = getResources().getString(arrChooseTheme.get(position).colorRes);
			ConfigStore.getInstance(ThemeActivity.this).saveConfig(config);
				
		}else{
			// Background mode stores the asset path at the tapped position, then marks that cell
			// as selected in the adapter.
			if(selected.equalsIgnoreCase("background")){
				config = ConfigStore.getInstance(ThemeActivity.this).getConfig();
				config.entry.useBackground = true;	
				config.entry.useCustomImage = false;
				config.entry.useStyle = false;
				config.entry.imagePath = listBackground.get(position);
				ConfigStore.getInstance(ThemeActivity.this).saveConfig(config);
				backgroundFromAssetsAdapter.setPositionSelected(position);	
			}else{
				config = ConfigStore.getInstance(ThemeActivity.this).getConfig();
				// Positions 0 to 6 map to theme_1 through theme_7, e.g. position 2 saves theme_3;
				// for any higher position themeName keeps its stored value while useStyle and
				// imagePath still change.
				if(position ==0) {
		        	config.entry.themeName = "theme_1";
		        }else
		        	if(position ==1) {
			        	config.entry.themeName = "theme_2";
			        }else
			        	if(position ==2) {
				        	config.entry.themeName = "theme_3";
				        }
			        	else
				        	if(position ==3) {
					        	config.entry.themeName = "theme_4";
					        }
				        	else
					        	if(position ==4) {
						        	config.entry.themeName = "theme_5";
						        }
				        	else
					        	if(position ==5) {
						        	config.entry.themeName = "theme_6";
						        }
				        	else if(position ==6) {
						        	config.entry.themeName = "theme_7";
						        }
				config.entry.useCustomImage = false;
				config.entry.useBackground = false;
				config.entry.useStyle = true;
				// The saved path comes from the style_demo list at the same position as the tapped
				// style_theme cell.
				config.entry.imagePath = listStyleTheme.get(position);
				ConfigStore.getInstance(ThemeActivity.this).saveConfig(config);
				backgroundFromAssetsAdapter.setPositionSelected(position);	
			}
			
		}
		// Runs after every tap, whichever grid was used.
		showkeyboard();
		// Runs after saveConfig so receivers of the broadcast read the new theme.
		sendMessage();
		}
	
	
	private void sendMessage() {
		    // Local broadcast with action custom_name and a fixed message extra; only receivers
		    // registered through LocalBroadcastManager for that action get it.
		    Intent intent = new Intent("custom_name");
		    intent.putExtra("message", "This is my message!");
		    LocalBroadcastManager.getInstance(ThemeActivity.this).sendBroadcast(intent);
		}
	
	 public void showKeyboard() {
		    // Posted to the main looper so the toggle runs after the current event; SHOW_FORCED
		    // keeps the keyboard up, then edtTest takes focus.
		    new Handler().post(new Runnable() {
		        @Override public void run() {
		            InputMethodManager mgr = (InputMethodManager)
		            ThemeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
		            mgr.toggleSoftInputFromWindow(edtTest.getApplicationWindowToken(),
		                    InputMethodManager.SHOW_FORCED, 0);
		            edtTest.requestFocus();
		        }
		    });
	    }
	 
	 public void hideKeyboard(){
		 // Posted rather than run at once, so it runs after the current event handling; it uses
		 // edtTest's window token to hide the keyboard.
		 new Handler().post(new Runnable() {
		        @Override public void run() {
		            InputMethodManager mgr = (InputMethodManager)
		            ThemeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
		            mgr.hideSoftInputFromWindow(edtTest.getWindowToken(), 0);
		        }
		    });
	 }
	 
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Any non-OK result, such as a cancelled pick or crop, returns early without calling
			// super.
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			if (requestCode == REQUEST_CODE_GALLERY) {
				// Copies the picked content into mFileTemp, then starts the crop; any failure,
				// including null data, is only logged and no crop starts.
				try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
					 FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp)) {
					copyStream(inputStream, fileOutputStream);
					// Closed before the crop starts so the temp file is complete when CropActivity
					// reads it; the try block closes them again on exit.
					fileOutputStream.close();
					inputStream.close();
					startCropImage();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (requestCode == REQUEST_CODE_CROP) {	
					// The crop screen passes its result through SharedImage.croppedBitmap rather
					// than the result intent.
					final Bitmap bitmap = SharedImage.croppedBitmap;
					String root = String.valueOf(Environment.getExternalStorageDirectory());
					String packageName = getApplicationContext().getPackageName();
					// Output folder is the app's data directory under external storage, created
					// when missing.
					File myDir = new File(root + "/Android/data/" + packageName + "/" + "Files");
					if (!myDir.exists()) {
						myDir.mkdirs();
					}
					java.util.Date date = Calendar.getInstance().getTime();
					// The file name carries the current time in milliseconds, so each crop gets
					// its own file.
					final long nam = date.getTime();
					final File myFile = new File(myDir, "cropped_" + nam);
					try (java.io.FileOutputStream out = new java.io.FileOutputStream(myFile)) {
						// Quality 100 is the highest JPEG setting; the file is flushed and closed
						// before its path is saved.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						 out.flush();
						       out.close();
					} catch (Exception e) {
						// No crop was written, so the saved theme stays as it was.
						e.printStackTrace();
						return;
					}
					// Registers the new file with the media scanner; the completion callback does
					// nothing.
					MediaScannerConnection.scanFile(ThemeActivity.this,
							new String[] { myFile.getAbsolutePath() }, null,
							new MediaScannerConnection.OnScanCompletedListener() {
								public void onScanCompleted(String path, Uri uri) {
									
								}
							});
					KeyboardConfig config = ConfigStore.getInstance(ThemeActivity.this).getConfig();
					// Custom-image mode sets useCustomImage and clears useBackground, leaving
					// useStyle as stored.
					config.entry.useCustomImage = true;
					config.entry.useBackground = false;
					config.entry.imagePath = myFile.getAbsolutePath();
					ConfigStore.getInstance(ThemeActivity.this).saveConfig(config);
					sendMessage();
					// Shows the keyboard 1000 ms later, after the config is saved and the
					// broadcast sent.
					final Handler handler = new Handler(); 
					handler.postDelayed(new Runnable() { 
					     public void run()
					     { 
					    	 showkeyboard();
					     } 
					}, 1000);
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}

		private void startCropImage() {
			// The crop screen reads its input path from SharedImage.imagePath, so this must be set
			// before it starts.
			SharedImage.imagePath =  mFileTemp.getPath();
			// The result returns with REQUEST_CODE_CROP, the branch that reads
			// SharedImage.croppedBitmap.
			Intent intent = new Intent(this, CropActivity.class);
			startActivityForResult(intent, REQUEST_CODE_CROP);
		}
		
		/**
		 * Copies at most 1024 bytes per read until read returns -1, e.g. 2500 bytes may arrive as
		 * 1024, 1024 and 452; neither stream is closed here.
		 */
		public static void copyStream(InputStream input, OutputStream output) throws IOException {
			byte[] buffer = new byte[1024];
			int bytesRead;
			while ((bytesRead = input.read(buffer)) != -1) {
				output.write(buffer, 0, bytesRead);
			}
		}
		
		private void openGallery() {
			// Lets the user pick any image type through a chooser; the result arrives with
			// REQUEST_CODE_GALLERY.
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent, "Complete action using"), REQUEST_CODE_GALLERY);
		}
		
		/**
		 * Lists are assigned in doInBackground and first read on the main thread in onPostExecute,
		 * when the adapter is built.
		 */
		class getBackgroundFromAssets extends AsyncTask<Void, Void, Void>{

			@Override
			public Void doInBackground(Void... params) {
				listStyle = new ArrayList<String>();
				listStyleTheme = new ArrayList<String>();
				listStyle = themeLoader.listAssetPaths(ThemeActivity.this, "style_theme");
				listStyleTheme = themeLoader.listAssetPaths(ThemeActivity.this, "style_demo");
				return null;
			}
			
			@Override
			public void onPostExecute(Void result) {
				// The adapter is built here on the main thread, and its first content is the
				// style list, or the background list if that tab was chosen first.
				backgroundFromAssetsAdapter = new ThemeGridAdapter(selected.equals("background") ? listBackground : listStyle, ThemeActivity.this, 20);
				gvBackgroundFromAssets.setAdapter(backgroundFromAssetsAdapter);
				super.onPostExecute(result);
			}
		}	
}
