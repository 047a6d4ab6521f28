import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;

/**
 * Monitors all devices and starts, pings or restarts their threads.
 */
class DevicePoller extends Thread {
    private java.util.Calendar calendar; // Start time of the current loop.
    private String status;  // Current status of the poller.
    public Thread thread;
    public FileClassLoader loader;  // File classloader.
    public java.util.Date lastTime; // Time of the last loop that passed the validity check.
    public Class type;
    DatagramSocket socket;  // Used for ping.
    byte buffer[];  // Used for ping.

    /**
     * Supports finalization.
     */
    protected void finalize() {
       UsageCounter.decrement(strings[22]);
    }

    /**
     * Creates the poller.
     */
    public DevicePoller() {
        status = strings[47];
        buffer = new byte[16];
        UsageCounter.increment(strings[22]);
    }

    /**
     * Main loop: polls every active device, then sleeps between loops.
     */
    public void run() {
        buffer[0] = 0;
        buffer[1] = 0;
        try  {
            socket = new DatagramSocket();
        } catch (Exception ex) {
        }
        try {
            ((Database)(new FileClassLoader("").loadClass(Server.databaseClassName).newInstance())).addRecord(Server.databaseUrl, Server.databaseUser, Server.databasePassword, Server.databaseName);
        } catch (Exception ex) {
            Logger2.report(strings[22], strings[76], ex, strings[37], true, true);
        }
        status = strings[28];
        try {
            sleep(1000);
        } catch (Exception ex) {
            ServerLogger.logMessage(strings[32]);
        }
        while (true) {
            ServerLogger.logEntry(strings[22], strings[76]);
            calendar = new GregorianCalendar();
            if (Server.validator.isValid()) {
                lastTime = new Date();
            } else {
                ServerLogger.logMessage(strings[1]);
                ServerLogger.logWarning(strings[22], strings[76]);
                status = strings[35];
                try {
                    sleep(3000);
                    // Sleep longer in this case.
                } catch (Exception ex) {
                    ServerLogger.logMessage(strings[3]);
                }
                continue;
            }
            status = strings[39];
            try {
                if (!Server.pollingSuspended) {
                    status = strings[14];
                    if (!Server.isConfigured()) {
                        try {
                            Server.configure((Server.settings.getString(strings[69], strings[55])));
                        } catch (Exception ex) {
                        }
                        try {
                            Server.connect();
                        } catch (Exception ex) {
                            ServerLogger.logMessage(strings[33]);
                        }
                    }
                    Enumeration enumeration = Server.licenseSets.elements();
                    while (enumeration.hasMoreElements()) { // Loop over all devices.
                        LicenseSet ls = (LicenseSet)enumeration.nextElement();
                        try {
                            if (ls == null) {
                                continue;
                            }
                            status = strings[42] + ls.getKind() + strings[53];
                            if (ls.isTrueProperty(strings[34])) {
                                status = strings[8] + ls.getKind();
                                pollDevice(ls.getKind());
                            }
                        } catch (Exception ex) {
                            Logger2.report(strings[22], strings[76], ex, strings[36] + ls.getKind(), false, false);
                        }
                    }
                }
              } catch (Exception ex) {
                  Logger2.report(strings[22], strings[76], ex, strings[25], false, false);
              } // On error, just start again.
            ServerLogger.logWarning(strings[22], strings[76]);
            status = strings[80];
            try {
                sleep(Server.pollInterval * 1000); // Pause time between loops (sec).
            } catch (Exception ex) {
                ServerLogger.logMessage(strings[16]);
            }
        }
    }

