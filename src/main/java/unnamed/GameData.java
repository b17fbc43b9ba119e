/*
 * Static, app-wide state. It covers the account and sound settings kept in the "account" record
 * store, emoticon sprites and rating images that load on first use, and fixed color tables. The
 * store is read only when it holds exactly four records: 1 is the password, 2 the user name, 3 the
 * remember-login flag and 4 the sound flag, each the bytes of a string, with "true" or "false" for
 * the flags. saveAccount builds that layout the first time and later rewrites records 1 to 3.
 * loadSettings and saveSettings touch only record 4.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GameData {
				
 /**
  * Cache of emoticon animations, indexed the same as smileys; it is sized 9 in the static
  * initializer, and a slot stays null until getSprite loads it successfully.
  */
 private static final AnimatedImageItem[] sprites;
 public static boolean soundOn = true;
  /**
   * Packed RGB color ints, index-parallel to skinNames, so skinColors[i] is the color of the skin
   * named skinNames[i].
   */
  public static final int[] skinColors = { 0, 16711808, 16711935, 1107172, 255, 
                                           1509266, 7410581, 11665520, 14329120, 1070592 };
  public static final String[] skinNames = { "Black", "Pink", "Fuchsia", "Turquoise", "Blue", 
                                             "Dongker", "Dark Magenta", "Dark VioletRed", "Golden Rod", "Dark Green" };
  
  public static String userName = "";


  /**
   * Emoticon codes; the code at index i is shown by sprite i from getSprite, so ":))" at 0 goes
   * with /laughing.png and ":P" at 8 with /tongue.png.
   */
  public static final String[] smileys;  
  public static String password = ""; 
  public static boolean rememberLogin = false;

			
  private static Image ratingFill; 
  private static Image ratingBorder;
	
  public static int displayRows = 5, displayColumns = 5;
  public static final int[] chatMode;
  public static final int[] registerMode;
  public static final int[] activateMode;
  public static final int[] pointsMode;
  public static final int[] upgradeMode;
  public static final int[] inviteMode;
  public static final int[] unsubscribeMode;
  public static final int[] helpMode;
  public static final int[] settingMode;
  public static final int[] defaultColors;
  public static final int[] formColors;

  /**
   * Kept only in memory; saveSettings sets it, but no record in the store holds it, so every start
   * begins at 50.
   */
  public static int soundLevel = 50;

  /**
   * Set to true when TakePictureScreen opens and cleared when that screen's Back command is used.
   */
  public static boolean takingPicture = false; 

  public static AnimatedImageItem getSprite(final int n) {
                if (GameData.sprites[n] == null) {
                    try {
                        switch (n) {
                            case 0: {
                                sprites[0] = new AnimatedImageItem(Image.createImage("/laughing.png"), 3, 1, new int[] { 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 2, 2, 2, 2, 2, 2 });
                                break;
                            }
                            case 1: {
                                sprites[1] = new AnimatedImageItem(Image.createImage("/crying.png"), 3, 1, new int[] { 0, 0, 1, 1, 2, 2, 1, 1 });
                                break;
                            }
                            case 2: {
                                sprites[2] = new AnimatedImageItem(Image.createImage("/angry.png"), 8, 1, new int[] { 0, 0, 0, 0, 0, 0, 1, 2, 3, 4, 5, 6, 7, 4, 5, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6,
                                        6, 6, 3, 2, 1 });
                                break;
                            }
                            case 3: {
                                sprites[3] = new AnimatedImageItem(Image.createImage("/happy.png"), 3, 1, new int[] { 0, 0, 1, 1, 2, 2, 1, 1 });
                                break;
                            }
                            case 4: {
                                sprites[4] = new AnimatedImageItem(Image.createImage("/love.png"), 4, 1, new int[] { 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 2, 2, 3, 3, 2, 2, 3, 3, 2, 2, 3, 3, 2, 2,
                                        3, 3 });
                                break;
                            }
                            case 5: {
                                sprites[5] = new AnimatedImageItem(Image.createImage("/sad.png"), 7, 1, new int[] { 0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 4, 5,
                                        6, 4, 5, 6, 4, 5, 6, 4, 5, 6, 6 });
                                break;
                            }
                            case 6: {
                                sprites[6] = new AnimatedImageItem(Image.createImage("/shock.png"), 3, 1, new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 1, 2, 1 });
                                break;
                            }
                            case 7: {
                                sprites[7] = new AnimatedImageItem(Image.createImage("/tickle.png"), 3, 1, new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 1,
                                        1, 1, 1 });
                                break;
                            }
                            case 8: {
                                sprites[8] = new AnimatedImageItem(Image.createImage("/tongue.png"), 4, 1, new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0,
                                        0, 0, 0, 0, 0, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 2 });
                                break;
                            }
                        }
                    }
                    catch (Exception ex) {
                        // A failed image load is not cached: the slot stays null, null is
                        // returned, and the next call tries again.
                        ex.printStackTrace();
                        return null;
                    }
                }
                return GameData.sprites[n];
            }
						/**
						 * Opens the store without creating it. If no store exists yet, the open
						 * throws, the exception is swallowed, and the defaults (empty user name
						 * and password, rememberLogin false) remain.
						 */
						public static void loadAccount() {
                try {
                    boolean b = false;
                    final RecordStore open;
                    if ((b = ((open = RecordStore.openRecordStore("account", false)).getNumRecords() == 4))) {
                        GameData.password = new String(open.getRecord(1));
                        // The assignment inside the condition stores the flag, so the user name is
                        // restored only when record 3 reads exactly "true"; the password is
                        // restored whenever four records exist.
                        if (GameData.rememberLogin = new String(open.getRecord(3)).equals("true")) {
                            GameData.userName = new String(open.getRecord(2));
                        }
                    }
                    // Reached whenever the open succeeded, so the store is closed whether or not
                    // it had four records.
                    open.closeRecordStore();
                }
								catch (Exception ex) {}
            }

						/**
						 * soundOn changes in memory before the store is touched, so the new value
						 * applies even if the store is missing. It is persisted only into record 4
						 * of an existing four-record store.
						 */
						public static void saveSettings(boolean sound, int level) {
							soundOn = sound;
                try {
                    final RecordStore open;
                    boolean b = false;
                    if ((b = ((open = RecordStore.openRecordStore("account", false)).getNumRecords() == 4))) {
                        final byte[] bytes = (soundOn? "true" : "false").getBytes();
                        open.setRecord(4, bytes, 0, bytes.length);
                    }
                    open.closeRecordStore();
                }
                catch (Exception ex) {}
							soundLevel = level;
            }

						/**
						 * Restores only the sound flag, from record 4, and only when all four
						 * records exist; any failure leaves soundOn at its current value.
						 */
						public static void loadSettings() {
                try {
                    RecordStore recordStore;
                    final boolean b = (recordStore = RecordStore.openRecordStore("account", false)).getNumRecords() == 4;
                    if (b) {
                        soundOn = new String(recordStore.getRecord(4)).equals("true");
                    }
                    recordStore.closeRecordStore();
                }
                catch (Exception ex) {}
            }

						
            /**
             * Passing true to openRecordStore creates the store if it is missing. With four
             * records present, records 1 to 3 are overwritten and the sound flag in record 4 is
             * left as it is. On a new, empty store the four additions get ids 1 to 4 in order,
             * which is the layout loadAccount and loadSettings read back.
             */
            public static void saveAccount() {
                try {
                    final RecordStore open;
                    if ((open = RecordStore.openRecordStore("account", true)).getNumRecords() == 4) {
                        final byte[] bytes = GameData.password.getBytes();
                        open.setRecord(1, bytes, 0, bytes.length);
                        final byte[] bytes2 = GameData.userName.getBytes();
                        open.setRecord(2, bytes2, 0, bytes2.length);
                        final byte[] bytes3 = (GameData.rememberLogin ? "true" : "false").getBytes();
                        open.setRecord(3, bytes3, 0, bytes3.length);
                    }
                    else {
                        final byte[] bytes = GameData.password.getBytes();
                        open.addRecord(bytes, 0, bytes.length);
												final byte[] bytes2 = GameData.userName.getBytes();
                        open.addRecord(bytes2, 0, bytes2.length);
                        final byte[] bytes3 = (GameData.rememberLogin ? "true" : "false").getBytes();
                        open.addRecord(bytes3, 0, bytes3.length);
												// The fourth record is written only when the records
												// are first created; after that, only saveSettings
												// rewrites it.
												final byte[] bytes4 = (GameData.soundOn ? "true" : "false").getBytes();
                        open.addRecord(bytes4, 0, bytes4.length);
                    }
                    open.closeRecordStore();
                }
                catch (Exception ex) {}
            }

						static {
                // Nine slots, one per entry in smileys and per case in getSprite.
                sprites = new AnimatedImageItem[9];
                smileys = new String[] { ":))", ":((", "X(", "=)", ":*", ":(", ":O", ":D", ":P" };
                new Hashtable();
               chatMode = new int[] { 14441397, 16755168, 16759526 };
               registerMode = new int[] { 14441397, 16755168, 16759526 };
               activateMode = new int[] { 14441397, 16755168, 16759526 };
               pointsMode = new int[] { 14441397, 16755168, 16759526 };
               upgradeMode = new int[] { 14441397, 16755168, 16759526 };
               inviteMode = new int[] { 14441397, 16755168, 16759526 };
               unsubscribeMode = new int[] { 14441397, 16755168, 16759526 };
               // Same as the other mode tables except for the third color.
               helpMode = new int[] { 14441397, 16755168, 9186992 };
               settingMode = new int[] { 14441397, 16755168, 16759526 };
               defaultColors = new int[] { 14916095, 9186992, 15314431 };
               formColors = new int[] { 14441397, 16755168, 16759526 };
    }
						
						
						/**
						 * Loads the image on first call and caches it. If the load throws an
						 * IOException, this returns null and the next call retries.
						 */
						public static Image getRatingFillImage() {
              if (GameData.ratingFill == null) {
                  try {
                      GameData.ratingFill = Image.createImage("/rating_fill.png");
                  }
                  catch (IOException ex) {}
              }
              return GameData.ratingFill;
          }

          /**
           * Same lazy load-and-cache as getRatingFillImage: null on an IOException, with a retry
           * on the next call.
           */
          public static Image getRatingBorderImage() {
              if (GameData.ratingBorder == null) {
                  try {
                      GameData.ratingBorder = Image.createImage("/rating_border.png");
                  }
                  catch (IOException ex) {}
              }
              return GameData.ratingBorder;
          }
}
