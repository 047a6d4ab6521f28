/*
 * Gives JavaMail fixed credentials: each time a session asks for authentication, a new
 * PasswordAuthentication is built from the current public fields.
 */
import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

class MailAuthenticator extends Authenticator {

	public String username = "";
	public String password = "";
	
	public MailAuthenticator(String username, String password){
		this.username = username;
		this.password = password;
	}
	
	@Override
	public PasswordAuthentication getPasswordAuthentication(){
		return (new PasswordAuthentication(username, password));
	}
}
