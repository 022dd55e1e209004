/*
 * Shows two agreement texts, read from raw resources, in scrolling panels on the top and bottom
 * halves of the screen, each with a check button below it. The whole layout is built in code on an
 * AbsoluteLayout in a 720x1280 design space, so updateScale must run before any createParam call.
 * Touching a button toggles its 0/1 flag and swaps its image. Releasing either button while both
 * flags are 1 returns RESULT_OK to the caller and finishes the activity. onDestroy clears the
 * views' content and drops the references.
 */
package com.evrilio.strikers_gg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AgreeActivity extends Activity{
	public         ImageButton          termsCheckButton;
	public         ImageButton          privacyCheckButton;	
	public         ImageView            backgroundView;
	public         ImageView            termsPopup;
	public         ImageView            privacyPopup;
	public         TextView             termsText;
	public         TextView             privacyText;
	public         ScrollView           termsScroll;
	public         ScrollView           privacyScroll;
	/**
	 * Each flag is 0 or 1, flipped with 1 - value. The touch listeners reach both flags only
	 * through the static accessors below.
	 */
	public         int                  termsChecked;
	public         int                  privacyChecked;
	/**
	 * Display width divided by 720, e.g. 1.5 on a 1080-wide screen; it stays 0 until updateScale
	 * runs, and createParam would then give zero-sized views.
	 */
	public         float                scaleX;
	public         float                scaleY;

	public AgreeActivity() {
	
	}
							     
	public static int getTermsChecked(AgreeActivity object) {
	 	return object.termsChecked;	    	  
	}
	
	public static int getPrivacyChecked(AgreeActivity object) {
		return object.privacyChecked;	    	  
	}	                                     

	public static void setTermsChecked(AgreeActivity object, int value) {
	 	object.termsChecked = value;
	}
	  
	public static void setPrivacyChecked(AgreeActivity object, int value) {
		object.privacyChecked = value;	    	  
	}	 

	/**
	 * The two factors differ when the display is not 9:16, e.g. 1080x2160 gives scaleX 1.5 and
	 * scaleY about 1.69, so the layout stretches to fill the screen.
	 */
	public final void updateScale(){
		Display       display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();	
		scaleX = (float)display.getWidth() /(float)720;
		scaleY = (float)display.getHeight()/(float)1280;	
	}
	
	// Scales a rectangle given in 720x1280 layout units to the display.
	public final AbsoluteLayout.LayoutParams createParam(int x,int y,int width,int height){
		// The constructor takes width, height, x, y in that order, and casts truncate: with both
		// scales 1.5, (210, 529, 300, 63) gives width 450, height 94, x 315, y 793.
		return new AbsoluteLayout.LayoutParams((int)(scaleX*width),(int)(scaleY*height), (int)(scaleX*x),(int)(scaleY*y));
	}
	
	/**
	 * Index 0 selects the terms text and 1 the privacy text. Every line gets a '\n' appended, so
	 * the result ends with a newline; on IOException the stack trace is printed and whatever was
	 * read so far is returned.
	 */
	public String readAgreement(int index){
		InputStream inputStream = null;
		StringBuilder builder = new StringBuilder();
		try{	
			if(0 == index)inputStream = getResources().openRawResource(R.raw.terms);
			if(1 == index)inputStream = getResources().openRawResource(R.raw.privacy);	
		    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		    String         line;
		    while((line = reader.readLine())!=null){
		    	builder.append(line);
		    	builder.append('\n');
		    }
		    reader.close();
		}catch(IOException e){e.printStackTrace();};
		return builder.toString();
	}
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on every creation so a recreated activity starts with both boxes unchecked.
        termsChecked   = 0;
    	privacyChecked = 0;
    	updateScale();
        final AbsoluteLayout baseLayout = new AbsoluteLayout(this);
        
        backgroundView = new ImageView(this);
		backgroundView.setImageResource (R.drawable.agree_back);
		backgroundView.setScaleType     (ImageView.ScaleType.FIT_XY);
		// The whole 720x1280 layout, which createParam scales to the display.
		backgroundView.setLayoutParams  (createParam(0, 0, 720, 1280));
		// Views draw in the order they are added, so the background goes first and stays behind
		// everything else.
		baseLayout.addView(backgroundView);
		
		setContentView(baseLayout);
			
    	termsPopup = new ImageView(this);
		termsPopup.setImageResource (R.drawable.popup);
		termsPopup.setScaleType     (ImageView.ScaleType.FIT_XY);
		// The top popup spans 0 to 480; the scroll area below is inset 16 on each side, so 16 +
		// 688 + 16 = 720 and 16 + 448 + 16 = 480.
		termsPopup.setLayoutParams  (createParam(0,    0, 720, 480));
		baseLayout.addView(termsPopup);
    	termsScroll = new ScrollView(this);		
		termsScroll.setLayoutParams    (createParam(16, 16, 688, 448));
	    termsScroll.setVerticalScrollBarEnabled(false);	
	    termsText = new TextView(this);
    	termsText.setTextColor(Color.BLACK);
    	termsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
    	termsText.setLayoutParams(createParam(16, 16, 688, 448));    	
	    termsScroll.addView(termsText);
	    baseLayout.addView(termsScroll);
	    
	    termsCheckButton = new ImageButton(this);
	    termsCheckButton.setBackgroundResource(R.drawable.notice_check_00);
		// Placed under the top popup, from y 529 to 592.
		termsCheckButton.setLayoutParams(createParam(210, 529, 300,  63));				    
		// Returning false lets the button's own touch handling run as well; as a clickable view it
		// keeps the gesture, so ACTION_UP still arrives here.
		termsCheckButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
        		if(event.getAction() == MotionEvent.ACTION_DOWN) {
        			// Toggles the flag on press, 0 becomes 1 and 1 becomes 0, and the image
        			// follows the new value.
        			setTermsChecked(AgreeActivity.this,1-getTermsChecked(AgreeActivity.this));
            		if(getTermsChecked(AgreeActivity.this)==1)v.setBackgroundResource(R.drawable.notice_check_01);
            		else                                      v.setBackgroundResource(R.drawable.notice_check_00);
            	}else if(event.getAction() == MotionEvent.ACTION_UP) {
            		// Either button can complete the screen: e.g. with privacy already 1, pressing
            		// terms sets it to 1 and releasing it finishes.
            		if(getTermsChecked(AgreeActivity.this)==1&&getPrivacyChecked(AgreeActivity.this)==1){
            			Intent intent = new Intent();
            			// The Intent is empty; the caller learns only that both boxes were
            			// checked.
            			setResult(Activity.RESULT_OK,intent);
            			AgreeActivity.this.finish();
            		}
				}
				return false;
			}
		});
		baseLayout.addView(termsCheckButton);
		
		privacyPopup = new ImageView(this);
		privacyPopup.setImageResource(R.drawable.popup);
		privacyPopup.setScaleType(ImageView.ScaleType.FIT_XY);
		// Mirrors the top block 640 units lower: popup 640 to 1120, text 656 to 1104, button 1169
		// to 1232, all inside 1280.
		privacyPopup.setLayoutParams(createParam(0, 640, 720, 480));
		baseLayout.addView(privacyPopup);
		
		privacyScroll = new ScrollView(this);					
	    privacyScroll.setLayoutParams(createParam(16, 656, 688, 448));
	    privacyScroll.setVerticalScrollBarEnabled(false);
	    
	    privacyText = new TextView(this);

	    privacyText.setTextColor(Color.BLACK);
    	privacyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
    	privacyText.setLayoutParams(createParam(16, 656, 688, 448));
	    privacyScroll.addView(privacyText);
	    baseLayout.addView(privacyScroll);
	    
	    privacyCheckButton = new ImageButton(this);
	    privacyCheckButton.setBackgroundResource(R.drawable.notice_check_00);
	    privacyCheckButton.setLayoutParams(createParam(210, 1169, 300,  63));					    
	    privacyCheckButton.setOnTouchListener(new View.OnTouchListener() {
   		@Override
   		public boolean onTouch(View v, MotionEvent event) {
       		if(event.getAction() == MotionEvent.ACTION_DOWN) {
       			setPrivacyChecked(AgreeActivity.this,1-getPrivacyChecked(AgreeActivity.this));
           		if(getPrivacyChecked(AgreeActivity.this)==1)v.setBackgroundResource(R.drawable.notice_check_01);
           		else                                        v.setBackgroundResource(R.drawable.notice_check_00);
           	}else if(event.getAction() == MotionEvent.ACTION_UP) {
           		if(getTermsChecked(AgreeActivity.this)==1&&getPrivacyChecked(AgreeActivity.this)==1){
           			Intent intent = new Intent();
           			setResult(Activity.RESULT_OK,intent);
           			AgreeActivity.this.finish();
           		}
           	}
       		return false;
       	}
   		});
	    baseLayout.addView(privacyCheckButton);

	    // The texts are loaded only after every view exists, so both TextViews are non-null here.
	    termsText.setText  (readAgreement(0));
	    privacyText.setText(readAgreement(1));
    }
    
    public void onDestroy() {		
		super.onDestroy();
		// The null checks let this run even if onCreate never reached these views.
		if(privacyCheckButton!= null){privacyCheckButton.setImageDrawable(null);                      privacyCheckButton = null;}
		if(privacyPopup      != null){privacyPopup.setImageDrawable      (null);                      privacyPopup       = null;}
		if(privacyText       != null){privacyText.setText                (null);                      privacyText        = null;}
		// Empties each scroll view of its TextView child before dropping the reference.
		if(privacyScroll     != null){privacyScroll.removeAllViews       (); privacyScroll.removeAllViewsInLayout(); privacyScroll      = null;}
		if(termsCheckButton  != null){termsCheckButton.setImageDrawable  (null);                      termsCheckButton  = null;}
		if(termsPopup        != null){termsPopup.setImageDrawable        (null);                      termsPopup        = null;}
		if(termsText         != null){termsText.setText                  (null);                      termsText         = null;}
		if(termsScroll       != null){termsScroll.removeAllViews         (); termsScroll.removeAllViewsInLayout  (); termsScroll        = null;}
	}
	
}
