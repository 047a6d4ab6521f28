import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.sql.Connection;
import java.util.Arrays;

// A device plug-in that receives its device's flow datagrams over UDP, on the port its settings
// section names, and hands each one to its CacheLoader as a block: a header of the block's type and
// the offset where its records start (4-byte big-endian numbers each), then the records.
abstract class FlowCollector implements Renderable, Runnable {
    private final String section;
    private final CacheLoader loader = new CacheLoader(this);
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

    // Loads the table layouts, then hands each datagram to the loader.
    public void run() {
        byte[] buffer = new byte[65536];
        try (Connection connection = Server.database.getConnection()) {
            try {
                loader.loadTables(connection);
            } catch (Exception e) {
                Logger2.report(section, "cannot load the tables", e, "device " + index, false, false);
            }
            while (!socket.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    count++;
                    ByteBuffer block = ByteBuffer.wrap(Arrays.copyOf(packet.getData(), packet.getLength()));
                    loader.dispatchBlock(block.array(), block.getInt(4), block.getInt(0), connection);
                } catch (Exception e) {
                    if (!socket.isClosed()) {
                        Logger2.report(section, "cannot load a datagram", e, "device " + index, false, false);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.report(section, "cannot open the database", e, "device " + index, false, false);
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
