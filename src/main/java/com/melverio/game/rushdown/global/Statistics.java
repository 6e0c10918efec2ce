/*
 * Tracks one run's depth, power use and coins in fields, and keeps high scores, the coin bank, the
 * chosen role, avatar unlocks, death counts, achievement flags, the sound setting and a last date
 * in SharedPreferences. All writes go through one editor, with a commit after each change.
 * unlockAchievement records first-time unlocks in memory and adds them to a pending list.
 * showUnlockAchivements posts a toast that counts and clears that list, and putAchievementsStatus
 * reports every set flag to the score client and stores it. initial(), which the constructor also
 * calls, resets the run fields, charges role upkeep and clears the daily high score on a new day.
 */
package com.melverio.game.rushdown.global;

import android.content.SharedPreferences;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melverio.api.scoreclient.ui.ScoreClientManager;
import com.melverio.api.scoreclient.ui.ScoreClientManagerSingleton;
import com.melverio.game.rushdown.DeepDownApplication;
import com.melverio.game.rushdown.DeepDownGame;
import com.melverio.game.rushdown.R;
import com.melverio.game.rushdown.scene.AvatarScene;
import com.melverio.game.rushdown.sprites.Item;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Statistics {
	/**
	 * Depth thresholds are compared with >= in setCurrentDepth, so reaching the exact depth is
	 * enough.
	 */
	private static final int A_JOURNEY_DEPTH = 2000;
	private static final int I_LOST_MY_POWER_DEPTH = 500;
	private static final int FIRST_MILESTONE_DEPTH = 300;
	
	/**
	 * Coin thresholds are compared with a strict > in addCoins, so reaching exactly 500, 5000 or
	 * 10000 does not unlock anything.
	 */
	private static final int COINS_BILLIONAIRE = 10000;
	private static final int COINS_MILLIONAIRE = 5000;
	private static final int COINS_GOLD_MINER = 500;
	
    private float mDepth;
    private int mPowerCount;
    private int mPowerLevel;
    private int mCoinsGotten;
    private int mCoinsUsed;
    private int mRoleType;
    
    private static final String HIGHSCORE_DAY = "HighScoreDay";
    private static final String HIGHSCORE_ALL = "HighScoreAll";
    private static final String COINS = "Coins";
    private static final String CURRENT_ROLE = "Role";
    
    private static final String AVATARS = "Avatar";
    private static final String LAST_DATE = "LastDate";    
    
    private static final String DEATH_COUNT = "DeathCount";
    private static final String ACHIEVEMENT_STATUS = "AchievementStatus";
    
    /**
     * Sizes mDeathCounts and matches the six KILLED_BY constants 0 to 5, which are also the
     * suffixes of the DEATH_COUNT preference keys.
     */
    public static final int DEATH_NUMBER = 6;
    private int[] mDeathCounts;
    /**
     * Indexed by achievement ID; true means the flag was loaded as unlocked from preferences or
     * was unlocked during this session.
     */
    private boolean[] mAchievementsStatus;
    
    public static final int KILLED_BY_SPIKE = 0;
    public static final int KILLED_BY_UPPERBOUNDS = 1;
    public static final int KILLED_BY_SHURIKEN = 2;
    public static final int KILLED_BY_GHOST = 3;
    public static final int KILLED_BY_ELECTRICITY = 4;
    public static final int KILLED_BY_TANK = 5;
    
    /**
     * Each decPowerCount adds this to mCoinsUsed; for example, three powers used makes mCoinsUsed
     * 90.
     */
    public static final int COINS_PER_POWER = 30;
    
    /**
     * IDs unlocked since the last toast; an ID enters only once, because unlockAchievement skips
     * flags that are already true.
     */
    private List<Integer> mUnlockedAchievements;
    private Toast mToast;
    private TextView mToastMessage;
    
    /**
     * Handler() binds to the Looper of the thread that builds this object, so the toast runnable
     * runs on that thread.
     */
    private Handler mHandler;
    
    private static final String SOUND_STATUS = "Sound";
    
    // Item used in every level;
    private int[] mItemCounts;
    
    public static final int HIGHSCORE_MODE_DAY = 0;
    public static final int HIGHSCORE_MODE_ALL = 1;
    
    private SharedPreferences mStat;
    /**
     * One shared editor; each put is followed by commit(), so every change is written before the
     * method returns.
     */
    private SharedPreferences.Editor mEditor;
    
    public Statistics(SharedPreferences pStat) {
    	mStat = pStat;
    	mEditor  = mStat.edit();
    	mDeathCounts = new int[DEATH_NUMBER];
    	mAchievementsStatus = new boolean[DeepDownApplication.TOTAL_ACHIEVEMENTS];
    	mItemCounts = new int[Item.TOTAL_ITEMS];
    	mUnlockedAchievements = new ArrayList<Integer>();
    	mHandler = new Handler();
    	initial();
    }    
    
    public void initial() {
    	mPowerCount = 0;
    	mPowerLevel = 1;
    	mCoinsGotten = 0;
    	mCoinsUsed = 0;
    	
    	// Role 0 is never charged. For any other role, if upkeep is 100 and the bank holds 80, the
    	// role reverts to 0; with 150 in the bank, 100 is charged and 50 remains.
    	mRoleType = mStat.getInt(CURRENT_ROLE, 0);
    	if(mRoleType != 0)
    	{
    		if(AvatarScene.MAINTAINANCE_COSTS[mRoleType] > getCoinsTotal())
    		{
    			setRole(0);
    		}
    		else
    		{
    			useCoins(AvatarScene.MAINTAINANCE_COSTS[mRoleType]);
    		}
    	}
    	
    	// getLastDate returns 0 when nothing is stored, which is not today, so the first run also
    	// resets the daily high score.
    	if(!DateUtils.isToday(getLastDate())) {		    	
			mEditor.putFloat(HIGHSCORE_DAY, 0);
			mEditor.commit();
		}
    	
    	for (int i = 0; i < DEATH_NUMBER; i++) {
    		mDeathCounts[i] = getDeathCount(i);
    	}
    	
    	for (int i = 0; i < DeepDownApplication.TOTAL_ACHIEVEMENTS; i++) {
    		mAchievementsStatus[i] = getAchievementStatus(i);
    	}
    	
    	// Only item counts restart each run; death counts and achievement flags are reloaded from
    	// preferences above.
    	for (int i = 0; i < Item.TOTAL_ITEMS; i++) {
    		mItemCounts[i] = 0;
    	}
    }
    
    /**
     * pType must be a valid index into mItemCounts. The fifth cannon, box or shield picked up in
     * one run unlocks its achievement, and later pickups are ignored by unlockAchievement.
     */
    public void increItemCount(int pType) {
    	mItemCounts[pType]++;
    	switch (pType) {
			case Item.TYPE_CANNON: if (mItemCounts[pType] >= 5) unlockAchievement(DeepDownApplication.FROM_MOON_TO_THE_EARTH); break;
			case Item.TYPE_BOX: if (mItemCounts[pType] >= 5) unlockAchievement(DeepDownApplication.I_LOVE_GIFTS); break;
			case Item.TYPE_SHIELD: if (mItemCounts[pType] >= 5) unlockAchievement(DeepDownApplication.CAPTAIN_AMERICA); break;
			default: break;
		}
    }
    
    private int getDeathCount(int pType) {
    	return mStat.getInt(DEATH_COUNT+pType, 0);
    }
    
    private boolean getAchievementStatus(int pID) {
    	return mStat.getBoolean(ACHIEVEMENT_STATUS+pID, false);
    }
    
    /**
     * Reports every unlocked flag on each call, including those loaded from preferences, and
     * commits once per unlocked achievement.
     */
    public void putAchievementsStatus() {
    	ScoreClientManager manager  = ScoreClientManagerSingleton.get();
    	for (int i = 0; i < DeepDownApplication.TOTAL_ACHIEVEMENTS; i++) {
    		if (mAchievementsStatus[i]) {
    			manager.unlockAchievement(i);
    			mEditor.putBoolean(ACHIEVEMENT_STATUS+i, mAchievementsStatus[i]);
    			mEditor.commit();
    		}
    	}
    }
    
    /**
     * Returns the live array, so changes made by a caller change this object's state.
     */
    public boolean[] getAchievementsStatus() {
    	return mAchievementsStatus;
    }
    
    /**
     * Already-unlocked IDs are ignored, so the pending toast count never includes an achievement
     * twice.
     */
    private void unlockAchievement(int pID) {
    	
    	if (!mAchievementsStatus[pID]) {
    		mAchievementsStatus[pID] = true;
    		mUnlockedAchievements.add(Integer.valueOf(pID));   
    	}
    }
    
    /**
     * The size check runs on the calling thread, but the message is built and the list cleared
     * inside the posted runnable. With two pending IDs the text reads "2 Achievements unlocked!".
     */
    public void showUnlockAchivements(final DeepDownGame pGame) {
    	if (mUnlockedAchievements.size() != 0) {
    		mHandler.post(new Runnable() {

				@Override
				public void run() {
					mToast = new Toast(pGame.getApplicationContext());
			        mToast.setGravity(Gravity.BOTTOM, 0, 75);
			        mToast.setDuration(Toast.LENGTH_LONG);
			        LayoutInflater inflater = pGame.getLayoutInflater();
			        View layout = inflater.inflate(R.layout.toast_layout,
			                                       (ViewGroup) pGame.findViewById(R.id.toast_layout_root));
			        mToastMessage = (TextView) layout.findViewById(R.id.text);
			        mToast.setView(layout);
			        
			        StringBuilder string = new StringBuilder();
			        string.append(mUnlockedAchievements.size()).append(mUnlockedAchievements.size()>1?" Achievements unlocked!":" Achievement unlocked!");
			        mToastMessage.setText(string);
			        mUnlockedAchievements.clear();
			        mToast.show();
			        
				}
    		});
    	}
    }
    
    /**
     * Reads the count from preferences, not mDeathCounts, and compares it after incrementing. So
     * the 10th spike death unlocks SPIKE_SPIKE_SPIKE.
     */
    public void increDeathCount(int pType) {
    	int count = mStat.getInt(DEATH_COUNT+pType, 0);
    	count++;
    	switch (pType) {
			case KILLED_BY_SPIKE: if (count >= 10) unlockAchievement(DeepDownApplication.SPIKE_SPIKE_SPIKE); break;
			case KILLED_BY_UPPERBOUNDS: if (count >= 10) unlockAchievement(DeepDownApplication.THERE_IS_A_MOUNTAIN_ABOVE_MY_HEAD); break;
			case KILLED_BY_SHURIKEN: if (count >= 5) unlockAchievement(DeepDownApplication.I_HATE_NINJA); break;
			case KILLED_BY_GHOST: if (count >= 5) unlockAchievement(DeepDownApplication.DO_NOT_CHASING_ME); break;
			case KILLED_BY_ELECTRICITY: if (count >= 5) unlockAchievement(DeepDownApplication.I_HAVE_SEEN_MY_BONES); break;
			case KILLED_BY_TANK: if (count >=5) unlockAchievement(DeepDownApplication.BANG); break;
			default: break;			
		}
    	mEditor.putInt(DEATH_COUNT+pType, count);
    	mEditor.commit();
    }
    
    public boolean getUnlockStatus(int pType) {
    	return mStat.getBoolean(AVATARS+pType, false);
    }
    
    public void putUnlockStatus(int pType, boolean pValue) {
    	mEditor.putBoolean(AVATARS+pType, pValue);
    	mEditor.commit();
    }
    
    /**
     * A stored value above 99999 is reported as 99999; the stored value itself is left unchanged.
     */
    public float getHigh(int pMode) {
    	if (pMode == HIGHSCORE_MODE_DAY) {
    		 return mStat.getFloat(HIGHSCORE_DAY, 0)>99999?99999:mStat.getFloat(HIGHSCORE_DAY, 0);
    	} else {
    		return mStat.getFloat(HIGHSCORE_ALL, 0)>99999?99999:mStat.getFloat(HIGHSCORE_ALL, 0);
    	}
    }
    
    /**
     * With today 120 and all-time 300, a score of 250 updates only today, 350 updates both, and a
     * score equal to 120 writes nothing. The all-time value is only checked when the daily one
     * rises.
     */
    public void putHigh(float pHigh) {
    	 float highToday = mStat.getFloat(HIGHSCORE_DAY, 0);
    	 float highAll = mStat.getFloat(HIGHSCORE_ALL, 0);
    	if (pHigh < highToday) {
    		return;
    	} else if (pHigh > highToday) {
    		mEditor.putFloat(HIGHSCORE_DAY, pHigh);
    		if (pHigh > highAll) {
    			mEditor.putFloat(HIGHSCORE_ALL, pHigh);
    		}
    		mEditor.commit();
    	}
    }
    
    /**
     * A single gain over 500 unlocks GOLD_MINER. A new total over 5000 unlocks MILLIONAIRE, and
     * over 10000 unlocks BILLIONAIRE.
     * The base is the capped total, so at most 99999 is written back plus the amount.
     */
    public void addCoins(int pAmount) {
    	int coins = getCoinsTotal();
    	if (pAmount > COINS_GOLD_MINER) unlockAchievement(DeepDownApplication.GOLD_MINER);
    	if (coins+pAmount > COINS_BILLIONAIRE) unlockAchievement(DeepDownApplication.BILLIONAIRE);
    	if (coins+pAmount > COINS_MILLIONAIRE) unlockAchievement(DeepDownApplication.MILLIONAIRE);
    	
 
    	mEditor.putInt(COINS, coins+pAmount);
    	mEditor.commit();
    }
    
    /**
     * Subtracts from the capped total with no lower bound, so the stored total drops below zero if
     * pAmount exceeds it.
     */
    public void useCoins(int pAmount) {
    	int coins = getCoinsTotal();
    	mEditor.putInt(COINS, coins-pAmount);
    	mEditor.commit();
    }
    
    /**
     * Reads the preference twice and caps the result at 99999; addCoins and useCoins build on this
     * capped figure.
     */
    public int getCoinsTotal() {
    	return mStat.getInt(COINS, 0)>99999?99999:mStat.getInt(COINS, 0);
    }
    
    public int getPowerCount() {
    	return mPowerCount;
    }
    
    public void increPowerCount() {
    	mPowerCount++;
    }
    
    /**
     * Spending a power charges COINS_PER_POWER against this run's coins. With 100 gotten and two
     * powers spent, getCoinsAvilable returns 40.
     */
    public void decPowerCount() {
    	mPowerCount--;
    	mCoinsUsed +=COINS_PER_POWER;
    }
    
    public int getPowerLevel() {
    	return mPowerLevel;
    }
    
    public void increPowerLevel() {
    	mPowerLevel++;
    }
    
    /**
     * The level never falls below 1, the value initial() starts it at.
     */
    public void decrePowerLevel() {
    	if(mPowerLevel > 1) mPowerLevel--;
    }
    
    public int getCoinsAvilable() {
    	return mCoinsGotten - mCoinsUsed;
    }
    
    public int getCoinsGotten() {
    	return mCoinsGotten;
    }
    
    public void addCoinsGotten(int pC) {
    	mCoinsGotten += pC;
    }
    
    public int getRoleType() {
    	return mRoleType;
    }
    
    /**
     * Truncates toward zero, so 299.9 becomes 299; the achievement checks use the float, so 299.9
     * still misses the 300 threshold.
     */
    public int getCurrentDepth() {
    	return (int) mDepth;
    }
    
    public void setCurrentDepth(float pDepth) {
    	mDepth = pDepth;
    	// mCoinsUsed rises only in decPowerCount, so I_LOST_MY_POWER means reaching depth 500
    	// without spending a power.
    	if (mDepth >= I_LOST_MY_POWER_DEPTH && mCoinsUsed == 0) {
    		unlockAchievement(DeepDownApplication.I_LOST_MY_POWER);
    	}
    	
    	// Checked on every depth update; repeated calls are harmless because unlockAchievement
    	// ignores flags that are already set.
    	if (mDepth >= FIRST_MILESTONE_DEPTH) {
    		unlockAchievement(DeepDownApplication.THE_FIRST_MILESTONE);
    	}
    	
    	if (mDepth >= A_JOURNEY_DEPTH) {
    		unlockAchievement(DeepDownApplication.A_JOURNEY_TO_THE_CENTER_OF_THE_EARTH);
    	}
    }
    
    public void putLastDate(Date pDate) {
    	mEditor.putLong(LAST_DATE, pDate.getTime());
    	mEditor.commit();
    }
    
    public long getLastDate() {
    	return mStat.getLong(LAST_DATE, 0);
    }
    
    /**
     * Stored immediately, so the next initial() reads this role and charges its upkeep.
     */
    public void setRole(int pType) {
    	mRoleType = pType;
    	mEditor.putInt(CURRENT_ROLE, pType);
    	mEditor.commit();
    }
    
    public void setSoundStatus(boolean pStatus) {
    	mEditor.putBoolean(SOUND_STATUS, pStatus);
    	mEditor.commit();
    }
    
    public boolean getSoundStatus() {
    	// Defaults to true, so sound is on until a status has been saved.
    	return mStat.getBoolean(SOUND_STATUS, true);
    }
    
    /**
     * Avatars 1–4, the four that can be bought. Any one unlocked gives I_NEED_A_CHANGE, and all four give COSTUME_PLAYER.
     */
    public void updateAvatarStatus() {
    	int count = 0;
    	for(int i = 1; i <= 4; i++) {
    		if (getUnlockStatus(i)) {
    			count++;
    		}		
    	}
    	if (count > 0) unlockAchievement(DeepDownApplication.I_NEED_A_CHANGE);
    	if (count == 4) unlockAchievement(DeepDownApplication.COSTUME_PLAYER);
    }

}
