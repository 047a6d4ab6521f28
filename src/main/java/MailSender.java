/*
 * Builds and sends outgoing messages in three ways: SMTP command exchanges over a SocketClient in
 * sendMessage, a JavaMail MimeMessage with attachments in the instance method send, and a request
 * written to a temporary XML file and posted by sendSoapRequest. Every fixed text these methods
 * emit (command texts, header prefixes, XML fragments) comes from textTable. The static address,
 * credential and endpoint fields also come from textTable. The static initializer must therefore
 * finish before any other member runs. The format helpers only join table entries with their
 * arguments and share no state. sendMessage drives sendCommand in protocol order, and sendCommand
 * checks each reply code.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.Random;

import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.soap.Envelope;
import org.apache.soap.messaging.Message;
import org.apache.soap.util.xml.XMLParserUtils;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class MailSender {

	public static String fromAddress;
	public static String toAddress;
	public static String subject;
	public static String userName;
	public static String password;
	public static String endpointUrl;

	static Random random;

	/**
	 * Callers reach entries only by fixed index, 0 through 69, so changing the order or size of
	 * the table changes the output of every method that reads it.
	 */
	private static final String[] textTable;

	static
	{
		// The size 70 must cover the highest index read anywhere, which is 69.
		String[] table = new String[70];
		int count = 0;
		String s = "";
		int f_20 = "".length();
		char f_24 = '+';
		int f_25 = -1;

		if (f_20 == 0) { textTable = table; fromAddress = textTable[18]; toAddress   = textTable[68]; subject     = textTable[56]; userName    = textTable[51]; password    = textTable[66]; endpointUrl = textTable[29]; random = new Random(); } else
		outer:
		while (true)
		{
			// On each pass a segment is cut whose length is the char value in f_24, decoded with
			// the current seed and stored at the next free index; the char that follows a segment
			// gives the length of the next one.
			int lSeed = 52;
			f_25++;
			String x = s.substring(f_25, f_25 + f_24);
			int stage = -1;

			while (true)
			{
				String decoded = decode(lSeed, toXorChars(x));
				switch (stage)
				{
				case 0:
					table[count++] = decoded;
					if ((f_25 += f_24) < f_20)
					{
						f_24 = s.charAt(f_25);
						break;
					}
					textTable = table;
					fromAddress = textTable[18];
					toAddress   = textTable[68];
					subject     = textTable[56];
					userName    = textTable[51];
					password    = textTable[66];
					endpointUrl = textTable[29];
					random = new Random();
					break outer;
				default:
					table[count++] = decoded;
					if ((f_25 += f_24) < f_20)
					{
						f_24 = s.charAt(f_25);
						continue outer;
					}
					// When the first source runs out, the state is reset for a second phase; that
					// phase uses seed 111 and stage 0, whose final case publishes the table and
					// the fields.
					s = "";
					f_20 = "".length();
					f_24 = '\b';
					f_25 = -1;
					break;
				}
				lSeed = 111;
				f_25++;
				x = s.substring(f_25, f_25 + f_24);
				stage = 0;
			}
		}
	}

	public MailSender()
	{
		// The constructor and finalize pair an increment and a decrement under the same key, so
		// the count tracks live instances.
		UsageCounter.increment(textTable[6]);
	}

	@Override
	protected void finalize()
	{
		UsageCounter.decrement(textTable[6]);
	}

	/**
	 * nextInt(25) yields 0 to 24, so letters fall in 'A'..'Y' (65..89) or 'a'..'y' (97..121). When
	 * the context is null, each pass adds exactly one letter, so n = 10 gives ten letters; n <= 0
	 * gives an empty string.
	 */
	public static String randomLetters(int n)
	{
		String letters = "";

		String is = LicenseSet.getContext();

		int i;
		String is2 = is;

		for (i = 0; i < n; i++)
		{
			if (random.nextBoolean())
			{
				letters = letters + (char)(random.nextInt(25) + 65);
				if (is2 == null) continue;
			}

			letters = letters + (char)(random.nextInt(25) + 97);
			if (is2 != null) break;
		}

		return letters;
	}


    /**
     * The header is made from table entries plus aFile and aPath, then lines of the file at aPath
     * are appended, each ending in "\n", for as long as the reader reports ready.
     */
    public static String buildMessageFromFile(String aFile, String aPath)
    			throws Exception
    {
    	String result = "";

    	String is = LicenseSet.getContext();

        result += textTable[42] + aFile + "\n";
        result += textTable[41];
        result += textTable[3];
        result += aPath;
        result += textTable[60];


        java.io.BufferedReader lBR = new java.io.BufferedReader(
			new java.io.FileReader(aPath));

		while (lBR.ready())
		{
            result += lBR.readLine() + "\n";
            if (is != null) break;
		}


        return result;
    }

    /**
     * This method and the formatters below only concatenate; none of them checks its arguments for
     * null or for line breaks.
     */
    public static String formatMessage(String from, String to, String body)
    {
        String result = "";

        result += textTable[23] + from + "\n";
        result += textTable[28];
        result += textTable[0] + to;
        result += textTable[35];
        result += body;
        result += "\n";

        return result;
    }

    public static String formatBody(String aTag, String aValue, String body)
    {
        String result = "";

        result += textTable[42] + aTag + "\n";
        result += textTable[22];
        result += textTable[3];
        result += aValue;
        result += textTable[65];
        result += textTable[12];
        result += body;
        result += "\n";

        return result;
    }

    public static String formatTag(String value)
    {
        String result = "";

        result = result + textTable[54];
        result += textTable[43] + value + textTable[44];
        result += textTable[63];

        return result;
    }

    public static String formatEntry(String aTag, String body)
    {
        String result = "";

        result += textTable[42] + aTag + "\n";
        result += textTable[61];
        result += textTable[2];
        result += "\n";
        result += body;
        result += "\n";

        return result;
    }

    public static String formatDetails(String aTag, String aValue, String body)
    {
        String result = "";

        result += textTable[42] + aTag + "\n";
        result += textTable[58];
        result += textTable[55] + aValue + "\n";
        result += "\n";
        result += body;
        result += "\n";

        return result;
    }

    public static String formatTagged(String body)
    {
        return textTable[42] + body + textTable[9];
    }

	/**
	 * Wraps the single address in a one-element array so that both overloads share one code path.
	 */
	public static boolean sendMessage(String servername, String addressFrom, String addressTo, String subject, String body)
	{
		return sendMessage(servername, addressFrom, new String[] { addressTo }, subject, body);
	}

    public static boolean sendMessage(String servername, String addressFrom, String addressTo[], String subject, String body)
	{

		String is = LicenseSet.getContext();

		SocketClient lSocketClient = null;

    	String recipient, date;

        int i;
		String is2 = is;
		recipient = date = "";

        // This runs before the try block, so an empty or blank sender makes charAt throw to the
        // caller instead of returning false; " a@b " becomes "<a@b>".
        addressFrom = addressFrom.trim();
		if (addressFrom.charAt(0) != '<') addressFrom = "<" + addressFrom;
		if (addressFrom.charAt(addressFrom.length() - 1) != '>') addressFrom = addressFrom + ">";


		try {
			// These checks sit inside the try block, so a line break in the sender, the subject or
			// any recipient ends in a logged failure and a false return, before any connection is
			// opened.
			requireSingleLine(addressFrom);
			requireSingleLine(subject);
			for (int j = 0; j < addressTo.length; j++) requireSingleLine(addressTo[j]);

	        // The port comes from the "mail" setting and defaults to "25".
	        lSocketClient = new SocketClient(servername, Integer.parseInt(Server.setting("mail", "port", "25")), 3000);

            // A null command sends nothing and only reads and checks the server's greeting.
            sendCommand(lSocketClient, null, false, true);
            sendCommand(lSocketClient, textTable[45], true, true);
            sendCommand(lSocketClient, textTable[33] + addressFrom + '\r' + '\n', true, true);

            /* TO building */
            for (i = 0; i < addressTo.length; i++) {
    			recipient = addressTo[i].trim();
        	    try {
        	    	// An empty recipient makes charAt throw; that exception reaches the outer
        	    	// catch, so the method returns false.
        	    	char first = recipient.charAt(0);
        	    	if (is2 != null) return (first & 1) != 0;
	        		if (first != '<') recipient = "<" + recipient;
	    		}catch (Exception e) { throw asException(e); }

    	        if (recipient.charAt(recipient.length() - 1) != '>') recipient = recipient + ">";
				sendCommand(lSocketClient, textTable[52] + recipient + '\r' + '\n', true, true);

				if (is2 != null) break;

	        }
            // Each command up to here waits for a reply and checks its code, so a rejected sender
            // or recipient stops the send early.
            sendCommand(lSocketClient, textTable[50], true, true);

	        date = TimeUtil.formatWithOffset(new GregorianCalendar());
			// The header and body lines go out without waiting for a reply, because the server
			// answers only after the data has ended. After the loop, recipient holds only the last
			// address, so that is the only one written into the header below.
			sendCommand(lSocketClient, textTable[38] + date + '\r' + '\n', false, false);
			sendCommand(lSocketClient, textTable[16] + addressFrom + '\r' + '\n', false, false);
			sendCommand(lSocketClient, textTable[24] + subject + '\r' + '\n', false, false);
	        sendCommand(lSocketClient, textTable[20] + recipient + '\r' + '\n', false, false);

			/* A body line that begins with a dot gets one more (RFC 5321 4.5.2), so no line ends the data early */
			sendCommand(lSocketClient, (body.startsWith(".") ? "." : "") + body.replace("\n.", "\n..") + '\r' + '\n', false, false);
			// The final two sends wait for their replies again and check them.
			sendCommand(lSocketClient, textTable[11], true, true);
            sendCommand(lSocketClient, textTable[8], true, true);
			lSocketClient.close();

			return true;
		}
		catch (Exception e) {

			// Any failure is reported and the socket is closed. lSocketClient is still null if the
			// connection failed, and the inner catch absorbs the resulting exception.
			Logger2.report(textTable[47],
				textTable[48],
				e,
				textTable[64],
				false,
				false);


			try { lSocketClient.close(); } catch (Exception e2) { }
			return false;
		}
	}

	/**
	 * With lReceiveReply false, the method only sends. Otherwise it polls for a reply and, when
	 * lMatchReplyCode is set, accepts only the listed codes.
	 */
	private static void sendCommand(SocketClient lSocketClient, String lCmd, boolean lMatchReplyCode,
		boolean lReceiveReply) throws Exception
	{


		String is = LicenseSet.getContext();

		String lReplyBuffer;
		int lNumCheckCount;
		int lCheck;

		try { if (lCmd != null) lSocketClient.send(lCmd); }
		catch (Exception e) {    throw asException(e); }

		try { if (!lReceiveReply) return; }
    	catch (Exception e) {    throw asException(e); }


		/* Poll the socket several times until a complete reply line arrives */
		lNumCheckCount = 0;

		lReplyBuffer = "";

		while (true)
		{
			// There are up to 11 reads of 8192 chars each, with a one-second sleep after each read
			// that lacks a trailing newline. A reply complete on the third read costs about two
			// seconds. An empty buffer at the eleventh read throws. A partial line after 11 reads
			// is still checked.
			if (lNumCheckCount < 11)
			{
				lReplyBuffer += lSocketClient.receiveChars(8192);
				lCheck = lReplyBuffer.length();
				if (is != null) break;

				if (lCheck != 0)
				{
					if (lReplyBuffer.charAt(lReplyBuffer.length() - 1) == '\n')
					{
						lCheck = lMatchReplyCode ? 1 : 0;
						break;
					}
				}
				else if (lNumCheckCount == 10)
				{
					throw new Exception(textTable[4]);
				}

				/* Sleep to let the socket clear */
				Thread.sleep(1000);
				lNumCheckCount++;
				if (is == null) continue;
			}
			lCheck = lMatchReplyCode ? 1 : 0;
			break;
		}

		try{
			if (lCheck != 0)
			{
				// The first three characters are parsed as the code, so a reply shorter than three
				// characters, or one that is not numeric, throws here. Any code outside the four
				// accepted ones triggers the textTable[13] command, then throws with the reply
				// text.
				switch (Integer.parseInt(lReplyBuffer.substring(0, 3))) {
					case 220:
					case 221:
					case 250:
		            case 354:
		                return;
		            default:
		                break;
		        }
				sendCommand(lSocketClient, textTable[13], true, true);
				throw new Exception(lReplyBuffer);
	        }
		} catch (Exception e) { throw asException(e); }
	}

    public static boolean submitXmlRequest(String pMobile, String mMessage) throws Exception
	{

		String fileName = "";
		// The name joins two table entries around ten random letters. deleteOnExit removes the
		// file only when the JVM exits, so files build up until then.
		fileName = textTable[19] + randomLetters(10) + textTable[17];

        File f = new File(fileName);
        f.deleteOnExit();


        //
        // Generate XML
        //

		PrintWriter sXMLSoapFileWriter = new PrintWriter(new BufferedWriter(new FileWriter(f)));

		sXMLSoapFileWriter.write(textTable[59]);
		sXMLSoapFileWriter.write(textTable[34]);
		sXMLSoapFileWriter.write(textTable[67]);
		sXMLSoapFileWriter.write(textTable[39]);
		sXMLSoapFileWriter.write(textTable[21] + userName + textTable[69]);
		sXMLSoapFileWriter.write(textTable[40] + password + textTable[53]);
		sXMLSoapFileWriter.write(textTable[36]);
		sXMLSoapFileWriter.write(textTable[25]);
		sXMLSoapFileWriter.write(textTable[10]);
		// The phone number and message pass through escapeXml, so "a<b" is written as "a&lt;b" and
		// cannot break the surrounding markup.
		sXMLSoapFileWriter.write(textTable[7] + escapeXml(pMobile) + textTable[26]);
		sXMLSoapFileWriter.write(textTable[46] + escapeXml(mMessage) + textTable[15]);
		sXMLSoapFileWriter.write(textTable[31]);
		sXMLSoapFileWriter.write(textTable[27]);
		sXMLSoapFileWriter.write(textTable[62]);
		sXMLSoapFileWriter.write(textTable[1]);
		sXMLSoapFileWriter.write(textTable[30]);
		sXMLSoapFileWriter.write(textTable[5]);
		sXMLSoapFileWriter.write(textTable[49]);

		sXMLSoapFileWriter.close();

		return sendSoapRequest(endpointUrl, f);
	}

	/* Escapes XML markup characters in a value written into the request */
	private static String escapeXml(String value)
	{
		// A null value is returned as null. Each character is handled once, so an input "&"
		// becomes "&amp;" and is never escaped twice.
		if (value == null) return null;

		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char ch = value.charAt(i);
			switch (ch)
			{
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(ch); break;
			}
		}
		return sb.toString();
	}

	/**
	 * Parses the file into a DOM and returns false only when the parser yields null. It unmarshals
	 * the envelope and posts it to url with the action text from textTable[37], then prints each
	 * response line. It returns true whatever the response says.
	 */
	static public boolean sendSoapRequest(String url, File f) throws Exception
	{
        FileReader fr = new FileReader(f);
		Document doc;


		String is = LicenseSet.getContext();

        doc = XMLParserUtils.getXMLDocBuilder().parse(new InputSource(fr));

		System.out.println(textTable[14] + doc);
        String is2 = is;


        try {  if (doc == null) return false; }
        catch (Exception e) { throw asException(e); }



        //
        // Process SOAP request
        //
        Envelope envelope = Envelope.unmarshall(doc.getDocumentElement() );

        Message message = new Message();

        System.out.println(textTable[32]);
        message.send(new URL(url), textTable[37], envelope );

        System.out.println(textTable[57]);
        BufferedReader reader = message.getSOAPTransport().receive();

		String line = "";

		while ((line = reader.readLine()) != null) {
			System.out.println(line);
            if (is2 != null) break;
		}

        return true;
	}

	/* The connection of the JavaMail send below; MailSendThread.close() closes it to abort the send */
	public Transport transport;

	/* Sends one mail with its attachments (file names) through JavaMail to host:port by protocol, as MailSendThread asks */
	public boolean send(int mailId, String host, ArrayList recipients, ArrayList attachments, String from, String replyTo,
		String subject, String body, String contentType, String user, String password, String protocol, String port,
		String encoding, String signature, int taskId) throws Exception
	{
		// The keys depend on the protocol; for example, "smtp" gives mail.smtp.host and
		// mail.smtp.port. Auth is "true" exactly when user is non-null.
		Properties properties = new Properties();
		properties.put("mail." + protocol + ".host", host);
		properties.put("mail." + protocol + ".port", port);
		properties.put("mail." + protocol + ".auth", String.valueOf(user != null));
		Session session = Session.getInstance(properties, new MailAuthenticator(user, password));

		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(from));
		if (replyTo != null) message.setReplyTo(InternetAddress.parse(replyTo));
		for (Object to : recipients) message.addRecipient(MimeMessage.RecipientType.TO, new InternetAddress(to.toString()));
		message.setSubject(subject, encoding);
		message.setSentDate(new Date());

		MimeMultipart parts = new MimeMultipart();
		MimeBodyPart text = new MimeBodyPart();
		// The signature is appended directly to the body, and the charset goes into the content
		// type; for example, "text/plain" with "UTF-8" gives "text/plain; charset=UTF-8".
		text.setContent(signature == null ? body : body + signature, contentType + "; charset=" + encoding);
		parts.addBodyPart(text);
		for (Object file : attachments)
		{
			MimeBodyPart part = new MimeBodyPart();
			// Each attachment is read from the named file path, so a missing file throws while the
			// message is built, before any connection is opened.
			part.attachFile(file.toString());
			parts.addBodyPart(part);
		}
		message.setContent(parts);

		transport = session.getTransport(protocol);
		try
		{
			transport.connect();
			transport.sendMessage(message, message.getAllRecipients());
		}
		finally
		{
			// The transport is closed even when connecting or sending throws. The exception still
			// propagates, so the method returns true only on success.
			transport.close();
		}
		return true;
	}

	/**
	 * Prints 16 random letters built by randomLetters.
	 */
	public static void main(String[] args) throws Exception
	{
		System.out.println(randomLetters(16));
	}

	/**
	 * Returns the same object, so a rethrow keeps the original exception type and stack trace.
	 */
	private static Exception asException(Exception pE)
	{
		return pE;
	}

	/* Rejects values that would span more than one SMTP command or header line */
	private static void requireSingleLine(String value)
	{
		// A null value passes; only CR or LF characters are rejected.
		if (value != null && (value.indexOf('\r') >= 0 || value.indexOf('\n') >= 0))
		{
			throw new IllegalArgumentException("Line break in mail header value");
		}
	}

	/**
	 * The array is modified in place and handed straight to decode. An empty string would make the
	 * index 0 access throw.
	 */
	static private char[] toXorChars(String pString)
    {
    	char[] lChars;
        // A single character gets an extra XOR
        lChars = pString.toCharArray();
        if (lChars.length < 2)
        {
        	lChars[0] ^= 0x22;
        }
        return lChars;
    }

	/**
	 * Each char is XORed with the seed combined with a constant picked by its position mod 7, so
	 * the key cycles every seven characters. The result is interned, so equal strings share one
	 * instance.
	 */
	static private String decode(int seed, char[] lChars)
	{
		// Set the seed;
		int p = seed;

		// Decrypt the data
		for (int i = 0, l = lChars.length; i < l; i++)
		{
			int lNext;


			lNext = lChars[i];

			switch (i % 7)
			{
            case 0: lNext ^= p ^ 70; break;
            case 1: lNext ^= p ^ 57; break;
            case 2: lNext ^= p ^ 85; break;
            case 3: lNext ^= p ^ 41; break;
            case 4: lNext ^= p ^ 38; break;
            case 5: lNext ^= p ^ 4; break;
            default: lNext ^= p ^ 34; break;
			}
			lChars[i] = (char)lNext;
		}

		// Return the decoded string
		return new String(lChars).intern();
	}
}