    /**
     * Polls a single device for the DevicePoller.
     * @param id Thread id for the device.
     */
    private void pollDevice(int id) {
        try {
            loader = new FileClassLoader("");
            // Check if device thread is active.
            if (!ThreadSupervisor.isAlive(Server.supervisors.get(new Integer(id)))) {
                // Check if device is in the proper active time.
                ServerLogger.logMessage(strings[67] + id + strings[68]);
                status = strings[17] + id + strings[10];
                if (!((LicenseSet)Server.licenseSets.get(new Integer(id))).isActive(new GregorianCalendar())) {
                    ServerLogger.logMessage(strings[51] + id + strings[4]);
                    return; // Not yet active...so leave this part.
                }
                if (Server.pollingSuspended) {
                    ServerLogger.logMessage(strings[51] + id + strings[58]);
                    return;
                }
                try {
                    String pluginName = Server.licenseSets.get(new Integer(id)).getPluginName();
                    if (pluginName == null) {
                        return;
                    }
                    if (Server.mode.equals(strings[77])) {
                        if (!pluginName.equals(strings[26])) {
                            return;
                        }
                        if (!Server.mode.equals(strings[23]) && pluginName.equals(strings[26])) {
                            return;
                        }
                    }

                    // Load the device's worker.
                    status = strings[2] + id + "";
                    Renderable worker = (Renderable)loader.loadClass(Server.licenseSets.get(new Integer(id)).getProperty(strings[57])).newInstance();
                    try {
                        status = strings[61] + id + "";
                        worker.setIndex(id);
                        status = strings[21] + id + "";
                        worker.render();
                        Server.supervisors.put(new Integer(id), new ThreadSupervisor(worker));
                    } catch (Exception ex) {
                        throw ex;
                    }

                    // Zero the uptime counter.
                    status = strings[59] + id + "";
                    Server.supervisors.get(new Integer(id)).resetUptime();

                    // Start the thread.
                    status = strings[12] + id + "";
                    Server.recordEvent(strings[70] + id);
                    status = strings[66] + id + "";
                    Server.supervisors.get(new Integer(id)).restart();
                    status = strings[9];
                    String pluginKind = Server.licenseSets.get(new Integer(id)).getProperty(strings[57]);
                    Server.history.add(strings[24] + pluginKind);
                    if (Server.mode.equals(strings[78]))
                        return;
                    if (pluginKind.equals(strings[11]))
                        Server.setState(1);
                } catch (Exception ex) {
                    Logger2.report(strings[75], strings[29], ex, strings[5] + id, false, false);
                    Server.licenseSets.get(new Integer(id)).loadPlugin();
                    return;
                }
            } else { // Device thread exists: ping it, then stop or restart it when needed.
                ServerLogger.logMessage(strings[51] + id + strings[54]);
                status = strings[50] + id + strings[38];
                sendPing(id); // Ping the device's UDP listener.
                if (!((LicenseSet)Server.licenseSets.get(new Integer(id))).isActive(new GregorianCalendar())) { // Just deactivated?
                    status = strings[13] + id + "";
                    Server.supervisors.get(new Integer(id)).suspend();
                    try {
                        sleep(30000); // Give the thread time to stop.
                    } catch (Exception interrupted) { }
                    Server.supervisors.get(new Integer(id)).setFailed();
                    Server.supervisors.get(new Integer(id)).kill();
                    ServerLogger.logMessage(strings[62] + id + strings[19]);
                    if (Server.mode.equals(strings[6]))
                        return;
                    if (Server.licenseSets.get(new Integer(id)).getPluginName().equals(strings[11]))
                        Server.setState(0);
                } else {
                    if (!isDeviceDue(id)) {
                        return;
                    }
                    String pluginName = Server.licenseSets.get(new Integer(id)).getProperty(strings[57]);
                    Logger2.report(strings[22], strings[79], null, strings[63] + id + "" + pluginName + strings[27] + Server.timeout + strings[18], false, false);
                    ServerLogger.logMessage(strings[52] + id + strings[40] + Server.timeout + strings[7]);
                    Renderable worker = Server.supervisors.get(new Integer(id)).getWorker();
                    worker.reset();
                    // Plugins that run their own threads are stopped explicitly.
                    if (pluginName.equals(strings[64])) {
                        ((CiscoNetFlow)worker).stopThreads();
                        Server.cleanup(true, true, null);
                    } else if (pluginName.equals(strings[31])) {
                        ((sFlowCollector)worker).stopThreads();
                        Server.cleanup(true, true, null);
                    } else if (pluginName.equals(strings[0])) {
                        ((DNLookupBot)worker).stopThreads();
                        Server.cleanup(true, true, null);
                    } else if (pluginName.equals(strings[30])) {
                        ((FileMover)worker).stopThreads();
                        Server.cleanup(true, true, null);
                    }
                    Server.supervisors.get(new Integer(id)).stop();
                }
            } // Active else
        } catch (Exception e) {
            Logger2.report(strings[22], strings[41], e, strings[20] + id, false, false);
            Server.licenseSets.get(new Integer(id)).loadPlugin();
        }
    }

