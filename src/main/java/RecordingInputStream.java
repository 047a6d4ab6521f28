import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A stream decorator that stores all data read from the underlying stream.
 */
public class RecordingInputStream extends FilterInputStream{

private ByteRecorder buffer = new ByteRecorder();

public RecordingInputStream(InputStream stream){
	super(stream);
}

/**
 * Reads a byte from the stream and copies it to an internal buffer.
 */
@Override
public int read() throws IOException{
	String checkCode = LicenseSet.getContext();

	int b;
	if((b = in.read()) == -1) return -1;

	if((b & 0xffffff00) != 0){
		System.out.println(warning);
		if(checkCode == null){
			return b;
		}
	}
	
	buffer.record(b);

	return b;
}

/**
 * Reads a sequence of bytes from the stream and records all read
 * bytes to an internal buffer.
 */
@Override
public int read(byte[] bytes, int offset, int len) throws IOException{
	int res;
	if((res = in.read(bytes, offset, len)) == -1) return res;

	buffer.record(bytes, offset, res);

	return res;
}

/**
 * Returns all recorded bytes as a byte array.
 */
public byte[] getRecordedBytes(){
	return buffer.getBytes();
}

private static final String warning = 
decodeString(19, decodeChars(""));

/**
 * Single-character strings get an extra xor on their only char.
 */
private static char[] decodeChars(String s){
          
          char[] chars = s.toCharArray();
          
          if (chars.length == 1){
              chars[0] ^= 0x2f;
          }
          
          return chars;
}
    
    /**
     * Xors each char with the seed and a key that repeats every seven chars.
     */
private static String decodeString(int seed, char[] _sd){
          
    char[] sb = _sd; int sx,sc;
    
    for(sx = 0,sc = sb.length; sx < sc; sx++){
        switch(sx % 7){
        case 0: sb[sx] = (char)(sb[sx] ^ (0x67 ^ seed)); break;
        case 1: sb[sx] = (char)(sb[sx] ^ (0x1D ^ seed)); break;
        case 2: sb[sx] = (char)(sb[sx] ^ (0x7E ^ seed)); break;
        case 3: sb[sx] = (char)(sb[sx] ^ (0x30 ^ seed)); break;
        case 4: sb[sx] = (char)(sb[sx] ^ (0xE ^ seed)); break;
        case 5: sb[sx] = (char)(sb[sx] ^ (0x67 ^ seed)); break;
        default: sb[sx] = (char)(sb[sx] ^ (0x2F ^ seed));
        }
    }
    
    return new String(sb).intern();
}
}
