/*
 * Reads and throws away whatever bytes are available on up to two input streams, polling every 100
 * ms, until stopDraining sets the flag or the license context is set.
 */
import java.io.InputStream;

class StreamDrainer extends Thread
{
	private InputStream outStream;
	private InputStream errStream;
	private boolean stopped = false;
	
	public StreamDrainer(InputStream outstream, InputStream errstream) {
		outStream = outstream;
		errStream = errstream;
	}
	
	@Override
	public void run() {
        String context = LicenseSet.getContext();

		try
		{
			// A null stream is skipped, so either stream may be left out.
			while(stopped == false && context == null)
			{
				if(outStream != null) {
					// available() may be 0, giving an empty read; bytes a read leaves behind are
					// picked up on a later round.
					byte[] drainOut = new byte[outStream.available()];
					outStream.read(drainOut);
				}

				if(errStream != null) {
					byte[] drainErr = new byte[errStream.available()];
					errStream.read(drainErr);
				}

				sleep(100);

				if(context != null) return;
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void stopDraining()
	{
		stopped = true;
	}
}