    /**
     * Checks if the device is due for a restart.
     * @param id Thread Id.
     * @return True if the device thread's uptime exceeds the server timeout.
     */
    private boolean isDeviceDue(int id) {
        String pluginName = Server.licenseSets.get(new Integer(id)).getProperty(strings[74]);
        if (pluginName.equals(strings[56]))
            return false; // No thread associated with it.

        new GregorianCalendar();
        if ((Server.supervisors.get(new Integer(id)).getUptime() > Server.timeout))
            return true;
        return false;
    }

    /**
     * Returns the start time of the current loop.
     */
    public Calendar getCalendar() {
        return this.calendar;
    }
    /**
     * Returns the status of the poller.
     */
    public String getStatus() {
        return this.status;
    }

    /**
     * Sends a ping UDP packet to the device's listener.
     * @param id Id for the device.
     */
    public void sendPing(int id) {
        String pluginName = "";
        try {
            pluginName = Server.licenseSets.get(new Integer(id)).getProperty(strings[57]);
            if (pluginName.equals(strings[49]) ||
                pluginName.equals(strings[43])) {
                String ip = strings[73];
                if (Server.licenseSets.get(new Integer(id)).hasProperty(strings[45]))
                    ip = Server.licenseSets.get(new Integer(id)).getProperty(strings[72]);
                String port = Server.licenseSets.get(new Integer(id)).getProperty(strings[71]);
                InetAddress server = InetAddress.getByName(ip);
                int serverport = Integer.parseInt(port);
                DatagramPacket sendPacket = new DatagramPacket(buffer, 16, server, serverport);
                socket.send(sendPacket);
            } else if (pluginName.equals(strings[46])) {
                String ip = strings[15];
                String port = Server.config.getString(strings[48], strings[65]);
                InetAddress server = InetAddress.getByName(ip);
                int serverport = Integer.parseInt(port);
                DatagramPacket sendPacket = new DatagramPacket(buffer, 16, server, serverport);
                socket.send(sendPacket);
            }
        } catch (Exception ex) {
            Logger2.report(strings[22], strings[44], ex, strings[60] + id + "" + pluginName, false, false);
        }
    }

private static final String strings[];
static {
    
    String enc[] = new String[81];
    int count = 0;
    
    String s = "";
    int len = "".length();
    char slen = '\u000b';
    int pos = -1;
    if (len != 0)
    j: while (true) {
        int mag = 74;
        pos++;
        String x = s.substring(pos, pos + slen);
        int stage = -1;
        while (true) {
            String value = decode(mag, toChars(x));
            switch (stage) {
                case 0:
                    enc[count++] = value;
                    if ((pos += slen) < len) {
                        slen = s.charAt(pos);
                        break;
                    }
                    break j;
                default:
                    enc[count++] = value;
                    if ((pos += slen) < len) {
                        slen = s.charAt(pos);
                        continue j;
                    }
                    s = "";
                    len = "".length();
                    slen = '\u0003';
                    pos = -1;
                    break;
            }
            mag = 89;
            pos++;
            x = s.substring(pos, pos + slen);
            stage = 0;
        }
    }
    
    strings = enc;
}

private static char[] toChars(String s) {
    char x[] = s.toCharArray();
    if (x.length < 2) {
        x[0] ^= 0x51;
    }
    return x;
}

private static String decode(int m, char x[]) {
    int xx;

    for (int i = 0; i < x.length; i++) {
        switch (i % 7) {
            case 0:
            xx = 87;
            break;
            case 1:
            xx = 33;
                break;
            case 2:
            xx = 99;
                break;
            case 3:
            xx = 47;
                break;
            case 4:
            xx = 70;
                break;
            case 5:
            xx = 101;
                break;
            default:
            xx = 81;
                break;
        }
        x[i] = (char)(x[i] ^ (m ^ xx));
    }
    return new String(x).intern();
}

}
