/*
 * Runs the game loop on its own thread. After a one-second start delay, each pass either sleeps 10
 * ms while a pause flag is set, or calls instance.MainGame() once and sleeps out the rest of the
 * frame. The frame length comes from instance.SPEED indexed by instance.m_bySpd. setRunning(false)
 * ends the loop after the current pass.
 */
package com.evrilio.strikers_gg;

import android.util.Log;
import android.view.SurfaceHolder;

public class GameThread extends Thread {


	long gCurrentTime,gCurrentTimeOld;
	int nexttime;
	int gFrameDelay;

    SurfaceHolder m_Holder = null;
	Main.GameView instance= null;

	Thread m_nThread =null;

	volatile boolean m_Bool = false;
	boolean m_Pause = false;
	boolean m_NetmarblePause = false;

	int m_Speed = 0;
	int m_Timer = 0;

   public GameThread(Main.GameView instance, SurfaceHolder surfaceHolder) { 

		this.instance = instance;
		this.m_Holder = surfaceHolder;

		m_Bool = true;
	 
   } 
   
   public void setRunning(boolean bol) { 

		m_Bool = bol; 
	 
   }

   public void setSpeed(int nTemp) {

		m_Speed = nTemp;	

   }

   public int getSpeed() {

		return m_Speed;	

   }

	public void setPause(boolean bol) {

		m_Pause = bol;	

	}

	public boolean getNetmarblePause() {

		return m_NetmarblePause;	

	}

	public void setNetmarblePause(boolean bol) {

		m_NetmarblePause = bol;	

	}

   
   @Override 

   public void run() {
	   	
		try {
			Thread.sleep(1000);
		} catch (Exception e) {}
	   		
		while (m_Bool) { 
		
		    try {
			 
				if (m_NetmarblePause){

					Thread.sleep(10);
					
				} else if (m_Pause){

					Thread.sleep(10);
					
				} else {

					gCurrentTime = System.currentTimeMillis();
					gCurrentTimeOld = gCurrentTime;
					 
					instance.MainGame();

					gCurrentTime = System.currentTimeMillis();

					// sleep for the rest of the frame, at least 10 ms
					gFrameDelay = instance.SPEED[instance.m_bySpd]; 
					// If gFrameDelay is 33 and MainGame took 12 ms, this sleeps 21 ms; a 30 ms
					// frame gives 3, which is raised to 10.
					nexttime = (int) ( gFrameDelay - (gCurrentTime - gCurrentTimeOld) );
					if(nexttime < 10) nexttime = 10;
					Thread.sleep(nexttime);

				}

		    } catch (InterruptedException ie) { 
				
				// Only InterruptedException is caught, so the loop carries on; a runtime exception
				// from MainGame ends the thread.
				Log.w("GameThread Class", "run() Exception!!"); 
		    }
		    
		} 
   
   } 

}
