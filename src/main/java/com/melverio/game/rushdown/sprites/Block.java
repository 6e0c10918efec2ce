/*
 * A platform sprite that holds at most one item reference and a list of coins, and can show a
 * crack overlay where something hit it. initial() clears the item, the coins and the broken flag,
 * and detaches children so the block can be reused. broken() clamps the overlay inside the block's
 * width and attaches it.
 */
package com.melverio.game.rushdown.sprites;

import java.util.ArrayList;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Block extends Sprite {
	/**
	 * A single reference, so a second setItem replaces the first; initial() clears it.
	 */
	private Item mItem;//only one in one block
	private ArrayList<Item> mCoins = new ArrayList<Item>();
	
	private Sprite mBroken;
	private boolean mIsBroken;
	
	private final int mIndex;
	
	public Block(final float pX, final float pY, 
			final TextureRegion pTextureRegion, final TextureRegion pBrokenTextureRegion, final int index) {
		super(pX, pY, pTextureRegion);
		// Only pre-sizes the list; it still grows past 8 coins.
		mCoins.ensureCapacity(8);
		mBroken = new Sprite(0,0, pBrokenTextureRegion);
		mIsBroken = false;
		mIndex = index;
	}
	
	public void setItem(final Item item) {
		mItem = item;
	}
	
	public Item getItem() {
		return mItem;
	}
	
	public int getIndex() {
		return mIndex;
	}
	
	public void addCoin(Item coin) {
		mCoins.add(coin);
	}
	
	public int getCoinsCount() {
		return mCoins.size();
	}
	
	public void initial() {
		mIsBroken = false;
		if(mItem != null){
			mItem = null;
		}
		if(!mCoins.isEmpty()){
			mCoins.clear();
		}
		mBroken.setVisible(false);
		// Removes the overlay attached by broken() and any other children, so a reused block
		// starts unmarked.
		detachChildren();
	}
	
	/**
	 * The x is in block-local coordinates, and a value outside 0..width leaves the block unbroken.
	 * Example with width 100 and overlay width 20: center 5 gives x 0, center 95 gives x 80, and
	 * center 50 gives x 40.
	 */
	public void broken(final float collisionCenterX) {
		if(collisionCenterX < 0 || collisionCenterX > getWidth()) {
			return;
		}
		if(collisionCenterX - mBroken.getWidth() / 2 < 0) {
			mBroken.setPosition(0, 0);
		} else if(collisionCenterX > getWidth() - mBroken.getWidth() / 2) {
			mBroken.setPosition(getWidth() - mBroken.getWidth(), 0);
		} else {
			mBroken.setPosition(collisionCenterX - mBroken.getWidth() / 2, 0);
		}
		mIsBroken = true;
		mBroken.setVisible(true);
		attachChild(mBroken);
	}
	
	public boolean isBroken() {
		return mIsBroken;
	}
	
	public void eatenCoin(Item item) {
		// Removes the first equal entry; an item not in the list leaves it unchanged.
		mCoins.remove(item);
	}
}
