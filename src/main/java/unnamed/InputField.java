/*
 * Screen whose main list holds a single text input. The title goes both to the MenuCanvas header
 * and to the input. getText and setText pass straight through to that input.
 */
package unnamed;

public final class InputField extends MenuCanvas {
						
            private TextInput textBox;
						 
						public InputField(final String title, final String text, final int maxSize, final int constraints) {
                this(title, text, maxSize, constraints, null);
            }

            private InputField(final String title, final String text, final int maxSize, final int constraints, final TextStyle textStyle) {
                super(title, null, true);
                this.textBox = new TextInput(null,text, maxSize, constraints,null);
								// The input's title is overwritten only for a non-null title;
								// otherwise it keeps what the TextInput constructor set.
								if(title != null)
									this.textBox.title = title;
                this.mainList.addItem(this.textBox);
            }
            public final String getText() {
                return this.textBox.getText();
            }

            public final void setText(final String text) {
                this.textBox.setClippedText(text);
            }
}
