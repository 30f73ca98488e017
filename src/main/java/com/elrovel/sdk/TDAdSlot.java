/*
 * Describes an ad request slot: how many ads, the accepted image width and height, and a placement
 * id. Its setters are private, so values come only through TDAdSlotBuilder, whose build() creates
 * a slot and copies every builder field into it.
 */
package com.elrovel.sdk;

public class TDAdSlot {
	private int adCount;
    private int imageAcceptedWidth;
    private int imageAcceptedHeight;
    private String adPlcId;
    
    /**
     * build() overwrites all four of these defaults, so an untouched builder yields count 0, width
     * 0, height 0 and a null placement id.
     */
    private TDAdSlot() {
    	adCount = 1;
    	imageAcceptedWidth = 1080;
    	imageAcceptedHeight = 1920;
    	adPlcId = "";
	}
    
    private void setAdCount(int adCount) {
		this.adCount = adCount;
	}
    private void setImageAcceptedHeight(int imageAcceptedHeight) {
		this.imageAcceptedHeight = imageAcceptedHeight;
	}
    private void setImageAcceptedWidth(int imageAcceptedWidth) {
		this.imageAcceptedWidth = imageAcceptedWidth;
	}
    private void setAdPlcId(String adPlcId) {
		this.adPlcId = adPlcId;
	}
    
    public int getAdCount() {
		return adCount;
	}
    public int getImageAcceptedHeight() {
		return imageAcceptedHeight;
	}
    public int getImageAcceptedWidth() {
		return imageAcceptedWidth;
	}
    public String getAdPlcId() {
		return adPlcId;
	}
    
    public static class TDAdSlotBuilder {
    	private int adCount;
    	private int imageAcceptedWidth;
    	private int imageAcceptedHeight;
    	private String adPlcId;
    	
    	/**
    	 * No range check is made: a zero or negative count passes through unchanged.
    	 */
    	public TDAdSlotBuilder setAdCount(int adCount) {
    		this.adCount = adCount;
    		return this;
    	}
    	public TDAdSlotBuilder setImageAcceptedWidth(int imageAcceptedWidth) {
    		this.imageAcceptedWidth = imageAcceptedWidth;
    		return this;
    	}
    	public TDAdSlotBuilder setImageAcceptedHeight(int imageAcceptedHeight) {
    		this.imageAcceptedHeight = imageAcceptedHeight;
    		return this;
    	}
    	public TDAdSlotBuilder setAdPlcId(String adPlcId) {
    		this.adPlcId = adPlcId;
    		return this;
    	}
    	public TDAdSlot build(){
    		TDAdSlot adSlot = new TDAdSlot();
    		adSlot.setAdCount(adCount);
    		adSlot.setImageAcceptedWidth(imageAcceptedWidth);
    		adSlot.setImageAcceptedHeight(imageAcceptedHeight);
    		adSlot.setAdPlcId(adPlcId);
    		return adSlot;
    	}
    	
	}
}
