/*
 * Entry point of the MIDlet. The constructor restores the saved account and sound settings,
 * creates the shared sound player and screen manager, shows a splash screen and hands the manager
 * to the display. After that, every screen change goes through setScreen, which stores the new
 * component in the manager, calls its onShow and requests a repaint.
 */
package com.dream.buzzme2;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.ChatSession;
import unnamed.Component;
import unnamed.DisplayManager;
import unnamed.GameData;
import unnamed.MidiPlayer;
import unnamed.SignupScreen;
import unnamed.SplashScreen;
import unnamed.StyleRegistry;

public class Buzzme extends MIDlet{

		public static Buzzme instance;
		public static SignupScreen signupScreen;
		public static MidiPlayer soundPlayer;
		public static ChatSession screenManager;

    public Buzzme() {
			Buzzme.instance = this;
			GameData.loadAccount();
			GameData.loadSettings();
			Buzzme.soundPlayer = new MidiPlayer();
			Buzzme.screenManager = new ChatSession();
			// setScreen reads Buzzme.screenManager, so the manager must be created on the line
			// above first; otherwise this call would throw a NullPointerException.
			setScreen(new SplashScreen());
			DisplayManager.show(Display.getDisplay(this), screenManager);
    }
    
    protected void destroyApp(boolean unconditional) {
    }
    
    protected void pauseApp() {
    }
    
    protected void startApp() {
			StyleRegistry.display = Display.getDisplay(this);
    }
    
    /**
     * Order matters here: the component must be stored before onShow runs, and repainting comes
     * last so the canvas draws the screen that has just been shown.
     */
    public static void setScreen(Component component) {
			ChatSession screenManager = Buzzme.screenManager;
			screenManager.currentScreen = component;
			screenManager.currentScreen.onShow();
			DisplayManager.repaintCanvas(screenManager);
    }
}
