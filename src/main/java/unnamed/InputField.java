package unnamed;

public final class InputField extends MenuCanvas {
						
            private TextInput textBox;
						 
						public InputField(final String s, final String s2, final int n, final int n2) {
                this(s, s2, n, n2, null);
            }

            private InputField(final String s, final String s2, final int n, final int n2, final TextStyle textStyle) {
                super(s, null, true);
                this.textBox = new TextInput(null,s2, n, n2,null);
								if(s != null)
									this.textBox.title = s;
                this.mainList.addItem(this.textBox);
            }
            public final String getText() {
                return this.textBox.getText();
            }

            public final void setText(final String s) {
                this.textBox.setText2(s);
            }
}
