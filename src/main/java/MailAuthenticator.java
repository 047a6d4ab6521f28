import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

class MailAuthenticator extends Authenticator {

	public String username = "";
	public String password = "";
	
	public MailAuthenticator(String u, String p){
		username = u;
		password = p;
	}
	
	@Override
	public PasswordAuthentication getPasswordAuthentication(){
		return (new PasswordAuthentication(username, password));
	}
}
