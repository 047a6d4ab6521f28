import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

// A device plug-in that receives its device's flow datagrams over UDP, on the port its settings
// section names, and keeps each one as a file in the pending folder for the intake.
abstract class FlowCollector implements Renderable, Runnable {
    private final String section;
    private int index;
    private int count;
    private DatagramSocket socket;
    private Thread thread;

    FlowCollector(String section) {
        this.section = section;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    // The number of datagrams received.
    public int getCount() {
        return count;
    }

    public void reset() {
        count = 0;
    }

    // Opens the socket and starts receiving, unless it already does.
    public synchronized void render() {
        if (thread != null && thread.isAlive()) {
            return;
        }
        try {
            socket = new DatagramSocket(Integer.parseInt(Server.setting(section, "port", "0")),
                    InetAddress.getByName(Server.setting(section, "address", "127.0.0.1")));
            thread = new Thread(this, section + " " + index);
            thread.start();
        } catch (Exception e) {
            Logger2.report(section, "cannot receive datagrams", e, "device " + index, false, false);
        }
    }

    public void run() {
        byte[] buffer = new byte[65536];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String name = Server.pendingDirectory + section + "-" + index + "-" + System.currentTimeMillis() + "-" + count++;
                try (FileOutputStream out = new FileOutputStream(name)) {
                    out.write(Arrays.copyOf(packet.getData(), packet.getLength()));
                }
            } catch (Exception e) {
                if (!socket.isClosed()) {
                    Logger2.report(section, "cannot keep a datagram", e, "device " + index, false, false);
                }
            }
        }
    }

    public void attach(BoxWriter box) {
        box.appendPair(section + " " + index, count);
    }

    public String getTitle() {
        return section;
    }

    public String[] getLabels() {
        return new String[] {section};
    }

    // Closes the socket, which ends the receiving thread.
    public synchronized void stopThreads() {
        if (socket != null) {
            socket.close();
        }
    }

    public void close() {
        stopThreads();
    }
}
