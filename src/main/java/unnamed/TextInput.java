/*
 * Keeps the text at maxSize characters or fewer, both when it is set and when it is typed, and
 * passes keys it does not use on to MultiLineText.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

// The text box of an InputField: the number keys type into it,
// and LEFT or the clear key deletes the last character.
public final class TextInput extends MultiLineText {
    public String title;
    private int maxSize;

    public TextInput(String label, String text, int maxSize, int constraints, TextStyle style) {
        super(label, text, 1, style);
        this.maxSize = maxSize;
    }

    /**
     * Null becomes empty and longer text is cut; with maxSize 3, "12345" becomes "123".
     */
    public final void setClippedText(String text) {
        if (text == null) {
            text = "";
        }
        if (text.length() > maxSize) {
            text = text.substring(0, maxSize);
        }
        setText(text);
    }

    protected final boolean handleKey(int keyCode, int gameAction) {
        String text = this.text == null ? "" : this.text;
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            if (text.length() < maxSize) {
                // KEY_NUM0 to KEY_NUM9 are the codes of '0' to '9', so the cast gives the digit. A
                // full box still consumes the key.
                setText(text + (char) keyCode);
            }
            return true;
        }
        if (keyCode == -8 || gameAction == Canvas.LEFT && keyCode < 0) {
            if (text.length() > 0) {
                setText(text.substring(0, text.length() - 1));
            }
            return true;
        }
        return super.handleKey(keyCode, gameAction);
    }
}
