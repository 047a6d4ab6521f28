import java.util.ArrayList;
import java.util.Date;

import javax.mail.MessagingException;

public class MailSendThread
        extends Thread {
    @Override
    public void run() {
        String string_1_ = LicenseSet.getContext();
        Server.serverLogger.logEntry(strings[0], strings[8]);
        // normal completion and failure end with different log messages
        boolean completed = false;
        try {
			setPhase(1);
			Date startDate = new Date();
			if (Server.debugTaskId == taskId - 1000)
			{
				Logger2.report( strings[0], strings[2], null, strings[16] + startDate.getTime(), false, false );
			}


            this.sender = new MailSender();
            boolean sent = this.sender.send(this.mailId, this.serverHost, this.recipients, this.attachments, this.fromAddress, this.replyToAddress, this.subject, this.body, this.contentType, this.username, this.password, this.protocol, this.port, this.encoding, this.signature, this.taskId);
            if (sent) {
				setPhase(2);
			}
            if (!sent || string_1_ != null) {
				setPhase(3);
			}
			Date endDate = new Date();
			if (Server.debugTaskId == taskId - 1000)
			{
				Logger2.report( strings[0], strings[2], null, strings[3] + endDate.getTime(), false, false );
				Logger2.report( strings[0], strings[2], null, strings[9] + (endDate.getTime() - startDate.getTime()), false, false );
			}
			completed = true;
			return;
        } catch (Exception exception) {
            setPhase(4);
            Server.broadcaster.broadcast(strings[4] + exception.getMessage());
            Logger2.report(strings[0], strings[2], exception, strings[18], false, false);
            return;
        } finally {
            this.sender = null;
			if (Server.debugTaskId == taskId - 1000)
			{
				Logger2.report( strings[0], strings[2], null, (completed ? strings[6] : strings[5]) + isInterrupted(), false, false );
			}
        }
    }

    public boolean isReady() {
        return true;
    }

    public void close() {
		if (Server.debugTaskId == taskId - 1000)
		{
			Logger2.report( strings[0], strings[1], null, strings[10], false, false );
		}
        if (this.sender != null) {
            if (this.sender.transport != null)
                try {
                    this.sender.transport.close();
                } catch (MessagingException messagingexception) {
                    Logger2.report(strings[0], strings[11], messagingexception, strings[13] + this.mailId, false, false);
                } catch (Throwable throwable) {
                    Logger2.report(strings[0], strings[17], throwable, strings[12] + this.mailId, false, false);
                }
        }
		if (Server.debugTaskId == taskId - 1000)
		{
			Logger2.report( strings[0], strings[7], null, strings[15], false, false );
		}
    }

	public synchronized int getPhase()
	{
		return this.phase;
	}
	
	private synchronized void setPhase(int phase)
	{
		this.phase = phase;
	}	

    public MailSender sender = null;

	private int phase = -1;
	
    private int mailId;
    private String serverHost;
    private ArrayList recipients;
    private ArrayList attachments;
    private String fromAddress;
    private String replyToAddress;
    private String subject;
    private String body;
    private String contentType;
    private String username;
    private String password;
    private String protocol;
    private String port;
    private String encoding;
    private String signature;
    private int taskId;

    public MailSendThread(int mailId, String serverHost, ArrayList recipients, ArrayList attachments,
                          String fromAddress, String replyToAddress, String subject,
                          String body, String contentType, String username, String password,
                          String protocol, String port, String encoding, String signature, int taskId
    ) {
        UsageCounter.increment(strings[0]);
        this.mailId = mailId;
        this.serverHost = serverHost;
        this.recipients = recipients;
        this.attachments = attachments;
        this.fromAddress = fromAddress;
        this.replyToAddress = replyToAddress;
        this.subject = subject;
        this.body = body;
        this.contentType = contentType;
        this.username = username;
        this.password = password;
        this.protocol = protocol;
        this.port = port;
        this.encoding = encoding;
        this.signature = signature;
        this.taskId = taskId;
        setPhase(0);
    }

    @Override
    protected void finalize() {
        UsageCounter.decrement(strings[14]);
    }

    private static final String[] strings;

    static {
        String[] decoded = new String[19];
        int count = 0;
        String data = "";
        int data_length = ""
                .length();
        char chunk_size = '\f';
        int i = -1;
        if (data_length == 0) { strings = decoded; } else
        break_out:
        while (true) {
            int key = 61;
            i++;
            String chunk = data.substring(i, i + chunk_size);
            int state = -1;
            while (true) {
                int prev_state = state;
                String decoded_chunk = decodeString(key, decodeChars(chunk));
                switch (state) {
                    case 0:
                        decoded[count++] = decoded_chunk;
                        if ((i += chunk_size) < data_length) {
                            chunk_size = data.charAt(i);
                            break;
                        }
                        strings = decoded;
                        break break_out;
                    default:
                        decoded[count++] = decoded_chunk;
                        if ((i += chunk_size) < data_length) {
                            chunk_size = data.charAt(i);
                            continue break_out;
                        }
                        data = "";
                        data_length = "".length();
                        chunk_size = '\u0007';
                        i = -1;
                        break;
                }
                key = 7;
                i++;
                chunk = data.substring(i, i + chunk_size);
                state = 0;
            }
        }
    }

    private static Exception wrapException(Exception ex) {
        return ex;
    }

    private static char[] decodeChars(String string_2_) {
        char[] string_2_Array = string_2_.toCharArray();
        if (string_2_Array.length < 2) {
            string_2_Array[0] ^= (char) 7;
        }
        return string_2_Array;
    }

    private static String decodeString(int key, char[] string_2_Array) {
        for (int i = 0, length = string_2_Array.length; i < length; i++) {
            string_2_Array[i]
                    ^= (char)
                    (key
                            ^ (switch (i % 7) {
                        case 0 -> 40;
                        case 1 -> 23;
                        case 2 -> 7;
                        case 3 -> 64;
                        case 4 -> 86;
                        case 5 -> 5;
                        default -> 7;
                    }));
        }
        return new String(string_2_Array).intern();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex)
            throws T {
        throw (T) ex;
    }
}
