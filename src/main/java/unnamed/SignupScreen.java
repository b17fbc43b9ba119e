/*
 * Runs the two-step sign-up flow as the listener for its forms' bottom bars. The constructor shows
 * a disclaimer form. Next builds and shows the registration form of text, date and choice fields.
 * Register validates the nickname and password, shows a wait overlay, stores credentials in
 * GameData and starts an HttpTask carrying every field value. Back or Cancel goes to the main
 * menu, and Delete removes a character from the selected text input. The form and its fields exist
 * only after Next, so Delete and Register depend on that order.
 */
package unnamed;

import com.dream.buzzme2.Buzzme;

public final class SignupScreen implements ActionListener {
	/**
	 * Null until Next builds the registration form; Delete and Register read it.
	 */
	Form form;
	/**
	 * Each field below is assigned on Next, and Register reads all of them.
	 */
	private InputField2 nicknameField;
	private InputField2 passwordField;
	private InputField2 realNameField;
	private InputField2 heightField;
	private TextArea hobbyField;
	private TextArea aboutField;
	private DateField birthDateField;
	private DropdownField sexChoice;
	private DropdownField locationChoice;
	private DropdownField jobChoice;
	private DropdownField buildChoice;
	private DropdownField statusChoice;
	private DropdownField hairChoice;
	private DropdownField skinChoice;
	private DropdownField purposeChoice;
	private DropdownField membershipChoice;
	
	public SignupScreen()
	{
		Form disclaimerForm = new Form("DISCLAIMER",false,true,new int[]{0x8C2EB0, 0xE399FF, 0xE9ADFF});
		TextLabel disclaimer = new TextLabel("\"Assalamualaikum...\"\r\n" +
											 "Selamat Datang di HotChatter - Cara seru buat cari teman baru!\" " +
											 "HotChat adalah aplikasi yang memungkinkan kamu untuk chatting, dating dan blogging. " +
											 "Blog di HotChat sifatnya unik karena bisa memasukan foto juga. " +
											 "HotChat menggunakan sistem keanggotaan dan poin. " +
											 "Keangotaan berfungsi sebagai masa aktif username kamu dan " +
											 "Poin dapat digunakan untuk melihat profile user lain, foto user lain dan invite offline user lain(@ 50 poin). " +
											 "Sedangkan untuk chatting, dating dan blogging dapat kamu gunakan sepuasnya " +
											 "selama masa aktif (gratis GPRS). " +
											 "Aplikasi ini akan mengirimkan SMS (Rp.350) satu kali untuk mengidentifikasi No. HP kamu. " +
											 "Ada 2 kategori keanggotaan yaitu Basic dan Premium. " +
											 "Untuk keanggotaan Basic akan dikenakan biaya Rp.5rb/bln (kapasitas blog dengan 5 foto). " +
											 "Sedangkan kanggotaan Premium akan dikenakan biaya Rp.8rb/bln (kapasitas blog dengan 20 foto). " +
											 "Untuk tambah poin, cukup dengan Rp.5rb kamu akan mendapatkan 500 poin. " +
											 "Layanan ini adalah layanan automatic renewal, account kamu akan diperpanjang " +
											 "secara otomatis setiap bulannya. " +
											 "Harga belum termasuk PPN. " +
											 "Dilarang menggunakan kata-kata dan mengupload image yang berbau porno dan SARA. " +
											 "HotChatter tidak bertanggung jawab atas content yang anda masukan. " +
											 "Namun HotChat berhak untuk tidak menampilkannya, Terimakasih dan,\r\n" +
											 "\"Wassalamualaikum..\"",
											 null,
											 disclaimerForm.list.getWidth()-20,
											 disclaimerForm.list.getWidth()-20,
											 null,
											 null,0);
		disclaimerForm.list.add(disclaimer);
		// The disclaimer's bar offers Back and Next, and both come back to onCommand.
		disclaimerForm.bottomBar.setValue("Back");
		disclaimerForm.bottomBar.setLabel("Next");
		disclaimerForm.bottomBar.setListener(this);

		Buzzme.setScreen(disclaimerForm);

	}
	
