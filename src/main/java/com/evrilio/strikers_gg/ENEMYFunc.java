/*
 * Holds draw-priority and animation-mode constants and applies shared setup to ENEMYDT tank
 * records. TankInit sets a move speed of 1 on the PRT_GND layer. The two turn helpers set the
 * speed to 0 and start an ANIMOBJ in ANM_UNLOOP mode.
 */
package com.evrilio.strikers_gg;

public class ENEMYFunc {

	// draw priority layers
	final int PRT_UNDER_ZAN = 3;
	final int PRT_GND_ZANGAI = 4;
	final int PRT_GND_SHADOW = 5;
	final int PRT_ITEM_BNS = 6;
	final int PRT_GND = 7;
	final int PRT_SYS_SHADOW = 18;
	final int PRT_SHADOW = 19;
	final int PRT_SKY = 20;
	final int PRT_EXPRING = 29;
	final int PRT_EXPLOSION = 30;
	final int PRT_EXPPIECE = 31;
	final int PRT_BOMB = 32;
	final int PRT_SUBSHOT = 33;
	final int PRT_ITEM_SKY = 34;
	final int PRT_SHOT = 35;
	final int PRT_OPT = 36;
	final int PRT_JIKI = 37;
	final int PRT_FIRE = 38;
	final int PRT_BONUS = 39;
	final int PRT_UPPER = 40;
	final int PRT_INFO = 42;
	final int PRT_STRING = 60;
	final int PRT_OVER0 = 61;
	final int PRT_OVER1 = 62;
	
	// animation modes
	final int ANM_LOOP = 0;
	final int ANM_UNLOOP = 1;
	final int ANM_LOOP_REV = 2;
	final int ANM_UNLOOP_REV = 3;


	// common tank setup
	public void TankInit(ENEMYDT dt){
		dt.MoveSpeed = 1;
		dt.ObjPriority = PRT_GND;
	}

	// common tank left turn
	public void CommonTankTurnL(ENEMYDT dt, int delta_x, int delta_y, int motion){
		dt.MoveSpeed = 0;
		
		// Deltas use integer division by 8, so 20 becomes 2 and -7 becomes 0.
		dt.AnimObj = new ANIMOBJ( ANM_UNLOOP, delta_x/8, delta_y/8, motion, 3 );
	};

	// common tank right turn
	public void CommonTankTurnR(ENEMYDT dt, int delta_x, int delta_y, int motion){
		dt.MoveSpeed = 0;
		// Unlike the left turn, the x and y deltas are passed in swapped order.
		dt.AnimObj = new ANIMOBJ( ANM_UNLOOP, delta_y/8, delta_x/8, motion, 3 );
	};


}
