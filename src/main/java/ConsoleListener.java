import java.net.InetAddress;
import java.net.ServerSocket;

// Listens for console sessions on the address and port of the settings; a ClientHandler serves each connection.
class ConsoleListener extends Thread {
    private ServerSocket listener;

    ConsoleListener(String address, int port) throws Exception {
        super("ConsoleListener");
        listener = new ServerSocket(port, 50, InetAddress.getByName(address));
    }

    public void run() {
        while (!listener.isClosed()) {
            try {
                new ClientHandler(listener.accept()).start();
            } catch (Exception e) {
                Logger2.writeStackTrace(e);
            }
        }
    }
}
