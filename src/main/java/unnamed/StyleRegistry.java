/*
 * Builds a fixed set of named text styles when the class loads and keeps them in a Hashtable keyed
 * by name, along with a few shared static references and two commands. Static fields initialise in
 * textual order, so each focused style is declared before the unfocused style that points to it
 * through its last two arguments, and defaultFont comes before every style that uses it. Each
 * unfocused browser text, link and input style pairs key 1 with its focused counterpart. The
 * static block registers each style under its name, adds numeric aliases for six focused styles,
 * and sets currentStyle.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;

public final class StyleRegistry {

    /**
     * In MIDP's constants, Font.getFont(0, 0, 0) is the system face in plain style at medium size.
     */
    private static Font defaultFont = Font.getFont(0, 0, 0);
    private static Node currentCanvas = null;
    private static Painter painter = null;
    /**
     * defaultStyle has the same arguments as alertStyle and browserOptionItemStyle but is a
     * separate object, so each name looks up a distinct instance.
     */
    public final static TextStyle defaultStyle = new TextStyle(
            0,
            0,
            0,
            0,
            1,
            1,
            1,
            1,
            1,
            1,
            0,
            0,
            null,
            defaultFont,
            null,
            null,
            null,
            null
    );
    private static TextStyle alertStyle = new TextStyle(
            0,
            0,
            0,
            0,
            1,
            1,
            1,
            1,
            1,
            1,
            0,
            0,
            null,
            defaultFont,
            null,
            null,
            null,
            null
    );
    private static TextStyle browserOptionItemStyle = new TextStyle(
            0,
            0,
            0,
            0,
            1,
            1,
            1,
            1,
            1,
            1,
            0,
            0,
            null,
            defaultFont,
            null,
            null,
            null,
            null
    );
    /**
     * browserOptionStyle differs from browserStyle only in its eleventh argument.
     */
    private static TextStyle browserOptionStyle = new TextStyle(
            0,
            0,
            0,
            0,
            1,
            1,
            1,
            1,
            1,
            1,
            2049,
            0,
            null,
            defaultFont,
            null,
            null,
            new short[]{209},
            new Object[]{TextStyle.FALSE_FLAG}
    );
    private static TextStyle browserStyle = new TextStyle(
            0,
            0,
            0,
            0,
            1,
            1,
            1,
            1,
            1,
            1,
            0,
            0,
            null,
            defaultFont,
            null,
            null,
            new short[]{209},
            new Object[]{TextStyle.FALSE_FLAG}
    );
    /**
     * The focused styles share one colour value in both the twelfth argument and their ColorRef,
     * and differ only in font. In MIDP's bit flags, bold italic uses style 3, bold uses 1 and
     * italic uses 2.
     */
    private static TextStyle browserTextBoldItalicFocusedStyle = new TextStyle(
            0,
            0,
            0,
            0,
            1,
            1,
            1,
            1,
            1,
            1,
            0,
            16711680,
            new ColorRef(16711680, false),
            Font.getFont(0, 3, 0),
            null,
            null,
            new short[]{209},
            new Object[]{TextStyle.FALSE_FLAG}
    );
    private static TextStyle browserLinkFocusedStyle = new TextStyle(
            0,
            0,
            0,
            0,
            1,
            1,
            1,
            1,
            1,
            1,
            0,
            16711680,
            new ColorRef(16711680, false),
            Font.getFont(0, 1, 0),
            null,
            null,
            new short[]{209},
            new Object[]{TextStyle.FALSE_FLAG}
    );
    private static TextStyle browserTextFocusedStyle = new TextStyle(
            0,
            0,
            0,
            0,
            1,
            1,
            1,
            1,
            1,
            1,
            0,
            16711680,
            new ColorRef(16711680, false),
            Font.getDefaultFont(),
            null,
            null,
            new short[]{209},
            new Object[]{TextStyle.FALSE_FLAG}
    );
    private static TextStyle browserTextBoldFocusedStyle = new TextStyle(
            0,
            0,
            0,
            0,
            1,
            1,
            1,
            1,
            1,
            1,
            0,
            16711680,
            new ColorRef(16711680, false),
            Font.getFont(0, 1, 0),
            null,
            null,
            new short[]{209},
            new Object[]{TextStyle.FALSE_FLAG}
    );
    private static TextStyle browserTextItalicFocusedStyle = new TextStyle(
            0,
            0,
            0,
            0,
            1,
            1,
            1,
            1,
            1,
            1,
            0,
            16711680,
            new ColorRef(16711680, false),
            Font.getFont(0, 2, 0),
            null,
            null,
            new short[]{209},
            new Object[]{TextStyle.FALSE_FLAG}
    );
    /**
     * Of the focused styles, only the input style adds a RoundedBorder, and it uses the same
     * eleventh-argument value as browserOptionStyle.
     */
    private static TextStyle browserInputFocusedStyle = new TextStyle(
            0,
            0,
            0,
            0,
            1,
            1,
            1,
            1,
            1,
            1,
            2049,
            16711680,
            new ColorRef(16711680, false),
            Font.getDefaultFont(),
            null,
            new RoundedBorder(9186992, 2, 10, 10),
            new short[]{209},
            new Object[]{TextStyle.FALSE_FLAG}
    );
    /**
     * Each unfocused style lists key 1 with the focused style declared above it; a reference to a
     * style declared later would read null here because of the textual initialisation order.
     */
    private static TextStyle browserTextItalicStyle = new TextStyle(
            0,
            0,
            0,
            0,
            1,
            1,
            1,
            1,
            1,
            1,
            0,
            0,
            new ColorRef(0, false),
            Font.getFont(0, 2, 0),
            null,
            null,
            new short[]{209, 1},
            new Object[]{TextStyle.FALSE_FLAG, browserTextItalicFocusedStyle}
    );
    private static TextStyle browserLinkStyle = new TextStyle(
            0,
            0,
            0,
            0,
            1,
            1,
            1,
            1,
            1,
            1,
            0,
            255,
            new ColorRef(255, false),
            Font.getFont(0, 1, 0),
            null,
            null,
            new short[]{209, 1},
            new Object[]{TextStyle.FALSE_FLAG, browserLinkFocusedStyle}
    );
    private static TextStyle browserTextBoldStyle = new TextStyle(
            0,
            0,
            0,
            0,
            1,
            1,
            1,
            1,
            1,
            1,
            0,
            0,
            new ColorRef(0, false),
            Font.getFont(0, 1, 0),
            null,
            null,
            new short[]{209, 1},
            new Object[]{TextStyle.FALSE_FLAG, browserTextBoldFocusedStyle}
    );
    private static TextStyle browserTextStyle = new TextStyle(
            0,
            0,
            0,
            0,
            1,
            1,
            1,
            1,
            1,
            1,
            0,
            0,
            new ColorRef(0, false),
            Font.getDefaultFont(),
            null,
            null,
            new short[]{209, 1},
            new Object[]{TextStyle.FALSE_FLAG, browserTextFocusedStyle}
    );
    private static TextStyle browserTextBoldItalicStyle = new TextStyle(
            0,
            0,
            0,
            0,
            1,
            1,
            1,
            1,
            1,
            1,
            0,
            0,
            new ColorRef(0, false),
            Font.getFont(0, 3, 0),
            null,
            null,
            new short[]{209, 1},
            new Object[]{TextStyle.FALSE_FLAG, browserTextBoldItalicFocusedStyle}
    );
    /**
     * browserInputStyle uses 2 where the other styles use 1 in arguments five to ten, and its
     * RoundedBorder values differ from those of its focused form.
     */
    private static TextStyle browserInputStyle = new TextStyle(
            0,
            0,
            0,
            0,
            2,
            2,
            2,
            2,
            2,
            2,
            2049,
            0,
            new ColorRef(0, false),
            Font.getDefaultFont(),
            null,
            new RoundedBorder(14916095, 1, 10, 10),
            new short[]{209, 1},
            new Object[]{TextStyle.FALSE_FLAG, browserInputFocusedStyle}
    );
    /**
     * Assigned after defaultStyle in text order, so it holds the same non-null object.
     */
    public static TextStyle fallbackStyle = defaultStyle;
    /**
     * Declared without an initialiser and filled by the static block, which runs after all the
     * style initialisers above it.
     */
    private static Hashtable styles;
    public static TextStyle currentStyle;
    public static MenuCanvas theme;
    public static Display display;
    public static RefreshThread app;
    public final static Command okCommand;
    public final static Command cancelCommand;

    static {
        // 17 is only the starting capacity; 23 entries are put, and the Hashtable grows as needed.
        styles = new Hashtable(17);

        styles.put("rssdescriptionalert", alertStyle);
        styles.put("browseroptionitem", browserOptionItemStyle);
        styles.put("browseroption", browserOptionStyle);
        styles.put("browser", browserStyle);
        styles.put("default", defaultStyle);
        styles.put("browsertextbolditalicfocused", browserTextBoldItalicFocusedStyle);
        styles.put("browserlinkfocused", browserLinkFocusedStyle);
        styles.put("browsertextfocused", browserTextFocusedStyle);
        styles.put("browsertextboldfocused", browserTextBoldFocusedStyle);
        styles.put("browsertextitalicfocused", browserTextItalicFocusedStyle);
        styles.put("browserinputfocused", browserInputFocusedStyle);
        styles.put("browsertextitalic", browserTextItalicStyle);
        styles.put("browserlink", browserLinkStyle);
        styles.put("browsertextbold", browserTextBoldStyle);
        styles.put("browsertext", browserTextStyle);
        styles.put("browsertextbolditalic", browserTextBoldItalicStyle);
        styles.put("browserinput", browserInputStyle);
        // The numeric keys are aliases for six focused styles and map to the same objects as their
        // named keys, so a change made through one key is seen through the other.
        styles.put("0", browserTextItalicFocusedStyle);
        styles.put("1", browserLinkFocusedStyle);
        styles.put("2", browserTextBoldFocusedStyle);
        styles.put("3", browserTextFocusedStyle);
        styles.put("4", browserTextBoldItalicFocusedStyle);
        styles.put("5", browserInputFocusedStyle);

        currentStyle = defaultStyle;
        // The two commands are final statics, so each must be assigned exactly once here; the
        // third constructor argument is the MIDP command priority.
        okCommand = new Command("OK", Command.OK, 2);
        cancelCommand = new Command("Cancel", Command.CANCEL, 3);
    }

}
