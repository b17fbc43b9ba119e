/*
 * Runs on its own thread and sends one registration text message built from the stored password
 * and user name. It then shows a success or error dialog, each leading back to the main menu.
 */
package unnamed;

import com.dream.buzzme2.Buzzme;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsRegisterThread extends Thread {
    
    SmsRegisterThread(Dialog dialog) {
    }
    
    public final void run() {
        MessageConnection connection = null;

        try {
            // The same address is used to open the connection and as the message's destination.
            connection = (MessageConnection)Connector.open("sms://838");
            TextMessage message = (TextMessage)connection.newMessage("text");
            message.setAddress("sms://838");
            message.setPayloadText("hotchatreg " + GameData.password + " " + GameData.userName + " basic");
            connection.send(message);
            Buzzme.setScreen(new Dialog(
                    "Success", "Registrasi berhasil. Silahkan menunggu sms balasan.", new MainMenuScreen()));
            
        } catch (Exception e) { // not sent, or the user did not allow it (SecurityException)
            // Any failure, including a refused permission, shows a dialog that tells the user how
            // to send the registration text by hand.
            Buzzme.setScreen(new Dialog("Error", "Tidak bisa mengirim sms. Untuk melengkapi data registrasi kamu. "
                    + "Ketik: hotchatreg [spasi] nickname [spasi] password, kirim ke 838", new MainMenuScreen()));
        } finally {
            // The connection is closed whether or not sending succeeded; a failure to close is
            // ignored because the dialog has already been shown.
            if (connection != null) {
                try {
                    connection.close();
                } catch (IOException ignored) {
                }
            }

        }

    }
}
