/*
 * Base class for multi-tap keypad text entry. handleKey turns digit and star presses into
 * characters from keyMap and cycles through a key's group on quick repeats. The hash key steps
 * through the case and digit modes, and the clear key deletes before the cursor. update drives the
 * cursor blink while active, paint here draws only the title, and paintModeIndicator draws the
 * remaining character count with the current mode.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class TextInputField extends FormItem
{
  // Multi-tap character groups for keys 0-9; index 10 belongs to the '*' key.
  private String[] keyMap = { " 0", "\n.,'\"!?_@\n\177" + 
    "1-`~^<>[](){}#$%*&|/\\1", "abc2ãÄÅÀÁÂÃÆßÇÆßãçäåàáâãæ2", "def3Ö®²¿ÐÈÉÊËèéêë3", "ghi4ÌÍÎÏìíîï©Ç§4", "jkl5£«ÈõÛãåµ5",
    "mno6ÑÒÓÔÕÖØèøí½¥Ôöøòóôõð6", "pqrs7µþ¤£¢¥§©®»«¿?¡©Ç§âôøÄ7", "tuv8ÙÚÛ¶ÕÏ¢Ú³8", "wxyz9",
    "_:;\"'/\\|@_Æ\u00a0´¿ïÃÅß£ÝØÕÏËÜÑÖÇñ¢1\n" };
  /**
   * Deletion is triggered by either -8 or +8, because handleKey also checks the negated value.
   */
  private int clearKey = -8;

  private boolean pendingCaps = false;
  /**
   * The limit is checked only when inserting. setText does not enforce it.
   */
  protected int maxLength = 511;
  protected int cursor = 0;
  /**
   * Starts at -1 so that the first increment in handleKey yields index 0.
   */
  private int charIndex = -1;
  private long lastKeyTime = 0L;
  private int lastKeyGroup;
  // 1 = lower case, 2 = capitalize next letter, 3 = upper case, 4 = digits
  private int inputMode = 1; 
  protected String text = "";
  protected int padding;
  private int baseline;
  boolean cursorVisible;
  protected int charWidth;
  protected Font font;
  protected int highlightColor = 16711680;
  public String title;
  /**
   * Set by lockDigits so that the hash key can no longer leave digit mode.
   */
  private boolean lockedMode = false;
  public boolean editable = true; 
  private int blinkCounter;
  public Font modeFont = Font.getFont(32, 0, 
    Font.SIZE_MEDIUM);
  public int modeColor = 7871132;

  protected ScrollableList form;

  public TextInputField(String label, int width)
  {
    this.title = label;
    this.width = width;
    this.padding = 4;
    this.font = Font.getFont(32, 0, 
      Font.SIZE_MEDIUM);
    this.charWidth = this.font.charWidth('|');
    // The height is the baseline plus 2 plus the padding, and a title doubles it. For example, a
    // baseline of 14 with padding 4 gives 20, or 40 with a title.
    this.height = (this.font.getBaselinePosition() + 2 + 
      this.padding);
    if (this.title != null)
      this.height += this.height;
  }

  public final void lockDigits()
  {
    this.lockedMode = true;
    this.inputMode = 4;
  }

  public final void setHighlightColor(int color)
  {
    this.highlightColor = color;
  }

  public void handleKey(int keyCode, int keyType)
  {
    if (!this.editable) {
      return;
    }
    // The clear key is checked before the mode key and the character keys, so it never inserts
    // anything.
    if ((keyCode == this.clearKey) || (keyCode == -this.clearKey)) {
      deleteChar();
      return;
    }if ((keyCode == 35) && (!this.lockedMode))
    {
      this.dirty = true;
      // Hash (35) steps the mode 1, 2, 3, 4 and then back to 1.
      this.inputMode += 1;
      if (this.inputMode > 4) {
        this.inputMode = 1;
      }
    } else if ((keyCode >= 48) && (keyCode <= 57) || (keyCode == 42)) {
      // Star (42) uses group 10, and each digit uses its own group.
      int group = keyCode == 42 ? 10 : keyCode - 48;
      this.charIndex += 1;
      // The index advances before the timing check and wraps at the group's length.
      if (this.charIndex >= this.keyMap[group].length())
        this.charIndex = 0;
      // A repeated press within one second cycles the last character
      if (System.currentTimeMillis() - this.lastKeyTime < 1000L) {
        // In digit mode, a quick press still inserts the group's last character rather than
        // cycling, and a quick star press does nothing.
        if (this.inputMode == 4) {
          if (group == 10) {
            return;
          }
          char ch = this.keyMap[group].charAt(this.keyMap[group].length() - 1);

          insertChar(ch);
        } else if (this.lastKeyGroup == group) {
          // The same key pressed again quickly replaces the character just before the cursor with
          // the next one in the cycle. With the cursor at 0, nothing is replaced.
          char c = applyCase(this.keyMap[group].charAt(this.charIndex));

          if (this.cursor > 0)
            this.text = (this.text.substring(0, this.cursor - 1) + c + 
              this.text.substring(this.cursor));
          this.lastKeyGroup = group;
        } else {
          // A different key pressed quickly starts a new character at the first position of its
          // group.
          this.charIndex = 0;
          this.lastKeyGroup = group;
          // Mode 2 capitalizes one character. applyCase sets pendingCaps, and the next new
          // character falls back to lower case mode 1.
          if ((this.pendingCaps) && (this.inputMode == 2)) {
            this.inputMode = 1;
            this.pendingCaps = false;
          }
          insertChar(applyCase(this.keyMap[group].charAt(0)));
        }
      } else {
        if (this.inputMode == 4) {
          insertChar(this.keyMap[group].charAt(this.keyMap[group].length() - 1));
        }
        else
        {
          this.charIndex = 0;
          if ((this.pendingCaps) && (this.inputMode == 2)) {
            this.inputMode = 1;
            this.pendingCaps = false;
          }
          insertChar(applyCase(this.keyMap[group].charAt(0)));
        }
        this.lastKeyGroup = group;
      }
      // The timestamp is updated only for digit and star presses, so pressing hash between presses
      // of the same key does not reset the one second repeat window.
      this.lastKeyTime = System.currentTimeMillis();
      this.cursorVisible = true;
      this.dirty = true;
    }
  }

  private void insertChar(char c)
  {
    // Input beyond maxLength is silently ignored.
    if (this.text.length() < this.maxLength) {
      this.text = (this.text.substring(0, this.cursor) + c + 
        this.text.substring(this.cursor));
      this.cursor += 1;
    }
  }

  private void deleteChar()
  {
    if (this.cursor <= 0) {
      return;
    }
    if (!this.editable) {
      return;
    }

    // The pre-decrement removes the character before the old cursor. For "abc" with the cursor at
    // 3, the text becomes "ab" with the cursor at 2.
    this.text = (this.text.substring(0, --this.cursor) + 
      this.text.substring(this.cursor + 1));
  }

  public final void backspace() {
    deleteChar();
    requestRepaint();
  }

  public final boolean update()
  {
    if (this.active) {
      // The cursor flips on every fifth call. The method returns true only on a flip, which tells
      // the caller to repaint.
      this.blinkCounter = ((this.blinkCounter + 1) % 5);
      if (this.blinkCounter == 0) {
        this.cursorVisible = (!this.cursorVisible);
        return true;
      }
    }
    return false;
  }

  private char applyCase(char c)
  {
    if (this.inputMode == 1) {
      // Adding or subtracting ' ' (32) converts ASCII letters between cases. All other characters
      // pass through unchanged.
      if ((c >= 'A') && (c <= 'Z'))
        c = (char)(c + ' ');
    }
    else {
      if ((c >= 'a') && (c <= 'z'))
        c = (char)(c - ' ');
      if (this.inputMode == 2) {
        this.pendingCaps = true;
      }
    }
    return c;
  }
  public final void paintModeIndicator(int rightX, int topY, Graphics g) {
    // The prefix shows the remaining room. With maxLength 511 and 11 characters, it reads "500|".
    String modePrefix = new StringBuffer().append(this.maxLength - this.text.length()).append("|").toString();
    String modeText;
    switch (this.inputMode) {
    case 3:
      modeText = new StringBuffer().append(modePrefix).append("[HOTCHATER]").toString();
      break;
    case 1:
      modeText = new StringBuffer().append(modePrefix).append("hotchater").toString();
      break;
    case 2:
      modeText = new StringBuffer().append(modePrefix).append("Abcdefg").toString();
      break;
    default:
      modeText = new StringBuffer().append(modePrefix).append("1234*").toString();
    }g.setFont(this.modeFont);
    int textWidth = this.modeFont.stringWidth(modeText);
    this.baseline = (this.font.getBaselinePosition() + 2 + 
      2);
    g.setColor(16777215);
    // Right-aligns the indicator so that it ends 2 pixels past rightX.
    int textX = rightX - textWidth + 2;
    g.setColor(this.modeColor);
    g.drawString(modeText, textX, topY + 1, 0);
  }

  public void activate()
  {
    // Each call toggles activation, and the cursor is visible exactly while the field is active.
    this.active = (!this.active);
    this.cursorVisible = this.active;
    this.dirty = true;
  }

  public void paint(Graphics g) {
    if (this.title != null) {
      g.setColor(9186992);
      g.setFont(this.font);
      g.drawString(this.title, this.x, this.y, 0);
    }
  }

  public final void setText(String text)
  {
    this.text = text;
    // The cursor moves to the end of the new text. A null text throws a NullPointerException at
    // length().
    this.cursor = text.length();
    this.dirty = true;
    requestRepaint();
  }

  public final String getText()
  {
    return this.text;
  }

  public final void setForm(ScrollableList parent)
  {
    this.form = parent;
  }
}
