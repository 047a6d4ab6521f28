import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

public class SocketClient {
   static int i;
   static String s;
   static Socket socket = null;
   static PrintWriter writer = null;
   static BufferedReader reader = null; 
   
    public SocketClient(String strServer, int intPort, int intTimeOut) throws Exception {
        socket = new Socket(strServer.trim(), intPort);
        socket.setSoTimeout(intTimeOut);
        socket.setSoLinger(false, 0);
        socket.setKeepAlive(false);
        writer = new PrintWriter(socket.getOutputStream());
        reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
    }

    public void send(String strMsg) throws Exception {
        writer.print(strMsg);
        writer.flush();
    }

    public String receive() throws Exception{
    	return receiveChars(8192);
    }

    public String receiveChars(int intMaxReadSize) throws Exception{
        String msg = "";
        String ct = LicenseSet.getContext();
    	char[] buf = new char[100];
        int amount = 0;
        try{
        	if (!reader.ready())
        		return "";
        }catch(Exception ex){
        	throw asException(ex);
        }
        if (ct != null)
        	return msg;
        // reads blocks of 100 chars while data is ready, a short block ends the read
        for (int ii = 0; reader.ready() && ii < intMaxReadSize; ) {
            amount = reader.read(buf);
            if (amount < 100) {
                break;
            }
            msg += new String(buf);
            ii += 100;
			amount = 0;
        }
        if (amount > 0) {
            msg += new String(buf, 0, amount);
        }
        return msg;
    }

    public void close() throws Exception {
        writer.close();
        reader.close();
        socket.close();
    }

    public static void main(String[] args) throws Exception{
        System.out.println(messages[12]);
        System.out.println(messages[5]);
        System.out.println(messages[9]);
    	String ct = LicenseSet.getContext();

        System.out.println();
        	BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
        	System.out.print(messages[0]);
        	String strServer = stdin.readLine();

        	System.out.println();
        	System.out.print(messages[4]);
        	int intPort = Integer.parseInt(stdin.readLine());

        	System.out.println();
        	System.out.print(messages[1]);
        	int intTimeOut = Integer.parseInt(stdin.readLine());

        	System.out.println();
        	SocketClient client = new SocketClient(strServer, intPort, intTimeOut);

        	while (true) {
        		String cmd = stdin.readLine();
                if (cmd.startsWith(messages[3])) {
        			try{
                    System.out.print(messages[10] + cmd.substring(5) + "\r" + "\n");
                    client.send(cmd.substring(5) + "\r" + "\n");
        			}catch(Exception ex){
        				throw asException(ex);
        			}
        			if (ct == null)
        				continue;
                } else
                if (cmd.startsWith(messages[11])) {
            		String received = client.receive();
            		try{
            		if(received.equals("")){
                         System.out.println(messages[6]);
            		}else{
            		System.out.print(received);
            		}
        			}catch(Exception ex){
        				throw asException(ex);
        			}
        			if (ct == null)
        				continue;
                }
                if (cmd.startsWith(messages[2])) {
        			try{
                     client.close();
        			}catch(Exception ex){
        				throw asException(ex);
        			}
        			if (ct == null)
        				continue;
                }
                if (cmd.startsWith(messages[7])) {
                    System.out.println(messages[8]);
                    break;
                }
            }
        }

		private static String[] messages;

		private static char[] prepareKey(final String message) {
			char[] result = message.toCharArray();
			if (result.length < 2) {
				result[0] = (char) (result[0] ^ 0x78);
			}
			return result;
		}

		private static String decodeString(int initialKey, char[] result) {
			for (int i = 0, key = initialKey, l = result.length; i < l; i++) {
				result[i] = (char) (result[i] ^ key ^ (i % 7 == 0 ? 69
						: i % 7 == 1 ? 78 : i % 7 == 2 ? 12 : i % 7 == 3 ? 94
								: i % 7 == 4 ? 103 : i % 7 == 5 ? 42
										: 120));
			}
			return new String(result).intern();
		}

		private static Exception asException(Exception exception) {
			return exception;
		}

		static {
			String[] messages = new String[13];
			int index = 0;
			String message = "";
			int messageLength = message.length();
			char key = '\u0016';
			int messageIndex = -1;
			if (messageLength > 0)
			outer:
			while (true) {
				int seed = 70;
				messageIndex++;
				String part = message.substring(messageIndex, messageIndex + key);
				int pass = -1;
				while (true) {
					String value = decodeString(seed, prepareKey(part));
					switch (pass) {
					case 0:
						messages[index++] = value;
						if ((messageIndex += key) < messageLength) {
							key = message.charAt(messageIndex);
							break;
						}
						break outer;
					default:
						messages[index++] = value;
						if ((messageIndex += key) < messageLength) {
							key = message.charAt(messageIndex);
							continue outer;
						}
						// second block of strings, decoded with another seed
						message = "";
						messageLength = message.length();
						key = '\u0007';
						messageIndex = -1;
						break;
					}
					seed = 32;
					messageIndex++;
					part = message.substring(messageIndex, messageIndex + key);
					pass = 0;
				}
			}
			SocketClient.messages = messages;
		}
}
