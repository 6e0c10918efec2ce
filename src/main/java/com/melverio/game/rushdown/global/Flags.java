/*
 * Holds boolean switches and one integer that game code reads and sets as play goes on. Each pair
 * of methods is a plain getter and setter with no side effects. initial() returns every field to
 * false or zero, and the constructor calls it, so one instance can be reset in place instead of
 * being rebuilt.
 */
package com.melverio.game.rushdown.global;

public class Flags {
	private boolean mBreaking;
    private boolean mCoinEaten;
    private boolean mBoxGotten;
    private boolean mPowerHint;
    private boolean mLevelUpHint;
    private boolean mSuperBlinking;
    private boolean mIsProtecting;
    private boolean mIsMaxAnimating;
    /**
     * Unlike the other flags this is an int, so callers can store more than two states; initial()
     * sets it to 0.
     */
    private int mIsTankFiring;
    
    public Flags() {
    	initial();	
    }
    
    /**
     * Call this to reset every flag at once, because no single setter clears the others.
     */
    public void initial() {
    	mBreaking = false;
    	mCoinEaten = false;
    	mBoxGotten = false;
    	mPowerHint = false;
    	mLevelUpHint = false;
    	mSuperBlinking = false;
    	mIsProtecting = false;
    	mIsMaxAnimating = false;
    	mIsTankFiring = 0;
    }
    
    
    //breaking flag
    public boolean getBreakingFlag() {
    	return mBreaking;
    }
    
    public void setBreakingFlag(boolean pFlag) {
    	mBreaking = pFlag;
    }
    
    //coin eaten flag
    public boolean getCoinEatenFlag() {
    	return mCoinEaten;
    }
    
    public void setCoinEatenFlag(boolean pFlag) {
    	mCoinEaten = pFlag;
    }
    
    //box gotten flag
    public boolean getBoxGottenFlag() {
    	return mBoxGotten;
    }
    
    public void setBoxGottenFlag(boolean pFlag) {
    	mBoxGotten = pFlag;
    }
    
    // power hint flag
    public boolean getPowerHintFlag() {
    	return mPowerHint;
    }
    
    public void setPowerHintFlag(boolean pFlag) {
    	mPowerHint = pFlag;
    }
    
    /**
     * Same plain getter and setter pattern as the flags above; initial() sets it to false.
     */
    public boolean getLevelUpHintFlag() {
    	return mLevelUpHint;
    }
    
    public void setLevelUpHintFlag(boolean pFlag) {
    	mLevelUpHint = pFlag;
    }
    
    //super time blinking flag
    public boolean getSuperBlikingFlag() {
    	return mSuperBlinking;
    }
    
    public void setSuperBlikingFlag(boolean pFlag) {
    	mSuperBlinking = pFlag;
    }
    
    //Protecting flag
    public boolean getProtectingFlag() {
    	return mIsProtecting;
    }
    
    public void setProtectingFlag(boolean pFlag) {
    	mIsProtecting = pFlag;
    }
    
    public void setMaxAnimatingFlag(boolean pFlag) {
    	mIsMaxAnimating = pFlag;
    }
    
    public boolean getMaxAnimatingFlag() {
    	return mIsMaxAnimating;
    }
    
    /**
     * Returns the raw int, and setTankFiringFlag enforces no range, so the meaning of each value
     * lies with the callers.
     */
    public int getTankFiringFlag() {
    	return mIsTankFiring;
    }
    
    public void setTankFiringFlag(int pFlag) {
    	mIsTankFiring = pFlag;
    }

}
