/*
 * Lazily created holder for one FYPlatformOverseaListener. FYAction.doInit stores the game's
 * listener here, and getListener returns null until that happens.
 */
package com.brivania.platform.oversea.listener;

public class FYPOListenerHodler {
   	private static FYPOListenerHodler instance;
   	
   	private FYPlatformOverseaListener listener;
   	
   	public static FYPOListenerHodler getInstence() {
   		if (instance == null) {
   			instance = new FYPOListenerHodler();
		}
   		
   		return instance;
   	}

	public FYPlatformOverseaListener getListener() {
		return listener;
	}

	public void setListener(FYPlatformOverseaListener listener) {
		this.listener = listener;
	}
}
