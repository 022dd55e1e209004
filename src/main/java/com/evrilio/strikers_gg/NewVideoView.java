/*
 * Ignores the parent's measure specs and sizes the view from the full display metrics. It keeps
 * height over width at 16/9, growing one side so that neither side falls below the display's. The
 * three constructors all call init, which does nothing.
 */
package com.evrilio.strikers_gg;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.VideoView;

//
// VideoView that sizes itself to the display at a 16:9 ratio

public class NewVideoView extends VideoView {
    
    public NewVideoView(Context context) {
        super(context);
        init(context);
    }
 
    public NewVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
 
    public NewVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
     }
 
     private void init(Context context) {
    	 
     }
 
     @Override
     protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {

         DisplayMetrics displaymetrics = new DisplayMetrics();
         WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
         Display display = wm.getDefaultDisplay();
         display.getMetrics(displaymetrics);

         float width = displaymetrics.widthPixels;
         float height = displaymetrics.heightPixels;
         float ratio = height/width;
         if((float)16/(float)9 > ratio)
         {
             // For a display less tall than 16:9, such as 1200x1920 (ratio 1.6), the height
             // becomes 2133, past the screen edge.
             height = width * ((float)16/(float)9);
         }
         else if((float)16/(float)9 < ratio)
         {
             // For a taller display, such as 1080x2340, the width becomes 1316 and the height
             // stays the same.
             width = height / ((float)16/(float)9);
         }
         setMeasuredDimension( (int)width, (int)height );
     }
 
 }