	public void onCommand(FormItem src,String command)
	{
		if("Back".equals(command) || "Cancel".equals(command))
		{
			// back to main menu
			new MainMenuScreen();
		}
		else if("Delete".equals(command))
		{
			FormItem item;
			ScrollableList list = this.form.list;
			// Only a selected TextInputField reacts to Delete; other rows ignore it.
			item = (FormItem) list.get(list.selectedIndex);
			if(item instanceof TextInputField)
			{
				((TextInputField) item).backspace();
			}
		}
		else if("Next".equals(command))
		{
			// user detail page
			this.form = new Form("REGISTER",false,false,new int[]{0x8C2EB0, 0xE399FF, 0xE9ADFF});
			// Every field is sized to the list width less 20 and appears in the order it is added.
			this.nicknameField = new InputField2("Nickname: ",this.form.list.getWidth()-20,true,12);
		    this.form.list.add(this.nicknameField);
		    
	        this.passwordField = new InputField2("Password: ",this.form.list.getWidth()-20,true,12);
		    this.form.list.add(this.passwordField);
		    
	        this.membershipChoice = new DropdownField("Membership",this.form.list.getWidth()-20);
	        this.membershipChoice.addOption("Basic");
	        this.membershipChoice.addOption("Premium");
		    this.form.list.add(this.membershipChoice);

	        this.realNameField = new InputField2("Real name: ",this.form.list.getWidth()-20,true,100);
		    this.form.list.add(this.realNameField);
		    
	        this.birthDateField = new DateField("Tanggal Lahir:", this.form.list.getWidth()-20, 0);
		    this.form.list.add(this.birthDateField);
		    
	        this.heightField = new InputField2("Tinggi: ",this.form.list.getWidth()-20,true,3);
	        this.heightField.lockDigits();
		    this.form.list.add(this.heightField);
	        
		    this.sexChoice = new DropdownField("Jenis Kelamin:",this.form.list.getWidth()-20);
	        this.sexChoice.addOption("Cowo");
	        this.sexChoice.addOption("Cewe");
		    this.form.list.add(this.sexChoice);
	        
		    this.locationChoice = new LocationChoice(this.form.list.getWidth()-20);
		    this.form.list.add(this.locationChoice);
		    
		    this.jobChoice = new JobSelector(this.form.list.getWidth()-20);
		    this.form.list.add(this.jobChoice);
		
		    this.statusChoice = new StatusChoice(this.form.list.getWidth()-20);
		    this.form.list.add(this.statusChoice);
		
		    this.buildChoice = new BodyChoice(this.form.list.getWidth()-20);
		    this.form.list.add(this.buildChoice);
		
		    this.purposeChoice = new PurposeList(this.form.list.getWidth()-20);
		    this.form.list.add(this.purposeChoice);
		
		    this.hairChoice = new HairChoice(this.form.list.getWidth()-20);
		    this.form.list.add(this.hairChoice);
		    
		    this.skinChoice = new SkinChoice(this.form.list.getWidth()-20);
		    this.form.list.add(this.skinChoice);
		
			this.hobbyField = new TextArea("Hobby:",this.form.list.getWidth()-20,3,500);
		    this.form.list.add(this.hobbyField);
			this.hobbyField.setText("");

			this.aboutField = new TextArea("About Me:",this.form.list.getWidth()-20,3,500);
		    this.form.list.add(this.aboutField);
		    
		    // Back leaves for the main menu, and Register submits the form.
		    this.form.bottomBar.setValue("Back");
		    this.form.bottomBar.setLabel("Register");
			this.form.bottomBar.setListener(this);
			
			Buzzme.setScreen(this.form);
		}
		else if("Register".equals(command)){
			// Unlike the other text, the password is not trimmed, so its spaces count toward
			// length and are sent.
			String nickname = this.nicknameField.getText().trim();
			String password = this.passwordField.getText();
			String hobby = this.hobbyField.getText().trim();
			String about = this.aboutField.getText().trim();
			String realname = this.realNameField.getText().trim();
			String height = this.heightField.getText();
			// An empty height is sent as "0", so that parameter is never empty.
			if( height.length() == 0 )
				height = "0";
			
			// The check runs on the trimmed nickname, e.g. " ab " fails at length 2.
			if( nickname.length() < 3 || password.length() < 3)
			{
				Dialog dialog = new Dialog("Register Error","Nickname dan Password minimal 3 karakter.",this.form,0);
				Buzzme.setScreen(dialog);
				return;
			}
			
			int i;
			char c;
			boolean invalid=false;
			// Stops at the first character outside ASCII letters, digits and underscore, e.g.
			// "ana_1" passes and "ana-1" fails at '-'.
			for( i=0; i < nickname.length(); i++)
			{
				c = nickname.charAt(i);
				if( !( (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || ( c >= '0' && c <= '9') || c == '_'))
				{
					invalid = true;
					break;
				}
			}
			
			if( invalid )
			{
				Dialog dialog = new Dialog("Nickname Error","Nickname hanya boleh mengandung huruf, angka dan garis bawah",this.form,0);
				Buzzme.setScreen(dialog);
				return;
			}
			
			// The overlay replaces the form before the request is built and started.
			WaitOverlay overlay = WaitOverlay.show("Register your account. Please wait..");
			Buzzme.setScreen(overlay);
			
			GameData.password = nickname;
			GameData.userName = password;
			
			HttpTask http = new HttpTask("http://chat-server.example:9090/plugins/register/signup");
			http.addParam("username", nickname);
			http.addParam("password", password);
			http.addParam("hobby", hobby);
			http.addParam("about", about);
			http.addParam("realname", realname);
			// The birth date goes as the text of getTimeMillis, and each choice goes as its
			// selected index.
			http.addParam("bday", Long.toString(this.birthDateField.getTimeMillis()));
			http.addParam("sex",Integer.toString(this.sexChoice.getSelectedIndex()));
			http.addParam("hair", Integer.toString(this.hairChoice.getSelectedIndex()));
			http.addParam("skin",Integer.toString(this.skinChoice.getSelectedIndex()));
			http.addParam("build",Integer.toString(this.buildChoice.getSelectedIndex()));
			http.addParam("purpose",Integer.toString(this.purposeChoice.getSelectedIndex()));
			http.addParam("location",Integer.toString(this.locationChoice.getSelectedIndex()));
			http.addParam("job",Integer.toString(this.jobChoice.getSelectedIndex()));
			http.addParam("marriage",Integer.toString(this.statusChoice.getSelectedIndex()));
			http.addParam("height",height);
			// appid and groupapp are fixed at 1.
			http.addParam("appid", Integer.toString(1));
			http.addParam("groupapp", Integer.toString(1));
			// The membership index is shifted by one, so Basic sends 1 and Premium sends 2.
			http.addParam("usertype", Integer.toString(this.membershipChoice.getSelectedIndex()+1));
			
			http.start();
		}
	}
}
